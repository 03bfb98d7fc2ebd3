/*
 * Static wrappers that send the learning-zone requests (joining, leaving and membership checks,
 * zone info, course lists, discussions, replies and announcements) through the inherited
 * V2BaseService helpers. They use two request styles: getHttpDataByPost takes positional values,
 * and getPostDataByNoParamName takes a JSONObject body built here. Each call passes context,
 * viewFlag and listener through unchanged, together with a URL constant from an entity class. The
 * class has no fields, so no calls share state and no call order is needed. Every exception inside
 * a method is caught and only logged, so a caller never receives one.
 */
package com.huawei.it.ilearning.zone.service;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.zone.entity.V2AddZoneEntity;
import com.huawei.it.ilearning.zone.entity.V2AnnouncementEntity;
import com.huawei.it.ilearning.zone.entity.V2CourseDirEntity;
import com.huawei.it.ilearning.zone.entity.V2CreateDiscussionEntity;
import com.huawei.it.ilearning.zone.entity.V2DiscussionDetailEntity;
import com.huawei.it.ilearning.zone.entity.V2HomeZoneEntity;
import com.huawei.it.ilearning.zone.entity.V2ReplyListEntity;
import com.huawei.it.ilearning.zone.entity.V2SendCommentEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneAllInfoEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneCourseEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneHotDiscussionEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneInfoEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneMemberEntity;
import com.huawei.it.ilearning.zone.entity.ZoneTypeEntity;

import org.json.JSONObject;

/**
 * Holds only static methods and adds no state to V2BaseService, so methods can be called from
 * anywhere with any Context.
 */
public class V2ZoneService extends V2BaseService{
	
	public static void getHomeZoneList(Context context,int viewFlag,final StringCallbackListener listener,int curPage,int pageSize){
		try {
			// curPage and pageSize are forwarded as positional values in that order, not as named
			// JSON keys.
			getHttpDataByPost(context, viewFlag, V2HomeZoneEntity.URL_HOME_ZONE_LIST,  listener, curPage, pageSize);
		} catch (Exception e) {
			// Logging only the exception's toString drops the stack trace, and the listener is not
			// notified from this catch.
			LogUtils.e(e.toString());
		}
	}
	
	public static void getZoneInfo(Context context,int viewFlag,final StringCallbackListener listener,String zoneId){
		try {
			getHttpDataByPost(context, viewFlag, V2ZoneInfoEntity.URL_GET_ZONE_INFO, listener, zoneId);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
	
	public static void addZone(Context context,int viewFlag,final StringCallbackListener listener,Object... params){
		try {
			// Joining, leaving and the membership check all take their URL from V2AddZoneEntity
			// and forward params unchanged, with no count or type checked here.
			getHttpDataByPost(context, viewFlag, V2AddZoneEntity.URL_ADD_ZONE_BY_ID, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	public static void exitZone(Context context,int viewFlag,final StringCallbackListener listener,Object... params){
		try {
			getHttpDataByPost(context, viewFlag, V2AddZoneEntity.ULR_EXIT_ZONE, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	public static void isAddZone(Context context,int viewFlag,final StringCallbackListener listener,Object... params){
		try {
			getHttpDataByPost(context, viewFlag, V2AddZoneEntity.ULR_IS_ADD_ZONE, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
	public static void getDiscussionList(Context context,int viewFlag,final StringCallbackListener listener,String zoneId,int currentpage, int pageSize){
		
		// Keys here follow the discussion endpoint's naming ("learningzoneInfoId", "nowPage"),
		// which differs from the course and announcement requests that use "zoneId" and
		// "currentPage".
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("appId", "ilportal");
			// With org.json, putting a null value removes the key, so a null zoneId sends a body
			// without "learningzoneInfoId".
			jsonObject.put("learningzoneInfoId", zoneId);
			jsonObject.put("nowPage", currentpage);
			jsonObject.put("pageSize", pageSize);
			
			getPostDataByNoParamName(context, viewFlag, V2ZoneDiscussionEntity.URL_DICUSSION_LIST, listener, jsonObject);

		} catch (Exception e)
		{
			LogUtils.e(e.toString());
		}
		
	}
	
	/**
	 * Builds the same body as getDiscussionList and differs only in the URL, so both methods must
	 * be changed together if the key names change.
	 */
	public static void getHotDiscussionList(Context context,int viewFlag,final StringCallbackListener listener,String zoneId,int currentpage, int pageSize){
		
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("appId", "ilportal");
			jsonObject.put("learningzoneInfoId", zoneId);
			jsonObject.put("nowPage", currentpage);
			jsonObject.put("pageSize", pageSize);
			
			getPostDataByNoParamName(context, viewFlag, V2ZoneHotDiscussionEntity.URL_HOT_DISCUSSION, listener, jsonObject);

		} catch (Exception e)
		{
			LogUtils.e(e.toString());
		}
		
	}
	
	/**
	 * isHome is sent as 0 together with a sectionId; for example page 1, size 10, zone 5, section
	 * 3 sends currentPage=1, pageSize=10, zoneId=5, isHome=0, sectionId=3.
	 */
	public static void getZoneClassifiedCoursesList(Context context,int viewFlag,final StringCallbackListener listener,int currentPage,int pageSize,int zoneId,int sectionId){
		JSONObject json = new JSONObject();
		try {
			json.put("currentPage", currentPage);
			json.put("pageSize", pageSize);
			json.put("zoneId", zoneId);
			json.put("isHome", 0);
			json.put("sectionId", sectionId);
			getPostDataByNoParamName(context, viewFlag, V2ZoneCourseEntity.URL_GET_ZONE_CLASSIFIED_COURSE_LIST, listener, json);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
	
	/**
	 * Uses the same URL as the classified list but sends isHome=1 and no sectionId, so the
	 * endpoint is told apart only by that flag.
	 */
	public static void getZoneHomeCoursesList(Context context,int viewFlag,final StringCallbackListener listener,int currentPage,int pageSize,int zoneId){
		JSONObject json = new JSONObject();
		try {
			json.put("currentPage", currentPage);
			json.put("pageSize", pageSize);
			json.put("zoneId", zoneId);
			json.put("isHome", 1);
			getPostDataByNoParamName(context, viewFlag, V2ZoneCourseEntity.URL_GET_ZONE_CLASSIFIED_COURSE_LIST, listener, json);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
	
	
	/**
	 * 获取专区课程分类
	 * @param context
	 * @param viewFlag
	 * @param listener
	 * @param params
	 */
	public static void getCourseCatalogue(Context context, int viewFlag,
			StringCallbackListener listener, Object... params) {
		try {
			// params is forwarded as-is to the zone-directory URL.
			getHttpDataByPost(context, viewFlag, V2CourseDirEntity.URL_GET_ZONE_DIR, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		} 
	}
	
	
	/**
	 * Any null argument leaves its key out of the body, because JSONObject.put with null removes
	 * the mapping, so the request can lack "attachmentId" when there is no attachment.
	 */
	public static void createDiscussion(Context context,int viewFlag,final StringCallbackListener listener,String attachmentId,String description,String zoneId,String subject){
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("appId", "ilportal");
			jsonObject.put("attachmentId", attachmentId);
			jsonObject.put("description", description);
			jsonObject.put("learningzoneInfoId", zoneId);
			jsonObject.put("subject", subject);
			
			getPostDataByNoParamName(context, viewFlag, V2CreateDiscussionEntity.URL_CREAT_DISCUSSION, listener, jsonObject);

		} catch (Exception e)
		{
			LogUtils.e(e.toString());
		}
	}
	
	public static void getDiscussionDetail(Context context,int viewFlag,final StringCallbackListener listener,String expertCircleQuestionId){
		try
		{
			// Created inside the try, unlike the earlier methods, which makes no difference to
			// behaviour since put with a String value cannot fail here.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertCircleQuestionId", expertCircleQuestionId);

			getPostDataByNoParamName(context, viewFlag, V2DiscussionDetailEntity.URL_DISCUSSION_DETAIL, listener, jsonObject);

		} catch (Exception e)
		{
			LogUtils.e(e.toString());
		}
	}
	
	/**
	 * 专区回复获取
	 * @param context
	 * @param viewFlag
	 * @param listener
	 * @param params
	 */
	public static void getReplyListForDiscussion(Context context,int viewFlag,
			StringCallbackListener listener, Object... params){
		try {
			// Reply paging values, if any, travel in params rather than in a JSON body.
			getHttpDataByPost(context, viewFlag, V2ReplyListEntity.URL_REPLY_LIST, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		} 
	}
	
	/**
	 * 更新讨论区问题的浏览数
	 * @param context
	 * @param viewFlag
	 * @param listener
	 * @param expertCircleQuestionId
	 */
	public static void updateViewNum(Context context,int viewFlag,
			StringCallbackListener listener, String expertCircleQuestionId) {
		try {
			JSONObject json = new JSONObject();
			json.put("expertCircleQuestionId", expertCircleQuestionId);
			// Uses a URL constant from V2ReplyListEntity even though it updates a view count; the
			// body carries only the question id.
			getPostDataByNoParamName(context, viewFlag, V2ReplyListEntity.URL_UPDATE_VIEW_NUM, listener, json);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		} 
	}
	
	public static void sendQuesComment(Context context, int viewFlag,
			StringCallbackListener listener,JSONObject jsonParam) {
		try {
			// The caller builds the entire JSON body, so its keys are not checked here and the
			// object is passed as given.
			getPostDataByNoParamName(context, viewFlag, V2SendCommentEntity.URL_REPLY2DISCUSSION_QUES, listener, jsonParam);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		} 
	}
	
	public static void getAnnouncementList(Context context,int viewFlag,final StringCallbackListener listener,int currentPage,int pageSize,String zoneId){
		// The URL constant is copied into a local and passed unchanged, with no query string
		// added.
		String fullUrl = V2AnnouncementEntity.URL_GET_ANNOUNCEMENT_LIST;
		JSONObject json = new JSONObject();
		try {
			json.put("currentPage", currentPage);
			json.put("pageSize", pageSize);
			// zoneId is a String here, whereas the course-list methods send it as an int, so the
			// JSON value type differs between the two requests.
			json.put("zoneId", zoneId);
			getPostDataByNoParamName(context, viewFlag, fullUrl, listener, json);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
	
	
	/**
	 * 判断专区类型(原生还是H5)
	 * @param context
	 * @param viewFlag
	 * @param listener
	 * @param params
	 */
	public static void assertZoneType(Context context, int viewFlag, StringCallbackListener listener, Object... params) {
		try {
			// The response tells the caller how the zone is shown, but this method only starts the
			// request; the listener handles the answer.
			getHttpDataByPost(context, viewFlag, ZoneTypeEntity.URL_ZONE_TYPE, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	
	/*
	 * 获取专区成员列表
	 */
	public static void getMemberList(Context context, int viewFlag, String uri,
			StringCallbackListener listener, Object... params){
		try {
			// The request always goes to V2ZoneMemberEntity.URL_MEMBER_LIST with params forwarded
			// unchanged.
			getHttpDataByPost(context, viewFlag, V2ZoneMemberEntity.URL_MEMBER_LIST, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		} 
		
	}

	
	
	public static void getStudyZoneALL(Context context, int viewFlag,
			StringCallbackListener listener, Object... params) {
		try {
			// Fetches the combined zone information with params passed through, and errors are
			// logged like every other method in this class.
			getHttpDataByPost(context, viewFlag, V2ZoneAllInfoEntity.URL_GET_ZONE_ALL_INFO, listener, params);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		} 
	}
}
