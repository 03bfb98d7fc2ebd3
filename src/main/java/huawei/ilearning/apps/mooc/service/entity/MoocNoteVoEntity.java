/*
 * Groups one chapter's resources for the note view. The chapter constructor copies id, name and
 * times from a MoocChapterVOEntity, and addResVo then appends resources and counts the finished
 * ones. resFinishCount and getAllResCount can then report, for example, 2 of 5 done.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.mjet.utility.LogTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * MOOC返回的笔记
 *     
 */
public class MoocNoteVoEntity implements Serializable
{

    private static final long serialVersionUID = 1L;
    
    //获取该节所有资源
    public List<MoocResourseEntity> listResVO = new ArrayList<MoocResourseEntity>();
    
    // 课时Id
    public int il_chapterId;
    
    // 课时名称
    public String il_chapterName;
    
    // 开始时间
    public String il_startTime;
    
    /**
     * Numeric start time, copied next to the string form; it is a boxed Long, so it can be null.
     */
    public Long il_startTimeLong;
    
    // 结束时间
    public String il_endTime;
    
    public Long il_endTimeLong;
    
    // 课时状态
    public int il_chapterStatus;
    
    // 课件数量
    public int docCount;
    
    // 更多图片数量
    public int picCount;
    
    // 视频数量
    public int videoCount;
    
    /**
     * Only addResVo raises this count. It matches listResVO only when resources are added through
     * that method rather than straight into the public list.
     */
    private int resFinishCount = 0;
    
    public MoocNoteVoEntity()
    {
    
    }
    
    /** 
     * @destination 从节点数据赋值
     * @param oMoocChapterVOEntity
     */
    public MoocNoteVoEntity(MoocChapterVOEntity oMoocChapterVOEntity)
    {
        // The node id and name become the chapter id and name. The status and the doc, picture and
        // video counts are not copied and stay 0.
        il_chapterId = oMoocChapterVOEntity.il_nodeId;
        il_chapterName = oMoocChapterVOEntity.il_nodeName;
        il_endTime = oMoocChapterVOEntity.il_endTime;
        il_endTimeLong = oMoocChapterVOEntity.il_endTimeLong;
        il_startTime = oMoocChapterVOEntity.il_startTime;
        il_startTimeLong = oMoocChapterVOEntity.il_startTimeLong;
    }
    
    /**
     * A null resource is logged and dropped, so the list and the counter stay unchanged. A
     * finished resource also raises the finished count by one.
     */
    public void addResVo(MoocResourseEntity resVo)
    {
        if (null == resVo)
        {
            LogTools.w("resVo is null");
            return;
        }
        
        listResVO.add(resVo);
        
        if (resVo.isResourceFinish())
        {
            resFinishCount++;
        }
    }
    
    /**    
     * @destination 获取学习完成项目数量
     * @return
     */
    public int resFinishCount()
    {
        return resFinishCount;
    }
    
    /**    
     * @destination 获取该章节总资源数
     * @return
     */
    public int getAllResCount()
    {
        return listResVO.size();
    }
}
