/*
 * Posts a request for the user's learning-record list to the URL held in V2LearningRecordEntity2
 * and hands the reply to the caller's callback.
 */
package com.huawei.it.ilearning.service;

import android.content.Context;

import com.huawei.it.ilearning.entity.V2LearningRecordEntity2;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

// 数据层，请求后台：我的学习记录列表；只做请求类
public class RecordService extends V2BaseService {

	/**
	 * 获取我的学习记录列表
	 */
	public static void getMyLearningPlanList(Context context, int requestId, StringCallbackListener stringCallbackListener, Object... params) {
		String fullUrl = V2LearningRecordEntity2.GET_LEANING_RECORD_LIST;
		// requestId and the variable params go unchanged to the base POST helper.
		getHttpDataByPost(context, requestId, fullUrl, stringCallbackListener, params);
	}

}
