/*
 * One learning resource of a chapter or section. Its kind is given by il_resType against the
 * MOOC_* codes, and it counts as finished when il_status equals MOOC_STATUS_FINISH. It is built
 * either empty or from a MoocChapterVOEntity, and MoocNoteVoEntity.addResVo reads isResourceFinish
 * to count finished resources.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * mooc资源实体类封章节或者学习的资源
 */

public class MoocResourseEntity extends BaseRequestEntity
{
    
    // MOOC资源TOC视频
    public static final int MOOC_TOC_VIDEO = 1;
    
    // MOOC资源TOC图片
    public static final int MOOC_TOC_PIC = 2;
    
    // MOOC资源小测验
    public static final int MOOC_SMALL_TEST = 3;
    
    // MOOC资源TOC文档
    public static final int MOOC_TOC_DOC = 4;
    
    // MOOC资源作业
    public static final int MOOC_WORK = 5;
    
    // MOOC资源小组作业
    public static final int MOOC_GROUP_WORK = 6;
    
    // MOOC资源Lvc视频
    public static final int MOOC_LVC_VIDEO = 7;
    
    // MOOC资源点评
    public static final int MOOC_COMMENT = 8;
    
    // MOOC资源作业,此类资源取这的课后任务接口获取内容,由后台下发数据进行资源类型区分
    public static final int MOOC_HOMEWORK = 52;
    
    // MOOC资源换岗,此类资源取这的课后任务接口获取内容,由后台下发数据进行资源类型区分
    public static final int MOOC_CHANGE_JOBS = 53;
    
    // MOOC资源考试,此类资源取这的课后任务接口获取内容,由后台下发数据进行资源类型区分
    public static final int MOOC_EXAM = 54;
    
    // 视频类型：华为原生视频
    public static final int VIDEO_TYPE_HW = 0;
    
    // 视频类型：第三方视频
    public static final int VIDEO_TYPE_NUMBER = 1;
    
    // 观看状态
    public static final int MOOC_STATUS_START = 0;
    
    // 学习完成
    public static final int MOOC_STATUS_FINISH = 1;
    
    // 资源id
    public int il_resId;
    
    // 资源类型
    public int il_resType;
    
    // 资源名称
    public String il_resName;
    
    // 资源版本
    public String il_version;
    
    // 学习时长
    public String il_times;
    
    // 小测验内容
    public String il_resContent;
    
    // 文档名称
    public String il_docName;
    
    // 图片地址
    public String il_img;
    
    // 视频地址
    public String il_resUrl;
    
    // 资源状态
    public int il_status;
    
    /**
     * These course, class and section ids are separate from courseId below, and neither
     * constructor fills them.
     */
    public long il_courseId;
    
    public int il_clazzId;
    
    public int il_sectionId;

    /**
     * courseId and practiceId default to -1 rather than 0, and neither constructor assigns them.
     */
    public long courseId = -1;

    public int practiceId = -1;

    /**
     * 类型标记：0:华为原生视频，1：第三方视频
     */
    public int videoType;


    public MoocResourseEntity()
    {
    
    }
    
    /** 
     * @destination 从章节数据赋值
     * @param oMoocChapterVOEntity
     */
    public MoocResourseEntity(MoocChapterVOEntity oMoocChapterVOEntity)
    {
        // Copies the ten resource fields from the chapter entity. The course, class and section
        // ids, courseId, practiceId and videoType keep their defaults of 0 or -1.
        il_docName = oMoocChapterVOEntity.il_docName;
        il_img = oMoocChapterVOEntity.il_img;
        il_resContent = oMoocChapterVOEntity.il_resContent;
        il_resId = oMoocChapterVOEntity.il_resId;
        il_resName = oMoocChapterVOEntity.il_resName;
        il_resType = oMoocChapterVOEntity.il_resType;
        il_resUrl = oMoocChapterVOEntity.il_resUrl;
        il_status = oMoocChapterVOEntity.il_status;
        il_times = oMoocChapterVOEntity.il_times;
        il_version = oMoocChapterVOEntity.il_version;
    }
    
    /**    
     * @destination 资源是否学习完成
     * @return
     */
    public boolean isResourceFinish()
    {
        // Only status 1 (MOOC_STATUS_FINISH) counts as finished; 0 (MOOC_STATUS_START) or any
        // other value returns false.
        return il_status == MOOC_STATUS_FINISH;
    }
}
