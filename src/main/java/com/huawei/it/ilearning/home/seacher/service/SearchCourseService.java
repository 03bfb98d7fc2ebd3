/*
 * Static entry points that send search-related requests through V2BaseService. They cover related
 * search, clearing the user's search history, a whole-course listing and an isearch query. Each
 * method picks its URL from an entity class and passes the context, handler code and listener on
 * unchanged. The first three send varargs parameters by POST. getIsearchData instead sends a
 * JSONObject body through execJsonParamsWithNewThread.
 */
package com.huawei.it.ilearning.home.seacher.service;

import android.content.Context;

import com.huawei.it.ilearning.home.course.entity.V2ISearchListEntity;
import com.huawei.it.ilearning.home.seacher.entity.V2ClearSearchEntity;
import com.huawei.it.ilearning.home.seacher.entity.V2RelatedSearchEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;

import org.json.JSONObject;

/**
 * 搜索课程
 */
public class SearchCourseService extends V2BaseService {
	
	/**
	 *是否开启测试
	 */
	private static final boolean TEST_FLAG = false;

	/**
	 * 获取相关搜索
	 * 
	 * @param context
	 * @param handlerCode
	 * @param callbackListener
	 * @param params
	 */
	public static void getRelatedSearch(Context context, int handlerCode,
			StringCallbackListener callbackListener, Object... params) {
		// Reading this non-final static field initializes V2RelatedSearchEntity, whose static
		// block registers the URL's parameter names before the request is built.
		String URL = V2RelatedSearchEntity.URL_GET_RELATED_SEARCH;
		getHttpDataByPost(context, handlerCode, URL, callbackListener, params);
	}
	
	/**
	 * 清除搜索历史
	 * 
	 * @param context
	 * @param handlerCode
	 * @param callbackListener
	 */
	public static void clearUserSearchList(Context context, int handlerCode,
										  StringCallbackListener callbackListener) {
		String URL = V2ClearSearchEntity.URL_CLEAR_SEARCH;
		// No parameters are passed, which matches the empty name list registered for this URL.
		getHttpDataByPost(context, handlerCode, URL, callbackListener);
	}
	
	/**全部课程
	 * @param context
	 * @param handlerCode
	 * @param callbackListener
	 * @param params
	 */
	public static void getCourse2Favorite(Context context, int handlerCode,
			StringCallbackListener callbackListener, Object... params) {
		String URL = V2WholeCourse2Entity.V2_WHOLE2_TOC;
		getHttpDataByPost(context, handlerCode, URL, callbackListener, params);
	}

	public static void getIsearchData(
			Context ctx,
			int handleCode,
			StringCallbackListener callbackListener,
			JSONObject paramsJson){
		String url = V2ISearchListEntity.V2_ISERCH_URL;
		execJsonParamsWithNewThread(ctx, handleCode, url, callbackListener, paramsJson);
	}
}
