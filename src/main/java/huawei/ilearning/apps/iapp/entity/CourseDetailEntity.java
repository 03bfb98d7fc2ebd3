/*
 * Request entity for the course detail call; when the class loads, the static block registers the
 * URL with its four parameter keys in the inherited REQUEST_PARAMS_KEY.
 */
package huawei.ilearning.apps.iapp.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class CourseDetailEntity extends BaseRequestEntity {
    /** 获取课程信息接口 URL */
    public static String GET_COUSE_DETAIL = "mobileinterface/course/phoneCourse/getDetail";
    /** GET_COUSE_DETAIL 参数 */
    public static final String[] GET_COUSE_DETAIL_PARAM_KEY = { "history.objectType", "history.deviceType",
            "history.oprator", "courseId" };
    static {
        REQUEST_PARAMS_KEY.put(GET_COUSE_DETAIL, GET_COUSE_DETAIL_PARAM_KEY);
    }
    /** 在线播放的URL */
    public String onlinePlayPath;
}
