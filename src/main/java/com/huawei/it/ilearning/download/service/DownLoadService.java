/*
 * Requests the download list by posting the given request parameters to the URL in
 * DownLoadEntity.GET_LEANING_RECORD_LIST through the inherited POST helper; the response goes to
 * the listener under requestId.
 */
package com.huawei.it.ilearning.download.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.download.entity.DownLoadEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

/**
 * 下载服务
 */
public class DownLoadService extends V2BaseService{
	
	/**
	 * 获取下载列表信息
	 */
	public static void getMyLearningPlanList(Context context, int requestId, StringCallbackListener stringCallbackListener, Object... requestParams) {
		String url = DownLoadEntity.GET_LEANING_RECORD_LIST;
		getHttpDataByPost(context, requestId, url, stringCallbackListener, requestParams);
	}

}
