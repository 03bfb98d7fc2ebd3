/*
 * Three static request helpers for learning-plan data. Each picks a fixed endpoint constant from
 * an entity class and hands it to the inherited getHttpDataByPost, together with the caller's
 * method code, listener and parameters. Results come back through the StringCallbackListener, not
 * as return values.
 */
package com.huawei.it.ilearning.plans.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.plans.entity.V2LearningCourseEntity;
import com.huawei.it.ilearning.plans.entity.V2LearningExamEntity;
import com.huawei.it.ilearning.plans.entity.V2MyCollectEntity;

public class LearningPlanService extends V2BaseService{

	/** 获取学习计划列表 */
	public static void getLearningPlanList(Context context, int method, StringCallbackListener listener, Object... params) {
		// The plan-list endpoint comes from V2LearningCourseEntity, and params pass through
		// untouched in the order the caller gives them.
		String fullUrl = V2LearningCourseEntity.GET_LEARNING_PLAN_LIST;
		getHttpDataByPost(context, method, fullUrl, listener, params);
	}

	/**
	 * 收藏的课程/考试
	 * @param context
	 * @param method
	 * @param listener
	 * @param params
	 */
	public static void getLearningExamCollectList(Context context, int method, StringCallbackListener listener, Object... params) {
		String fullUrl = V2LearningExamEntity.GET_COLLECT_COURSE_LIST;
		getHttpDataByPost(context, method, fullUrl, listener, params);
	}

	/**
	 * 获取收藏列表
	 * @param context
	 * @param method
	 * @param listener
	 * @param params
	 */
	public static void getFindMyFavoriteList(Context context, int method, StringCallbackListener listener, Object... params) {
		String fullUrl = V2MyCollectEntity.GET_COLLECT_LIST;
		getHttpDataByPost(context, method, fullUrl, listener, params);
	}
}
