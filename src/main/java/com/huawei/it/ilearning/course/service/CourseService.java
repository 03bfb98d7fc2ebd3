/*
 * Static request helpers, each of which POSTs its varargs through V2BaseService.getHttpDataByPost
 * to one fixed URL constant. The response goes to the given StringCallbackListener.
 * fragmentHashCode is passed through unchanged as the request code, so callers can tell their
 * replies apart. The helpers differ only in the URL constant, which each one takes from a
 * different entity class.
 */
package com.huawei.it.ilearning.course.service;

import android.content.Context;

import com.huawei.it.ilearning.course.entity.RelativeCourseEntity;
import com.huawei.it.ilearning.course.entity.V2CourseAddFavoriteEntity;
import com.huawei.it.ilearning.course.entity.V2CourseScoreEntity;
import com.huawei.it.ilearning.course.entity.V2CourseScoreNumEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

/**
 * 课程服务类
 * 
 */
public class CourseService extends V2BaseService
{

    /**
     * @param c_context
     *            上下文
     * 
     * @param fragmentHashCode
     *            请求码
     * 
     * @param stringCallbackListener
     *            设置监听
     * @param params
     *            请求参数
     */
    public static void getAddFavorite(Context c_context, int fragmentHashCode,
            StringCallbackListener stringCallbackListener, Object... params)
    {
        // Params are forwarded as given; nothing here checks their count or order against what the
        // endpoint expects.
        String localListUrl = V2CourseAddFavoriteEntity.V2_COURSE_ADDFAVORITE;
        getHttpDataByPost(c_context, fragmentHashCode, localListUrl, stringCallbackListener, params);
    }

    /**
     * @param c_context
     *            上下文
     * 
     * @param fragmentHashCode
     *            请求码
     * 
     * @param stringCallbackListener
     *            设置监听
     * @param params
     *            请求参数
     */
    public static void iCourseGrade(Context c_context, int fragmentHashCode,
            StringCallbackListener stringCallbackListener, Object... params)
    {
        // Same flow as getAddFavorite; only the URL constant changes.
        String localListUrl = V2CourseScoreEntity.V2_COURSE_SCORE;
        getHttpDataByPost(c_context, fragmentHashCode, localListUrl, stringCallbackListener, params);
    }

    /**
     * @param c_context
     *            上下文
     * 
     * @param fragmentHashCode
     *            请求码
     * 
     * @param stringCallbackListener
     *            设置监听
     * @param params
     *            请求参数
     */
    public static void getGradeScaleAndNum(Context c_context, int fragmentHashCode,
            StringCallbackListener stringCallbackListener, Object... params)
    {
        // Same flow again, with the URL taken from V2CourseScoreNumEntity.
        String localListUrl = V2CourseScoreNumEntity.V2_COURSE_SCORE_NUM;
        getHttpDataByPost(c_context, fragmentHashCode, localListUrl, stringCallbackListener, params);
    }

    /**
     * @param c_context
     *            上下文
     * 
     * @param fragmentHashCode
     *            请求码
     * 
     * @param stringCallbackListener
     *            设置监听
     * @param params
     *            请求参数
     */
    public static void getRelativeCourse(Context c_context, int fragmentHashCode,
            StringCallbackListener stringCallbackListener, Object... params)
    {
        // Same flow, with the URL taken from RelativeCourseEntity.
        String localListUrl = RelativeCourseEntity.V2_COURSE_RELATIVE;
        getHttpDataByPost(c_context, fragmentHashCode, localListUrl, stringCallbackListener, params);
    }

}
