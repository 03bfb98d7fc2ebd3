/*
 * Static request helpers for course screens: each method picks an endpoint URL constant from an
 * entity class and hands it, with the context, a caller-chosen callTag and a
 * StringCallbackListener, to a post helper inherited from V2BaseService. Most methods forward
 * their varargs unchanged to getHttpDataByPost, so the order and meaning of the parameters are
 * fixed by the callers. saveClassTag and updateCourseLastUpdateDate instead build a JSONObject and
 * send it through getPostDataByNoParamName. The class keeps no state between calls, and any call
 * may be made on its own.
 */
package huawei.ilearning.apps.v2.course.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2AnswerCommitEntity;
import huawei.ilearning.apps.v2.course.entity.V2CasePreview;
import huawei.ilearning.apps.v2.course.entity.V2CorrectOptionEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseCancelFavoriteEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseCollectEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseGetClassTagEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseGradeEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseListEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseScheduleEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseTocEntity;
import huawei.ilearning.apps.v2.course.entity.V2DiscussEntity;
import huawei.ilearning.apps.v2.course.entity.V2ExamEntity;
import huawei.ilearning.apps.v2.course.entity.V2NewExamEntity;
import huawei.ilearning.apps.v2.course.entity.V2ResourceEntity;
import huawei.ilearning.apps.v2.course.entity.V2UserSearchList;
import huawei.ilearning.apps.v2.course.entity.V2WholeSavaClassTagEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description 获取培训接口数据服务类
 */

public class V2CourseService extends V2BaseService {
    
    private static final boolean TEST_FLAG = false;

    /**
     * 课程讨论区中的发布话题、回复
     */
    public static void addResourceComment(Context context,int callTag,StringCallbackListener callback, Object... params){
        // Publishing a topic or a reply posts to the V2ResourceEntity URL, while reading the
        // comments in findResourceComment below posts to the V2DiscussEntity URL.
        String F_TypeUrl = V2ResourceEntity.V2_GET_RESOURCE;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }
    
    public static void findResourceComment(Context context,int callTag,StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2DiscussEntity.V2_GET_DISCUSS;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }
    
    /**
     * Only the context, tag, URL and callback are sent; this request carries no extra parameters.
     */
    public static void findUserSearchList(Context context,int callTag,StringCallbackListener callback){
        getHttpDataByPost(context, callTag, V2UserSearchList.URL_FIND_USER_SEARCH, callback);
    }

    /**
     * Cancelling a favourite and adding one (getCourseCollect below) use separate endpoint
     * constants, and callers supply the parameters for each.
     */
    public static void getCancelFavorite(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2CourseCancelFavoriteEntity.V2_COURSE_CANCELFAVORITE;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }
    
    public static void getCourseCollect(Context context, int callTag,
            StringCallbackListener callback, Object... params) {
        String F_TypeUrl = V2CourseCollectEntity.V2_COURSE_COLLECT;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }

    public static void getCourseToc(Context context, int callTag,StringCallbackListener callback, int courseId) {
        String url = V2CourseTocEntity.V2_COURSE_TOC;
        // The course id is always followed by the fixed string "2", so courseId 15 is sent as the
        // pair (15, "2"). getCourseDetail builds exactly the same request.
        getHttpDataByPost(context, callTag, url, callback, courseId , "2");
    }

    public static void getClassTag(Context context, int callTag,
            StringCallbackListener callback, Object... params) {
        String F_TypeUrl = V2CourseGetClassTagEntity.V2_COURSE_GETCLASSTAG;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }
    

    /**
     * params must be the text of a JSON object. Null or empty text, as judged by
     * EmptyHelper.isNotEmpty, sends nothing. Text that fails to parse, such as "abc", is only
     * logged. In both cases the callback is never handed to a request, so the caller gets no
     * reply.
     */
    public static void saveClassTag(Context context, int callTag,
            StringCallbackListener callback, String params) {
        String F_TypeUrl = V2WholeSavaClassTagEntity.V2_WHOLE_SAVECLASSTAG;
        JSONObject paramsJson = null;
        try {
            if (EmptyHelper.isNotEmpty(params)) {
                paramsJson = new JSONObject(params);
                // The request is made only after parsing succeeds, and the parsed object is passed
                // whole to the body-only helper rather than as named parameters.
                getPostDataByNoParamName(context, callTag, F_TypeUrl, callback, paramsJson);
            }
        } catch (JSONException e) {
            LogTools.e("saveClassTag error params is not jsonObject params:" + params);
        }
        
    }
    
    public static void getCourseList(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2CourseListEntity.V2_COURSE_LIST;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback,
                params);
    }
    
    public static void getExamList(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2ExamEntity.V2_EXAM;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback,
                params);
    }
    
    /**
     * Old and new exam lists are served by different endpoint constants (V2ExamEntity and
     * V2NewExamEntity) but take the same forwarding path.
     */
    public static void getNewExamList(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2NewExamEntity.V2_NEW_EXAM;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback,
                params);
    }
    
    public static void commitExamAnswer(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2AnswerCommitEntity.V2_ANSWER_COMMIT;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback,
                params);
    }
    
    public static void getCourseSchedule(Context context, int callTag,
            StringCallbackListener callback, Object... params) {
        String F_TypeUrl = V2CourseScheduleEntity.V2_SCHEDULE_TOC;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }
    
    public static void findCorrectAnswer(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2CorrectOptionEntity.V2_CHECK_ANSWER;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback,
                params);
    }
    
    public static void getCasePreviewUrl(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String F_TypeUrl = V2CasePreview.V2_GET_CASE_PREVIEW_URL;
        getHttpDataByPost(context, callTag, F_TypeUrl, callback, params);
    }
    
    public static void courseGrade(Context context, int callTag,
            StringCallbackListener callback, Object... params){
        String url = V2CourseGradeEntity.URL_COURSE_GRADE;
        getHttpDataByPost(context, callTag, url, callback, params);
    }
    
    /**
     * The int id is wrapped as a one-field body, so courseId 42 is sent as {"courseId":42} through
     * the same body-only helper as saveClassTag. JSONObject.put is declared to throw
     * JSONException. If it does, the error is logged and no request is made.
     */
    public static void updateCourseLastUpdateDate(Context context ,int callTag,StringCallbackListener callback,int courseId){
        String url = V2CourseGradeEntity.URL_COURSE_GRADE_UPDATEDATE;
        JSONObject paramsJson = null;
        try {
            paramsJson=new JSONObject();
            paramsJson.put("courseId", courseId);
            getPostDataByNoParamName(context, callTag, url, callback, paramsJson);
        } catch (JSONException e) {
            LogTools.e("updateCourseLastUpdateDate error params is not jsonObject params:" + courseId);
        }
    }
    
    /**
     * Identical to getCourseToc: same URL and same (courseId, "2") parameters.
     */
    public static void getCourseDetail(Context context, int callTag,StringCallbackListener callback,int courseId){
        String url = V2CourseTocEntity.V2_COURSE_TOC;
        getHttpDataByPost(context, callTag, url, callback, courseId,"2");
    }
}
