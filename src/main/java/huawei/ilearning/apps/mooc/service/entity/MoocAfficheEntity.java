/*
 * Holds one course announcement's fields and registers the announcement request path with its
 * single class ID key when the class loads; toString joins all nine fields for logging.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 最新公告信息实体
 */
public class MoocAfficheEntity extends BaseRequestEntity {
    
    /**
     * 获取最新公告链接
     */
    public static String GET_AFFICHES_SERVICES = "mobile/mooc/imccourse/findNotice";
    /**
     * 获取最新公告参数
     */
    public static final String[] GET_AFFICHES_PARAM_KEY = new String[] {"il_classId"};
    
    static {
        // Runs once, when the class is first loaded, so the entry exists only after some code has
        // touched this class; the table keeps the path value as it was at that moment, and a later
        // assignment to the path does not register it again.
        REQUEST_PARAMS_KEY.put(GET_AFFICHES_SERVICES, GET_AFFICHES_PARAM_KEY);
    }
    /**
     * 班级ID
     */
    public int clazzId;
    
    /**
     * 课程ID
     */
    public String courseId;
    /**
     * 创建时间
     */
    public String creationDateStr;
    /**
     * 公告ID
     */
    public int noticeId;
    /**
     * 通告内容
     */
    public String noteContent;
    /**
     * 公告标题
     */
    public String noticeName;
    /**
     * 最后一次更新时间
     */
    public String lastUpdateDate;
    /**
     * 课程节点名
     */
    public String courseSectionName;
    /**
     * 创建时间
     */
    public String creationDate;
    
    @Override
    public String toString() {
        return "MoocAfficheEntity [clazzId=" + clazzId + ", courseId=" + courseId + ", creationDateStr="
                + creationDateStr + ", noticeId=" + noticeId + ", noteContent=" + noteContent + ", noticeName="
                + noticeName + ", lastUpdateDate=" + lastUpdateDate + ", courseSectionName=" + courseSectionName
                + ", creationDate=" + creationDate + "]";
    }
    
}
