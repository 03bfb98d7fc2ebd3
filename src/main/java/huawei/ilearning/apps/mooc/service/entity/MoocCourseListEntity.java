/*
 * Holds one course card of the course list, with its class entries in clazzList. When the class
 * loads it registers five course request paths with their parameter keys: the paged list, the
 * detail, the status, enrolment and following. An instance is built either empty or through the
 * four-argument constructor, which fills only the resource ID, name, teacher and class status. All
 * other fields are public and are set from outside this class.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * 班级基础信息实体
 */
public class MoocCourseListEntity extends BaseRequestEntity {
    
    /**
     * 更新MOOC 封面状态  0--更新   1--否
     */
    public static final int UPDATEFLAG_YES = 0;
    
    /**
     * 更新MOOC 封面状态  0--更新   1--否
     */
    public static final int UPDATEFLAG_NO = 1;
    
    public static final int MOOC_COURSE_CONTACT = 17;
    
    /** 封面类型：1：图片 */
    public static final int COVER_TYPE_PIC = 1;
    
    /** 封面类型：2：视频 */
    public static final int COVER_TYPE_VIDEO = 2;
    
    /**
     * 果果乐学版获取课程列表信息
     */
    public static String MOOC_COURSE_LIST = "mobile/mooc/imccourse/findCourseList";
    /**
     * 果果乐学版获取课程列表参数
     */
    public static final String[] MOOC_COURSE_LIST_PARAMS = new String[] {"currentPage", "pageSize"};
    
    /**
     * 果果乐学版获取课程详情信息
     */
    public static String GET_MOOC_COURSE_DETAIL = "mobile/mooc/imccourse/getCourseDetail";
    /**
     * 果果乐学版获取课程详情参数
     */
    public static final String[] GET_MOOC_COURSE_DETAIL_KEY = new String[] {"il_courseId", "il_classId"};
    
    /**
     * 获取课程状态
     */
    public static String GET_MOOC_COURSE_STATUS = "mobile/mooc/imccourse/getCourseStatusList";
    /**
     * 课程状态参数
     */
    public static final String[] GET_MOOC_COURSE_STATUS_KEY = new String[] {"il_courseId", "il_classId", "il_isType"};
    
    /**
     * 报名课程
     */
    public static String ENROLL_MOOC_COURSE = "mobile/mooc/imccourse/registStudent";
    /**
     * 课程报名参数
     */
    public static final String[] ENROLL_MOOC_COURSE_KEY = new String[] {"il_courseId", "il_classId"};
    
    /**
     * 关注课程
     */
    public static String ATTENTION_MOOC_COURSE = "mobile/mooc/imccourse/favoriteCourse";
    /**
     * 关注课程参数
     */
    public static final String[] ATTENTION_MOOC_COURSE_KEY = new String[] {"CourseId", "isFavorite"};
    
    static {
        // Registers all five paths in one block at class load. The status request is the only one
        // here that needs three keys, adding il_isType to the course and class IDs. Following uses
        // CourseId and isFavorite rather than the il_ keys.
        REQUEST_PARAMS_KEY.put(MOOC_COURSE_LIST, MOOC_COURSE_LIST_PARAMS);
        REQUEST_PARAMS_KEY.put(GET_MOOC_COURSE_STATUS, GET_MOOC_COURSE_STATUS_KEY);
        REQUEST_PARAMS_KEY.put(GET_MOOC_COURSE_DETAIL, GET_MOOC_COURSE_DETAIL_KEY);
        REQUEST_PARAMS_KEY.put(ENROLL_MOOC_COURSE, ENROLL_MOOC_COURSE_KEY);
        REQUEST_PARAMS_KEY.put(ATTENTION_MOOC_COURSE, ATTENTION_MOOC_COURSE_KEY);
    }
    
    /**
     * Declaring the four-argument constructor removes Java's implicit one, so this no-argument
     * form is written out; it leaves numeric fields at 0 and references, clazzList included, at
     * null.
     */
    public MoocCourseListEntity() {
    }
    
    /**
     * The int parameter imapgePath goes into resourceId and imageState into clazzStatus; every
     * other field keeps its default, so, for example, courseId stays 0 and imgUrl stays null.
     */
    public MoocCourseListEntity(int imapgePath, String title, String teacher, int imageState) {
        this.resourceId = imapgePath;
        this.courseName = title;
        this.teacherName = teacher;
        this.clazzStatus = imageState;
    }
    
    /**
     * 课程实体列表
     */
    public List<MoocEnrollEntity> clazzList;
    
    /**
     * 资源ID
     */
    public int resourceId;
    /**
     * 课程名称
     */
    public String courseName;
    /**
     * 教师姓名
     */
    public String teacherName;
    /**
     * 班级状态
     */
    public int clazzStatus;
    /**
     * 人数
     */
    public int peopleCount;
    /**
     * 周数量
     */
    public int weekCount;
    /**
     * 开课时间
     */
    public String clazzBeginTime;
    /**
     * 是否关注
     */
    public int isAttention;
    /**
     * 是否有圈子
     */
    public int hasCircle;
    /**
     * 视频路径
     */
    public String videoUrl;
    /**
     * 图片路径
     */
    public String imgUrl;
    /**
     * 课程ID
     */
    public int courseId;
    /**
     * 课程封面类型
     */
    public int courseCoverType;
    /**
     * 附件类型
     */
    public String attachmentType;
    /**
     * 附件ID
     */
    public String attachmentId;
    /**
     * 班级最小学生人数
     */
    public int clazzMinStudent;
    /**
     * 课程语言
     */
    public String courseLanguage;
    /**
     * 课程概要
     */
    public String courseSummarize;
    /**
     * 入学开课时间
     */
    public String clazzEnrollBeginTime;
    /**
     * 班级最大学生数量
     */
    public int clazzMaxStudent;
    /**
     * 班级ID
     */
    public int clazzId;
    /**
     * 班级名称
     */
    public String clazzName;
    /**
     * 班级类名
     */
    public String className;
    /**
     * 课程标准长度
     */
    public String courseStandardLength;
    
    /**
     * 是否是新课
     */
    public int isNew;
    
    /**
     * 是否收藏
     */
    public int isFavorite;
    
    /**
     * 是否虚拟班级
     */
    public int isVirtual;
    
    @Override
    public String toString() {
        // Includes clazzList through string concatenation, which prints the list's own toString,
        // or the word null when the list is unset; isNew and isVirtual are left out.
        return "MoocCourseListEntity [resourceId=" + resourceId + ", courseName=" + courseName + ", teacherName="
                + teacherName + ", clazzStatus=" + clazzStatus + ", peopleCount=" + peopleCount + ", weekCount="
                + weekCount + ", clazzBeginTime=" + clazzBeginTime + ", isAttention=" + isAttention + ", hasCircle="
                + hasCircle + ", videoUrl=" + videoUrl + ", imgUrl=" + imgUrl + ", courseId=" + courseId
                + ", courseCoverType=" + courseCoverType + ", attachmentType=" + attachmentType + ", attachmentId="
                + attachmentId + ", clazzMinStudent=" + clazzMinStudent + ", courseLanguage=" + courseLanguage
                + ", courseSummarize=" + courseSummarize + ", clazzEnrollBeginTime=" + clazzEnrollBeginTime
                + ", clazzMaxStudent=" + clazzMaxStudent + ", clazzId=" + clazzId + ", clazzName=" + clazzName
                + ", className=" + className + ", courseStandardLength=" + courseStandardLength + ", clazzList="
                + clazzList + ", isFavorite=" + isFavorite + "]";
    }
    
}
