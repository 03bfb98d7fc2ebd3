/*
 * Holds a course's basic information and registers two request paths with their keys at class
 * load: the course-info path with course and class IDs, and a video-detail path with video ID and
 * type. The two static blocks run in the order written.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 课程基础信息实体
 */
public class MoocCourseEntity extends BaseRequestEntity {
    /**
     * 课程基础信息链接
     */
    public static String GETCOURSEINFO_SERVICES = "mobile/mooc/imccourse/getCourseInfoV2";
    /**
     * 课程基础信息参数
     */
    public static final String[] GETCOURSEINFO_PARAM_KEY = new String[] {"il_courseId", "il_classId"};
    
    static {
        REQUEST_PARAMS_KEY.put(GETCOURSEINFO_SERVICES, GETCOURSEINFO_PARAM_KEY);
    }
    
    /**
     * 获取MOOC视频详情链接
     */
    public static String GET_MOOC_VIDEO_DETAIL = "imobile/commonService/commonService/getVideoDetailByIdV2?";
    /**
     * mooc视频详情参数
     */
    public static final String[] GET_MOOC_VIDEO_DETAIL_KEY = new String[] {"videoId", "videoType"};
    
    static {
        // This path ends in a question mark, unlike the others, and is registered exactly as
        // written.
        REQUEST_PARAMS_KEY.put(GET_MOOC_VIDEO_DETAIL, GET_MOOC_VIDEO_DETAIL_KEY);
    }
    /**
     * 课程ID
     */
    public int il_courseId;
    /**
     * 课程是否通过
     */
    public String il_courseIsPass;
    /**
     * 课程学分
     */
    public String il_creditHour;
    /**
     * 课程顺序
     */
    public String il_sortOrder;
    /**
     * 是否有学习时长要求
     */
    public String il_hourPercent;
    /**
     * 课程名称
     */
    public String courseName;
    /**
     * 是否有学习小组
     */
    public int il_hasCircle;
    
    /**
     * 是否虚拟班级
     */
    public int isVirtual;
    
    @Override
    public String toString() {
        // Prints only the first five fields, so courseName, il_hasCircle and isVirtual do not
        // appear.
        return "MoocCourseEntity [il_courseId=" + il_courseId + ", il_courseIsPass=" + il_courseIsPass
                + ", il_creditHour=" + il_creditHour + ", il_sortOrder=" + il_sortOrder + ", il_hourPercent="
                + il_hourPercent + "]";
    }
    
}
