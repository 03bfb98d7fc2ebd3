/*
 * Holds static wrappers that send POST requests for face-to-face class features: class detail,
 * enrollment and enrollment status, adding and cancelling favourites, rating scale data and rating
 * submission, and fetching and adding comments. Each method only picks an endpoint constant from
 * an entity class and passes the context, request code, listener and varargs parameters unchanged
 * to the inherited getHttpDataByPost. No parameters are checked or transformed here, and no state
 * is kept between calls.
 */
package com.huawei.it.ilearning.ftf.service;

import android.content.Context;

import com.huawei.it.ilearning.ftf.entity.V2FtfDetailEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfDiscussEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfScoreNumEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class V2FtfService extends V2BaseService {
    /**
     * 培训班订单详情接口
     */
    public static void getFtfDetail(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        // Endpoint constants for detail, enrollment, status and favourites are read from
        // V2FtfDetailEntity, so changing one of those URLs means editing that class, not this one.
        String fullUrl = V2FtfDetailEntity.V2_FTF_DETAIL;
        getHttpDataByPost(context, requestCode, fullUrl,listener, objects);
    }

    /**
     * 培训班订单报名接口
     */
    public static void ftfEnroll(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        String fullUrl = V2FtfDetailEntity.V2_FTF_ENROLL;
        getHttpDataByPost(context, requestCode, fullUrl,listener, objects);
    }

    /**
     * 获取班级报名状态接口
     */
    public static void ftfEnrollStatus(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        String fullUrl = V2FtfDetailEntity.V2_FIND_STATUS_IN_CLASS;
        getHttpDataByPost(context, requestCode, fullUrl,listener, objects);
    }

    /**
     * 添加收藏
     */
    public static void ftfCollect(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        String fullUrl = V2FtfDetailEntity.V2_FTF_COLLECT;
        getHttpDataByPost(context, requestCode, fullUrl,listener, objects);
    }
    /**
     * 取消收藏
     */
    public static void ftfCollectCancel(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        String fullUrl = V2FtfDetailEntity.V2_FTF_COLLECT_CANCEL;
        getHttpDataByPost(context, requestCode, fullUrl,listener, objects);
    }

    /**
     * 学习评分等级数据
     */
    public static void getGradeScaleAndNum(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        // Both scoring endpoints are read from V2FtfScoreNumEntity.
        getHttpDataByPost(context, requestCode, V2FtfScoreNumEntity.V2_FTF_SCORE_NUM, listener, objects);
    }

    /**
     * 课程学习评分
     */
    public static void iCourseGrade(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        getHttpDataByPost(context, requestCode, V2FtfScoreNumEntity.V2_FTF_ADD_APPRAISE, listener, objects);
    }



    /**
     * 获取评论接口
     */
    public static void findResourceComment(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        // Both comment endpoints are read from V2FtfDiscussEntity.
        getHttpDataByPost(context, requestCode, V2FtfDiscussEntity.V2_GET_DISCUSS, listener, objects);
    }

    /**
     * 添加评论接口
     */
    public static void addResourceComment(Context context, int requestCode, StringCallbackListener listener, Object... objects) {
        getHttpDataByPost(context, requestCode, V2FtfDiscussEntity.V2_ADD_DISCUSS, listener, objects);
    }

}
