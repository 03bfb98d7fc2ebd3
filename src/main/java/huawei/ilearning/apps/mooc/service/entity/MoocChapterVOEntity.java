/*
 * Holds one chapter or resource node of a course and registers the chapter request path with its
 * course and class ID keys at class load. Child notes are gathered through addNoteVO into
 * listChapter, whose size nodeCount reports. setNodeFinish and nodeFinishCount keep a local tally
 * of finished child nodes, which is never filled from server data.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程基础信息实体
 */
public class MoocChapterVOEntity extends BaseRequestEntity {
    /**
     * 获取课程信息
     */
    public static String GETCHAPTER_SERVICES = "mobile/mooc/imccourse/getChapterV3";
    /**
     * 课程信息参数
     */
    public static final String[] GETCHAPTER_PARAM_KEY = new String[] {"il_courseId", "il_classId"};
    
    static {
        // Registers the request path with its two parameter keys once, at class load.
        REQUEST_PARAMS_KEY.put(GETCHAPTER_SERVICES, GETCHAPTER_PARAM_KEY);
    }
    /**
     * 资源类型
     */
    public int il_resType;
    
    /**
     * 章节列表
     */
    public List<MoocNoteVoEntity> listChapter = new ArrayList<MoocNoteVoEntity>();
    
    /**
     * 章节ID
     */
    public int il_chapterId;
    /**
     * 节点资源ID
     */
    public int il_nodeId;
    /**
     * 开始时间
     */
    public String il_startTime;
    /**
     * 结束时间
     */
    public String il_endTime;
    /**
     * 资源URL
     */
    public String il_resUrl;
    /**
     * 資源ID
     */
    public int il_resId;
    /**
     * 节点名
     */
    public String il_nodeName;
    /**
     * 章节节点名
     */
    public String il_resName;
    /**
     * 图片路径
     */
    public String il_img;
    /**
     * 学习时长
     */
    public String il_times;
    /**
     * 作业完成情况，已完成1，未完成0
     */
    public int il_status;
    /**
     * 是否有成绩，是1，否0
     */
    public int il_isShow;
    /**
     * 比例
     */
    public int finishPercent;
    /**
     * 节点数量
     */
    public int week;
    /**
     * 课件注释
     */
    public String il_docName;
    /**
     * 课程版本
     */
    public String il_version;
    /**
     * 课程节点名称
     */
    public String il_chapterName;
    /**
     * 资源内容
     */
    public String il_resContent;
    /**
     * 开始时间长
     */
    public Long il_startTimeLong;
    /**
     * 结束时间长
     */
    public Long il_endTimeLong;
    
    /** 已完成的节点，非服务器数据，是解析节点状态的中间参数 */
    private int nodeFinished = 0;
    
    /**
     * 添加数据
     * 
     * @param moocNoteVo
     *            moocNoteVo
     */
    public void addNoteVO(MoocNoteVoEntity moocNoteVo) {
        // A null note is logged as a warning and dropped, so it never raises nodeCount.
        if (moocNoteVo == null) {
            LogTools.w("moocNoteVo is null");
            
        }
        else {
            listChapter.add(moocNoteVo);
        }
    }
    
    /**
     * 获取节点数量
     * 
     * @return 如果有节点及返回大于0的值，没有节点返回0
     */
    public int nodeCount() {
        // Counts whatever listChapter holds, including entries added to the public list directly
        // rather than through addNoteVO.
        return listChapter.size();
    }
    
    /**
     * 当前子节点完成的标志，会记录下完成的子节点数，看是否足够完成父节点
     * 
     */
    public void setNodeFinish() {
        // Each call adds one with no check for repeats, so marking the same child twice counts it
        // twice; nothing in this class resets the tally.
        nodeFinished++;
    }
    
    /**
     * 获取当前子节点的完成数量
     * 
     * @return 返回int 完成子节点数，没有则返回0
     */
    public int nodeFinishCount() {
        return nodeFinished;
    }
}
