package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 班级基础信息实体
 */
public class MoocEnrollEntity extends BaseRequestEntity {
    
    /**
     * 班级ID
     */
    public int clazzId;
    /**
     * 课程ID
     */
    public int courseId;
    /**
     * 班级最大人数
     */
    public int clazzMaxStudent;
    /**
     * 人数
     */
    public int peopleCount;
    /**
     * 班级状态
     */
    public int clazzStatus;
    /**
     * 班级名称
     */
    public String className;
    /**
     * 报名截止日期
     */
    public String enrollEndDate;
    /**
     * 开班时间
     */
    public String classBeginDate;
    /**
     * 结班时间
     */
    public String classEndDate;
    
}
