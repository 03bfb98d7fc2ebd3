/*
 * Fetches the current user's learning task list by posting the caller's parameters to the
 * task-list URL defined on V2LearningTaskGroupEntity, through the shared POST helper inherited
 * from V2BaseService.
 */
package com.huawei.it.ilearning.tasks.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.tasks.entity.V2LearningTaskGroupEntity;

/**
 * 我的学习任务
 */
public class TaskService extends V2BaseService {

    /**
     * 获取我的学习任务列表
     * @param context
     * @param requestCode
     * @param mListener
     * @param mParams 请求参数
     */
    public static void getMyLearningTaskList(Context context, int requestCode, StringCallbackListener mListener, Object... mParams) {
        String url = V2LearningTaskGroupEntity.GET_LEANING_TASK_LIST;
        // The result reaches mListener tagged with requestCode, so one listener can tell several
        // requests apart.
        getHttpDataByPost(context, requestCode, url, mListener, mParams);

    }
}
