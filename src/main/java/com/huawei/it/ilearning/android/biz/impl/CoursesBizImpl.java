package com.huawei.it.ilearning.android.biz.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.it.ilearning.android.activity.CourseFragmentActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicMainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoMainActivity;
import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.biz.vo.CommentDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.HomeData;
import com.huawei.it.ilearning.android.biz.vo.MessageData;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.android.biz.vo.Topic;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.biz.vo.VideoData;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.util.CourseUtil;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MJETHttpProvider;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.LogTools;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursesBizImpl implements CoursesBiz {
	
	/**
	 * Context used for every HTTP call, for SharedPreferences reads and writes, and to obtain the
	 * LocalBroadcastManager that delivers each threaded result.
	 */
	private Context mContext = null;

	/**统一入口**/
	private HttpProvider.QueryListener listener;
	
	/**
	 * Leaves the query listener null; only the insertRatting path hands the listener to the HTTP
	 * layer, so callers that never use insertRatting can use this constructor.
	 */
	public CoursesBizImpl(Context context) {
		this(context, null);
	}
	
	/**
	 * The listener is stored as given and later passed, with a caller-chosen query flag, to
	 * MJETHttpProvider so replies from the request helper reach it asynchronously.
	 */
	public CoursesBizImpl(Context context, HttpProvider.QueryListener listener) {
		this.mContext = context;
		this.listener = listener;
	}
	
	/**
	 * Convenience overload that passes a null mock file name to the full request helper.
	 */
	private void request(String url, String[] params, String[] values, Type t, int queryFlag) {
		request(url, params, values, t, queryFlag, null);
	}

	/** 统一请求接口 **/
	private void request(String url, String[] params, String[] values, Type t, int queryFlag, String mockFileName) {
		/** 设置参数 **/
		Map<String, String> requestMap = new HashMap<String, String>();
		// Parameters are paired by index only when both arrays are non-null and of equal length;
		// if either is null or the lengths differ, the request goes out with an empty parameter
		// map rather than a partial one.
		if((null != params) && (null != values) && (params.length == values.length)) {
			for(int i=0; i<params.length; i++) {
				requestMap.put(params[i], values[i]);
			}
		}
		/** 统一调用 **/
		MJETHttpProvider mMJETHttpProvider = new MJETHttpProvider();
		// A fresh MJETHttpProvider is created per call; the reply is parsed into type t and
		// delivered to the listener together with queryFlag, so callers sharing one listener tell
		// replies apart by that flag.
		mMJETHttpProvider.queryByGet(mContext, CourseUrl.INSERT_RATTING, requestMap, t, listener, queryFlag, mockFileName);
	}

	/**获取课程列表**/
	@Override
	public List<Course> requestCourseList(final Course course, final int currentPage,
			final int pageSize, final String requestType) {
		// The network call and parsing run on a new thread; the caller gets null back immediately
		// and must register for one of the broadcast actions set below to receive the course list
		// or the failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				String secondStr = "";
				long rootId = course.getRootId();
				long secondId = course.getSecondId();
				String rootIdStr;
				// Tag ids of 0, -12 or -1 all mean no first-level filter and are sent as "-12";
				// any other value is sent as its number. For example rootId 5 and secondId -1 give
				// tagType "5" and an empty tagId.
				if(rootId != 0 && rootId != -12 && rootId != -1){
					rootIdStr = rootId + "";
				}else{
					rootIdStr = "-12";
				}
				if(secondId != 0 && secondId != -12 && secondId != -1){
					secondStr = secondId + "";
				}
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				// A course id of -1 means no specific course and is sent as an empty string rather
				// than "-1".
				requestMap.put("courseId", course.getId() == -1 ? "" : course.getId() + "");
				requestMap.put("tagType", rootIdStr);
				requestMap.put("tagId", secondStr);
				requestMap.put("orderBy", "0");
				requestMap.put("type", requestType);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CourseList:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COURSE_LIST, requestMap);
				// The status code decides the broadcast: 200 parses the list, 10009 reports no
				// network, and any other code reports a data failure, so exactly one action is
				// always set before sending.
				int code = PublicUtil.parseInt(resultMap.get("code").toString());
				if (code == 200) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> courses = Course.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG,
								"response CourseList:  " + courses);
						//课程关联课程使用单独的广播
						if("3".equals(requestType)){
							intent.setAction("com.huawei.action.course.list.relate");
						}else{
							intent.setAction("com.huawei.action.course.list");
						}
						// The course list and the parsed BaseMsg travel in the same intent so
						// receivers can read paging or status details from BaseMsg alongside the
						// items.
						intent.putExtra("courselist", courses);
						intent.putExtra("baseMsg", bm);
					} catch (JSONException e) {
						LogUtil.e(getClass().getName() + "@" ,e.getMessage());
						// A malformed JSON reply is treated like a server failure, so receivers
						// only need to handle the generic failure action.
						intent.setAction("com.huawei.action.get.data.failure");
					}
				} else if(code == 10009){
					intent.setAction("com.huawei.action.no.network");
				}else {
					intent.setAction("com.huawei.action.get.data.failure");
				}
				// Sent from the worker thread; this is the only result channel of the method, and
				// exactly one broadcast goes out per call.
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();
		// Always null because the list is delivered by broadcast; callers must not use the return
		// value.
		return null;
	}


	/**获取课程列表**/
	@Override
	public List<Course> requestCourseListV3(final Course course, final int currentPage,
										 final int pageSize, final String requestType, final boolean isRelaeCourse) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				//如果不是筛选进来的，并且不是“关联课程”的课程列表，才做刷新
				if(!CourseFragmentActivity.isClassfy && !isRelaeCourse){
					// One-minute throttle for the first page: if page 1 was last loaded less than
					// 60,000 ms ago, only a no-need-refresh broadcast is sent and no request is
					// made. With lastTime 100,000 and currentTime 130,000 the gap is 30,000, so
					// the load is skipped; a stored time of 0 never skips.
					long currentTime = System.currentTimeMillis();
					long lastTime = SharedPreferencesUtil.getLong(mContext, "refresh_course");
					if(currentPage == 1){
						if(lastTime != 0 && (currentTime - lastTime) < (60*1000)){
							intent.setAction("action_course_no_need_refresh");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							return;
						}
					}else{
						// Loading any later page clears the stored time to 0, so the next page-1
						// request after paging always goes to the server.
						SharedPreferencesUtil.putLong(mContext, "refresh_course", 0);
					}
				}
				
				String secondStr = "";
				long rootId = course.getRootId();
				long secondId = course.getSecondId();
				String rootIdStr;
				// Same tag-id normalisation as the older list call: 0, -12 and -1 become "-12" for
				// the root tag and an empty string for the second tag.
				if(rootId != 0 && rootId != -12 && rootId != -1){
					rootIdStr = rootId + "";
				}else{
					rootIdStr = "-12";
				}
				if(secondId != 0 && secondId != -12 && secondId != -1){
					secondStr = secondId + "";
				}
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				requestMap.put("courseId", course.getId() == -1 ? "" : course.getId() + "");
				requestMap.put("tagType", rootIdStr);
				requestMap.put("tagId", secondStr);
				requestMap.put("orderBy", "0");
				requestMap.put("type", requestType);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CourseList:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COURSE_LIST_V2, requestMap);
				int code = PublicUtil.parseInt(resultMap.get("code").toString());
				if (code == 200) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> courses = Course.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG,
								"response CourseList:  " + courses);
						//课程关联课程使用单独的广播
						if("3".equals(requestType)){
							intent.setAction("com.huawei.action.course.list.relate");
						}else{
							intent.setAction("com.huawei.action.course.list");
						}
						intent.putExtra("courselist", courses);
						intent.putExtra("baseMsg", bm);
					} catch (JSONException e) {
						LogUtil.e(getClass().getName() + "@" ,e.getMessage());
						intent.setAction("com.huawei.action.get.data.failure");
					}
				} else if(code == 10009){
					intent.setAction("com.huawei.action.no.network");
				}else {
					intent.setAction("com.huawei.action.get.data.failure");
				}
				//第一页请求后，将刷新的时间存入共享文件
				if(currentPage == 1){
					// Runs for every page-1 request that reaches the server, whatever the outcome
					// and even when the throttle was bypassed for filtering or related courses, so
					// the next unfiltered page-1 load within a minute is skipped.
					SharedPreferencesUtil.putLong(mContext, "refresh_course", System.currentTimeMillis());
					// Clears the activity's filter flag once a first page has been fetched, so
					// later page-1 loads fall back under the one-minute throttle.
					CourseFragmentActivity.isClassfy = false;
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();
		return null;
	}
	
	/**获取课程列表**/
	@Override
	public List<Course> requestCourseListV2(final Course course, final int currentPage,
			final int pageSize, final String requestType) {
		// Delegates with the related-course flag off, so the refresh throttle applies unless the
		// course screen's filter flag is set.
		return requestCourseListV3(course, currentPage, pageSize, requestType, false);
	}
	
	/**获取课程详细**/
	@Override
	public Course requestCourseDetail(final Course course, final String requestType, final int taskId) {
		// Fetches one course's detail on a worker thread; the history fields go with the request
		// and the result comes back through the course detail broadcast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("courseId", course.getId() + "");
				requestMap.put("history.deviceType", "5");
				requestMap.put("history.objectType", requestType);
				requestMap.put("history.oprator", "1");
				// A task id of -1 means no task, so the parameter is left out entirely rather than
				// sent as "-1".
				if (taskId != -1) requestMap.put("taskId", taskId + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CourseDetail:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COURSE_DETAIL, requestMap);
				String statusCode = resultMap.get("code").toString();
				// Only a 200 reply produces a broadcast here; any other status, or a JSON error in
				// the catch below, ends the thread without notifying receivers.
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> courses = Course.wrapContent(arr);
						Intent intent;
						if (courses != null && courses.size() > 0) {
							Course c = courses.get(0);
							CourseUtil.showLog(CourseUtil.HTTP_TAG,
									"response CourseDetail:  " + c);
							intent = new Intent("com.huawei.action.course.detail");
							intent.putExtra("course_detail", c);
							intent.putExtra("baseMsg", bm);
							//是否提交过评价
							int isRatting = json.optInt("isRatting");
							// optInt yields 0 when the reply has no isRatting field; the value is
							// both put in the intent and copied onto the course object so either
							// can be read.
							intent.putExtra("action_isRatting", isRatting);
							c.setIsRatting(isRatting);
						} else {
							// A 200 reply with an empty or missing list is reported as a data
							// failure instead of a detail.
							intent = new Intent("com.huawei.action.get.data.failure");
						}
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取HR跳转课程详细**/
	@Override
	public Course requestCourseDetailHRExpand(final Course course, final String requestType, final int taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("courseId", course.getId() + "");
				requestMap.put("history.deviceType", "5");
				requestMap.put("history.objectType", requestType);
				requestMap.put("history.oprator", "1");
				// Same request as the plain detail call plus isHrFlag "1"; parsing and
				// broadcasting are identical.
				requestMap.put("isHrFlag", "1");
				if (taskId != -1) requestMap.put("taskId", taskId + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CourseDetail:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COURSE_DETAIL, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> courses = Course.wrapContent(arr);
						Intent intent;
						if (courses != null && courses.size() > 0) {
							Course c = courses.get(0);
							CourseUtil.showLog(CourseUtil.HTTP_TAG,
									"response CourseDetail:  " + c);
							intent = new Intent("com.huawei.action.course.detail");
							intent.putExtra("course_detail", c);
							intent.putExtra("baseMsg", bm);
							//是否提交过评价
							int isRatting = json.optInt("isRatting");
							intent.putExtra("action_isRatting", isRatting);
							c.setIsRatting(isRatting);
						} else {
							intent = new Intent("com.huawei.action.get.data.failure");
						}
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**收藏**/
	@Override
	public void collect(final Course target, final String requestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("targetId", target.getId() + "");
				requestMap.put("tagetType", requestType);
				int isFavorite = target.isFavorite;
				// Sends the opposite of the current state, acting as a toggle: a course with
				// isFavorite 0 is sent "1", and any other value, such as 1, is sent "0". The
				// object's own isFavorite field is not changed here.
				requestMap.put("isFavorite", isFavorite == 0 ? "1" : "0");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request Favourite:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.FAVOUTITE, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response Favourite:  " + bm);
						Intent intent = new Intent("com.huawei.action.favourite");
						intent.putExtra("baseMsg", bm);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**发表评论**/
	@Override
	public void comment(final Course target, final Comment comment, final String requestType, final String isreply) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("targetId", target.getId() + "");
				requestMap.put("requestType", requestType);
				requestMap.put("rating", comment.getRating() + "");
				requestMap.put("contentDesc", comment.getContent());
				requestMap.put("parentId", comment.getToCommentId() + "");
				requestMap.put("isReply", isreply);
				String toUId = "1";
				// The reply target falls back to "1" when the comment has no target user id or
				// holds the literal text "null"; otherwise its value is sent unchanged.
				if (!TextUtils.isEmpty(comment.getToUserId()) && !"null".equals(comment.getToUserId())) {
					toUId = comment.getToUserId() + "";
				}
				requestMap.put("fromreplyUserId", toUId);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request COMMENT:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COMMENT_SUBMIT, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response COMMENT:  " + bm);
						Intent intent = new Intent("com.huawei.action.comment.submit");
						intent.putExtra("baseMsg", bm);
						// Receivers get 1 when isreply is exactly "true" and 0 for any other
						// value, including null.
						intent.putExtra("msgIsReplay", "true".equals(isreply)?1:0);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**获取评论列表**/
	@Override
	public List<Comment> requestCommentsList(final Course target, final int currentPage, final int pageSize, final String requestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("requestType", requestType);
				requestMap.put("targetId", target.getId() + "");
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CommentsList:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COMMENTS_LIST, requestMap);
				String statusCode = resultMap.get("code").toString();
				// The intent is built before the status check, so a comments broadcast is always
				// sent; on a non-200 reply it carries no extras and receivers must handle missing
				// data.
				Intent intent = new Intent("com.huawei.action.comments");
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Comment> comments = Comment.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response CommentsList:  " + comments + " base=" + bm);
						CommentDetail cd = CommentDetail.wrapComment(json);
						
						intent.putExtra("comment_detail", cd);
						intent.putExtra("comment_list", comments);
						int userCount = json.optInt("userCount");
						int rattingCount = json.optInt("rattingCount");
						int isGrade = json.optInt("isGrade");
						int totalCount = json.optInt("totalCount");
						intent.putExtra("baseMsg", bm);
						intent.putExtra("action_user_count", userCount);
						intent.putExtra("action_totalCount", totalCount);
						intent.putExtra("action_ratting_count", rattingCount);
						intent.putExtra("action_isGrade", isGrade);
					} catch (Exception e) {
						// Every exception is caught, so extras put before the failure remain in
						// the intent and the broadcast below still goes out with partial data.
						e.printStackTrace();
					}
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();
		return null;
	}
	
	/**获取评论列表(新版)**/
	@Override
	public List<Comment> requestCommentsListV2(final Course target, final int currentPage, 
			final int pageSize, final String requestType) {
		// Same flow and extras as the first comment-list call; only the endpoint differs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("requestType", requestType);
				requestMap.put("targetId", target.getId() + "");
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CommentsList:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COMMENTS_LIST_V2, requestMap);
				String statusCode = resultMap.get("code").toString();
				Intent intent = new Intent("com.huawei.action.comments");
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Comment> comments = Comment.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response CommentsList:  " + comments + " base=" + bm);
						CommentDetail cd = CommentDetail.wrapComment(json);
						
						intent.putExtra("comment_detail", cd);
						intent.putExtra("comment_list", comments);
						int userCount = json.optInt("userCount");
						int rattingCount = json.optInt("rattingCount");
						int isGrade = json.optInt("isGrade");
						int totalCount = json.optInt("totalCount");
						intent.putExtra("baseMsg", bm);
						intent.putExtra("action_user_count", userCount);
						intent.putExtra("action_totalCount", totalCount);
						intent.putExtra("action_ratting_count", rattingCount);
						intent.putExtra("action_isGrade", isGrade);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();
		return null;
	}
	
	/**赞**/
	@Override
	public void requestAddRatting(final long targetId, final String requestType, final int commentaryType, final int action) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("targetId", targetId + "");
				requestMap.put("requestType", requestType);
				requestMap.put("commentaryType", commentaryType + "");
				requestMap.put("action", action + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request requestAddRatting:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COMMENTS_ADDRATTING, requestMap);
				String statusCode = resultMap.get("code").toString();
				Intent intent = new Intent("com.huawei.action.addratting");
				// Defaults to "1" and is replaced by the raw reply text only on a 200 status, so
				// receivers get that default whenever the request fails.
				String flag = "1";
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					flag = resultMap.get("result").toString();
				}
				intent.putExtra("comment_addratting", flag);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();
	}
	
	/**获取专区列表**/
	@Override
	public List<Course> requestTopicList(Course topic, final int currentPage,
			final int pageSize, final String requestType) {
		// Delegates to the shared topic-list routine with the first topic endpoint.
		return requestTopicList(topic, currentPage, pageSize, requestType, CourseUrl.TOPIC_LIST);
	}
	
	/**获取专区列表**/
	@Override
	public List<Course> requestTopicListV2(Course topic, final int currentPage,
			final int pageSize, final String requestType) {
		// Delegates to the shared topic-list routine with the second topic endpoint; throttling
		// and broadcasts are the same.
		return requestTopicList(topic, currentPage, pageSize, requestType, CourseUrl.TOPIC_LIST_V2);
	}
	
	/**
	 * Static, so the last requested filter is shared by every instance of this class and persists
	 * for the life of the process; both stay null until the first unfiltered topic request.
	 */
	private static String mRootIdStr;// 上次网络请求的时候的一级分类的id
	private static String mSecondStr;// 上次网络请求的时候的二级分类的id
	
	/**获取专区列表**/
	public List<Course> requestTopicList(final Course topic, final int currentPage,
			final int pageSize, final String requestType, final String url) {
		// Shared topic-list routine; the endpoint is chosen by the caller, and the result goes out
		// as a topic-list, no-network or failure broadcast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				String secondStr = "";
				long rootId = topic.getRootId();
				long secondId = topic.getSecondId();
				String rootIdStr;
				if(rootId != 0 && rootId != -12 && rootId != -1){
					rootIdStr = rootId + "";
				}else{
					rootIdStr = "-12";
				}
				if(secondId != 0 && secondId != -12 && secondId != -1){
					secondStr = secondId + "";
				}
				// 如果不是筛选进来的，看看上次的筛选类型是否相同，如果不相同，就全部都刷新一下//
				if(!TopicMainActivity.isClassfy){
					long currentTime = System.currentTimeMillis();
					long lastTime = SharedPreferencesUtil.getLong(mContext, "refresh_topic");
					if(currentPage == 1){
						// Page 1 is skipped only if it was loaded under a minute ago and the
						// filter matches the previous request. Because the saved ids start as null
						// and equals(null) is false, the first request of the process always goes
						// to the server; changing from root "5" to root "7" also forces a load.
						if(lastTime != 0 && (currentTime - lastTime) < (60*1000) && rootIdStr.equals(mRootIdStr) && secondStr.equals(mSecondStr)){
							intent.setAction("action_topic_no_need_refresh");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							return;
						}
					}else{
						SharedPreferencesUtil.putLong(mContext, "refresh_topic", 0);
					}
					
					// The filter is recorded for every unfiltered request that is not skipped,
					// including later pages, so the next page-1 comparison uses the most recent
					// tags.
					mRootIdStr = rootIdStr;
					mSecondStr = secondStr;
				}
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				requestMap.put("tagType", rootIdStr);
				requestMap.put("tagId", secondStr);
				requestMap.put("orderBy", "0");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request TopicList:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, url, requestMap);
				int code = PublicUtil.parseInt(resultMap.get("code").toString());
				if (code == 200) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> list = Topic.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response TopicList:  " + list);
						intent.setAction("com.huawei.action.topic.list");
						intent.putExtra("topicList", list);
						intent.putExtra("baseMsg", bm);
					} catch (Exception e) {
						e.printStackTrace();
						intent.setAction("com.huawei.action.get.data.failure");
					}
				} else if(code == 10009){
					intent.setAction("com.huawei.action.no.network");
				} else {
					intent.setAction("com.huawei.action.get.data.failure");
				}
				// 第一页请求后，将刷新的时间存入共享文件
				if(currentPage == 1){
					// Stored after every page-1 topic request that reaches the server, successful
					// or not, and the filter flag is cleared so later page-1 loads are throttled
					// again.
					SharedPreferencesUtil.putLong(mContext, "refresh_topic", System.currentTimeMillis());
					TopicMainActivity.isClassfy = false;
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();
		return null;
	}
	
	/**
	 * 获得课程和专区筛选标签id集合
	 * 0：一级分类
	 * 1：二级分类
	 */
	public static String[] getTagetInfo(long rootId, long secondId){
		// Standalone form of the tag normalisation used by the list calls: index 0 holds the root
		// tag ("-12" for 0, -12 or -1) and index 1 the second tag (empty for those values). For
		// example (0, 42) returns {"-12", "42"}.
		String[] targetInfo = new String[2];
		String rootIdStr;
		String secondStr = "";
		if(rootId != 0 && rootId != -12 && rootId != -1){
			rootIdStr = rootId + "";
		}else{
			rootIdStr = "-12";
		}
		if(secondId != 0 && secondId != -12 && secondId != -1){
			secondStr = secondId + "";
		}
		targetInfo[0] = rootIdStr;
		targetInfo[1] = secondStr;
		return targetInfo;
	}
	
	/**获取微视频列表**/
	@Override
	public List<Course> requestVideoList(final Course video, final int currentPage, 
			final int pageSize, final String requestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// 如果不是筛选进来的，一分钟内第一页不重复刷新
				if(!VideoMainActivity.isClassfy){
					long currentTime = System.currentTimeMillis();
					long lastTime = SharedPreferencesUtil.getLong(mContext, "refresh_video");
					if(currentPage == 1){
						if(lastTime != 0 && (currentTime - lastTime) < (60*1000)){
							intent.setAction("action_video_no_need_refresh");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							return;
						}
					}else{
						SharedPreferencesUtil.putLong(mContext, "refresh_video", 0);
					}
				}
				String secondStr;
				long rootId = video.getRootId();
				long secondId = video.getSecondId();
				String rootIdStr;
				if(rootId != 0 && rootId != -12 && rootId != -1){
					rootIdStr = rootId + "";
				}else{
					rootIdStr = "-12";
				}
				if(secondId != 0 && secondId != -12 && secondId != -1){
					secondStr = secondId + "";
				}else{
					// Unlike the course and topic lists, the video list sends "-100" rather than
					// an empty string when no second-level tag is chosen, and uses the
					// classifyType and classifyId keys.
					secondStr = "-100";
				}
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				requestMap.put("classifyType", rootIdStr);
				requestMap.put("classifyId", secondStr);
				requestMap.put("orderBy", "0");
				requestMap.put("clientType", "2");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request VIDEO_LIST:  " + requestMap);
				// 获取响应结果:
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.VIDEO_LIST, requestMap);
				int code = PublicUtil.parseInt(resultMap.get("code").toString());
				if (200 == code) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						// Videos are wrapped by VideoData into Course objects so they share the
						// list extra type used by the other list screens.
						ArrayList<Course> list = VideoData.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response VIDEO_LIST:  " + list);
						intent.setAction("com.huawei.action.video.list");
						intent.putExtra("videoList", list);
						intent.putExtra("baseMsg", bm);
					} catch (JSONException e) {
						LogUtil.e(getClass().getName() + "@" ,e.getMessage());
						intent.setAction("com.huawei.action.get.data.failure");
					}
				} else if(10009 == code){
					intent.setAction("com.huawei.action.no.network");
				} else {
					intent.setAction("com.huawei.action.get.data.failure");
				}
				// 第一页请求后，将刷新的时间存入共享文件
				if(currentPage == 1){
					SharedPreferencesUtil.putLong(mContext, "refresh_video", System.currentTimeMillis());
					VideoMainActivity.isClassfy = false;
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).start();;
		return null;
	}
	
	/**获取专区详细**/
	@Override
	public Course requestTopicDetail(final Course topic,
			final String requestType, final int taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("areaId", topic.getId() + ""); // 专区id
				requestMap.put("history.deviceType", "5"); // 设备
				requestMap.put("history.objectType", requestType); // 模块标识
				requestMap.put("history.oprator", "1"); // 点击
				if (taskId != -1) requestMap.put("taskId", taskId + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request TopicDetail:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.TOPIC_DETAIL_NEW, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					Intent intent = new Intent("com.huawei.action.topic.detail");
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						// This local topic shadows the method parameter only from here on; the
						// parameter was already used above for the area id.
						Course topic = Topic.wrapDetail(arr);
						// A null detail from the wrapper is reported as noRightFlag true on the
						// detail action; a JSON error below is reported the same way, so receivers
						// see one flag for both cases.
						if (topic == null) {
							intent.putExtra("noRightFlag", true);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						} else {
							CourseUtil.showLog(CourseUtil.HTTP_TAG, "response TopicDetail:  " + topic);
							intent.putExtra("topicDetail", topic);
							intent.putExtra("baseMsg", bm);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						}
					} catch (JSONException e) {
						LogUtil.e(getClass().getName() + "@" ,e.getMessage());
						intent.putExtra("noRightFlag", true);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取HR跳转专区详细**/
	@Override
	public Course requestTopicDetailHRExpand(final Course topic,
			final String requestType, final int taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("areaId", topic.getId() + ""); // 专区id
				requestMap.put("history.deviceType", "5"); // 设备
				requestMap.put("history.objectType", requestType); // 模块标识
				requestMap.put("history.oprator", "1"); // 点击
				requestMap.put("isHrFlag", "1");
				if (taskId != -1) requestMap.put("taskId", taskId + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request TopicDetail:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.TOPIC_DETAIL_NEW, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					Intent intent = new Intent("com.huawei.action.topic.detail");
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						Course topic = Topic.wrapDetail(arr);
						if (topic == null) {
							intent.putExtra("noRightFlag", true);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						} else {
							CourseUtil.showLog(CourseUtil.HTTP_TAG, "response TopicDetail:  " + topic);
							intent.putExtra("topicDetail", topic);
							intent.putExtra("baseMsg", bm);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						}
					} catch (JSONException e) {
						LogUtil.e(getClass().getName() + "@" ,e.getMessage());
						intent.putExtra("noRightFlag", true);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取微视频详细**/
	@Override
	public Course requestVideoDetail(final Course video,
			final String requestType, final int taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				// Always requests the first page with a page size of 100, so a folder with more
				// child videos than that is not fully returned by one call.
				requestMap.put("currentPage", "1");
				requestMap.put("pageSize", "100");
				requestMap.put("videoFolderId", video.getId() + "");
				if (taskId != -1) requestMap.put("taskId", taskId + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request VideoDetail:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.VIDEO_DETAIL, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> childVideos = VideoData.wrapChildVideoDetail(arr);
						// A null child list means no broadcast at all, while a non-null one sends
						// the title, list and image id together.
						if (childVideos != null) {
							String courseTitle = json.optString("title");
							String pImageId = json.optString("pImageId");
							CourseUtil.showLog(CourseUtil.HTTP_TAG, "response VideoDetail:  " + childVideos);
							Intent intent = new Intent("com.huawei.action.video.detail");
							intent.putExtra("title", courseTitle);
							intent.putExtra("videoDetail", childVideos);
							intent.putExtra("videoPimageId", pImageId);
							intent.putExtra("baseMsg", bm);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取视频列表详细信息(HR专区调用)**/
	@Override
	public Course requestVideoDetailHRExpand(final Course video, final String requestType, final int taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", "1");
				requestMap.put("pageSize", "100");
				requestMap.put("videoFolderId", video.getId() + "");
				requestMap.put("isHrFlag", "1");
				if (taskId != -1) requestMap.put("taskId", taskId + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request VideoDetail:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.VIDEO_DETAIL, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> childVideos = VideoData.wrapChildVideoDetail(arr);
						if (childVideos != null) {
							String courseTitle = json.optString("title");
							String pImageId = json.optString("pImageId");
							CourseUtil.showLog(CourseUtil.HTTP_TAG, "response VideoDetail:  " + childVideos);
							Intent intent = new Intent("com.huawei.action.video.detail");
							intent.putExtra("title", courseTitle);
							intent.putExtra("videoDetail", childVideos);
							intent.putExtra("videoPimageId", pImageId);
							intent.putExtra("baseMsg", bm);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**搜索课程 专区**/
	@Override
	public ArrayList<Course> search(final String key, final int currentPage, final int pageSize, int courseOrArea) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("title", key);
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request search:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.SEARCH_ALL, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						// Results are wrapped with wrapSearchAll, and only a 200 reply that parses
						// produces a search-result broadcast.
						ArrayList<Course> courses = Course.wrapSearchAll(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response search:  " + courses);
						Intent intent = new Intent("com.huawei.action.search.result");
						intent.putExtra("searchLst", courses);
						intent.putExtra("baseMsg", bm);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}

	/**获取专区对应的课程列表**/
	@Override
	public List<Course> requestCourseListByTopic2(final Course topic, final int currentPage,
			final int pageSize, final String requestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				requestMap.put("areaId", topic.getId() == -1 ? "" : topic.getId() + "");
				requestMap.put("type", requestType);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CourseList:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.TOPIC_COURSE_LIST, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						// Reads the items array straight from the reply rather than through
						// BaseMsg, so a reply without items throws and, being caught below, sends
						// nothing.
						JSONArray array = json.getJSONArray("items");
						List<TopicParent> tParent = Course.wrapTopic(array);
						Intent intent = new Intent("com.huawei.action.topic.course.list");
						// The cast picks the Serializable overload of putExtra; if the returned
						// list is not Serializable the cast throws, the catch below absorbs it,
						// and no broadcast is sent.
						intent.putExtra("tParent", (Serializable) tParent);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取视频对应的课程列表**/
	@Override
	public List<Course> requestCourseLsitByVideo(final Course video, final int currentPage, final int pageSize, final String requestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				/** 设置请求参数 **/
				Map<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", "" + currentPage);
				requestMap.put("pageSize", pageSize + "");
				requestMap.put("courseId", video.getId() + "");
				// Uses the general course-list endpoint but broadcasts under a video-specific
				// action so the video screen does not receive lists meant for the course screen.
				requestMap.put("type", "" + requestType);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request CourseList:  " + requestMap);
				
				/** 发送Get请求 ***/
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.COURSE_LIST, requestMap);
				
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Course> courses = Course.wrapContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response CourseList:  " + courses);
						Intent intent = new Intent("com.huawei.action.video.course.list");
						intent.putExtra("courselist", courses);
						intent.putExtra("baseMsg", bm);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/** 获取第一层标签 **/
	@Override
	public List<Classify> requestFirstClassify(final String requestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("requestType", requestType);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "response Classify FIRST:  " + requestMap);
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.CLASSIFY_LABEL_TEMP, requestMap);
				String statusCode = resultMap.get("code").toString();
				if("200".equals(statusCode)){
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						JSONArray arr = bm.getJsonArr();
						ArrayList<Classify> list = Classify.wrapFirstContent(arr);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response Classify: FIRST " + list);
						Intent intent = new Intent("com.huawei.action.classify.first");
						intent.putExtra("requestType", requestType);
						// The list travels under the key classify_second, and requestType is
						// echoed back so receivers can tell which module asked for the tags.
						intent.putExtra("classify_second", list);
						intent.putExtra("baseMsg", bm);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}

	/**获取全部一、二级标签**/
	@Override
	public ArrayList<Classify> requestAllClassify() {
		// 请求参数:
		HashMap<String, String> requestMap = new HashMap<String, String>();
		CourseUtil.showLog(CourseUtil.HTTP_TAG, "request all Classify: ");
		// Runs on the caller's thread, unlike the threaded methods, and returns the parsed tag
		// tree directly.
		HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.CLASSIFY_LABEL_V2, requestMap);
		String statusCode = resultMap.get("code").toString();
		if("200".equals(statusCode)){
			// 以 JSON 数据形式显示返回结果:
			String result = resultMap.get("result").toString();
			try {
				// 封装成实体集合:
				JSONObject jot = new JSONObject(result);
				ArrayList<Classify> list = Classify.parseClassify(jot);
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "response all Classify: " + list);
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null means either a non-200 status or unparseable JSON; callers cannot tell the two
		// apart.
		return null;
	}
	
	/**获取站内信信息列表**/
	@Override
	public ArrayList<MessageItem> requestMsgList(final MessageItem data, 
			final int currentPage, final int pageSize, final String backup) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("currentPage", currentPage + "");
				requestMap.put("pageSize", pageSize + "");
				// The message item passed in is only logged; the request itself is built from the
				// paging values and a fixed client version.
				requestMap.put("clientVer", "22");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request MessageList: " + String.valueOf(data));
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.MESSAGE_LIST, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						// optInt gives 0 for a missing totalPage or replyTotalCount, so receivers
						// see zero pages rather than an error.
						int totalPage = json.optInt("totalPage");
						int replyTotalCount = json.optInt("replyTotalCount");
						ArrayList<MessageItem> list = MessageItem.parseJsonList(json);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response MessageList: " + list);
						Intent intent = new Intent("com.huawei.action.msg.list");
						intent.putExtra("msgList", list);
						intent.putExtra("totalPage", totalPage);
						intent.putExtra("replyTotalCount", replyTotalCount);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取消息详细**/
	@Override
	public MessageData requestMsgDetail(final MessageItem data, final String msgType, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message type string is parsed before the request and returned as arg1 so the
				// handler knows which kind of detail it received.
				int type = PublicUtil.parseInt(msgType);
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("messageVO.msgId", data.getMsgId() + "");
				requestMap.put("currentPage", "1");
				requestMap.put("pageSize", "10");
				CourseUtil.showLog(CourseUtil.HTTP_TAG, "request MessageDetail: " + String.valueOf(data));
				HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.MESSAGE_DETAIL, requestMap);
				String statusCode = resultMap.get("code").toString();
				if ("200".equals(statusCode)) { // 请求成功:
					// 以 JSON 数据形式显示返回结果:
					String result = resultMap.get("result").toString();
					try {
						// 封装成实体集合:
						JSONObject json = new JSONObject(result);
						MessageData msgData = MessageData.wrapDetail(json);
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response MessageDetail: " + msgData);
						Message msg = new Message();
						// Handlers recognise this reply by what 17; sendMessage hands the message
						// to the handler's own thread, so the handler must be non-null and bound
						// to a looper.
						msg.what = 17;
						msg.obj = msgData;
						msg.arg1 = type;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return null;
	}
	
	/**获取站内信信息计数**/
	@Override
	public Map<String, String> requestMessageNewCount() {
		// Synchronous like requestAllClassify; null is returned when the status is not 200.
		Map<String, String> counts = null;
		// 请求参数:
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("classMethod", "msgImpl@@getMessageNewCount");
		requestMap.put("afterClientVer", "5");
		HashMap<String, Object> resultMap = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.GET_MESSAGE_NEW_COUNT, requestMap);
		String statusCode = resultMap.get("code").toString();
		if ("200".equals(statusCode)) { // 请求成功:
			// The map is created before parsing, so a 200 reply whose JSON fails to parse returns
			// an empty map rather than null; optString fills absent fields with empty strings.
			counts = new HashMap<String, String>();
			// 以 JSON 数据形式显示返回结果:
			String result = resultMap.get("result").toString();
			try {
				// 封装成实体集合:
				JSONObject json = new JSONObject(result);
				counts.put("msgCount", json.optString("msgCount"));
				counts.put("rattingCount", json.optString("rattingCount"));
				counts.put("waitAppCount", json.optString("waitAppCount"));
				counts.put("name", json.optString("name"));
				LogTools.i("用户名====useName=" + json.optString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return counts;
	}

	/**获取已收藏的**/
	@Override
    public List<Course> requestFavoriteList(Course course,
            final int currentPage, final int pageSize, final String backup) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("currentPage", currentPage + "");
                requestMap.put("pageSize", pageSize + "");
                CourseUtil.showLog(CourseUtil.HTTP_TAG, "request favoriteList:  " + requestMap);
                HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(mContext, CourseUrl.FAVORITE_LIST, requestMap);
                // Status routing matches the course list: 200 parses, 10009 reports no network,
                // and anything else or any parse exception reports a data failure, so one
                // broadcast is always sent.
                int code = PublicUtil.parseInt(map.get("code").toString());
                Intent intent = new Intent();
                if (200 == code) {
                    String result = map.get("result").toString();
                    try {
                        JSONObject json = new JSONObject(result);
                        BaseMsg bm = new BaseMsg(json);
                        JSONArray arr = bm.getJsonArr();
                        // Favourites are parsed with HomeData's focus-list wrapper, not
                        // Course.wrapContent, and sent under the favourite-list action with the
                        // course-list extra key.
                        ArrayList<Course> courses = HomeData.getFocusList(arr);
                        CourseUtil.showLog(CourseUtil.HTTP_TAG, "response favoriteList:  " + courses);
                        intent.setAction("com.huawei.action.favorite.list");
                        intent.putExtra("courselist", courses);
                        intent.putExtra("baseMsg", bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.setAction("com.huawei.action.get.data.failure");
                    }
                } else if(code == 10009){
					intent.setAction("com.huawei.action.no.network");
				} else {
                    intent.setAction("com.huawei.action.get.data.failure");
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }).start();
        return null;
    }

	@Override
	public void insertRatting(String requestType, String targetId, int rating,
			String contentDesc, int queryFlag) {
		// Goes through the listener-based helper rather than a worker thread: isReply is fixed to
		// "false", the reply is parsed as Entity, and queryFlag identifies the reply at the
		// listener, which is null if the one-argument constructor was used.
		request(CourseUrl.INSERT_RATTING, 
				new String[]{"requestType","targetId","rating","contentDesc","isReply"}, 
				new String[]{requestType,targetId,rating+"",contentDesc,"false"}, Entity.class, queryFlag);
	}

}
