/*
 * Outline node for a course. Initializing the class registers the outline endpoint with course id
 * and class id keys. Each instance holds one section's fields and links into a tree through
 * parentId and childList. compareTo orders siblings by ascending rank, so sorting a childList puts
 * rank 1 before rank 3.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * 课程大纲实体类
 */
public class MoocOutlineEntity extends BaseRequestEntity implements
    Comparable<MoocOutlineEntity>
{
    
    /**
     * 获取课程大纲
     */
    public static String MOOC_COURSE_DAGANG_URL =
        "mobile/mooc/imccourse/getClassSection";
    
    /**
     * 获取获取课程大纲参数Key
     */
    public static String[] MOOC_COURSE_DAGANG_PARAMS = {"il_courseId",
    "il_classId"};
    
    /**
     * Registration happens once, at class initialization, before any instance is used.
     */
    static
    {
        REQUEST_PARAMS_KEY.put(MOOC_COURSE_DAGANG_URL,
            MOOC_COURSE_DAGANG_PARAMS);
    }
    
    // 课程章节id
    public long courseSectionId;
    
    // 课程章节名称
    public String courseSectionName;
    
    // 课程章节类型
    public int courseSectionType;
    
    // 排序规则，升序
    public int rank;
    
    // 上级课程章节的id
    public long parentId;
    
    // 课程所属层级
    public int courseSectionLevel;
    
    // 课程事件(班级视图)
    public int clazzSectionId;
    
    // 开始时间
    public String beginTime;
    
    // 结束时间
    public String endTime;
    
    // 班级ID
    public int clazzId;
    
    /**
     * Child sections of this node; nothing here assigns the list, so it stays null until it is
     * set.
     */
    public List<MoocOutlineEntity> childList;
    
    /**
     * Subtracts the ranks: with this rank 2 and another rank 5 the result is -3, so this node
     * sorts first. A null argument returns -1.
     */
    @Override
    public int compareTo(MoocOutlineEntity another)
    {
        if (null == this || null == another)
        {
            return -1;
        }
        return this.rank - another.rank;
    }
    
    @Override
    public String toString()
    {
        return "MoocOutlineEntity [courseSectionId=" + courseSectionId
            + ", courseSectionName=" + courseSectionName
            + ", courseSectionType=" + courseSectionType + ", rank=" + rank
            + ", parantId=" + parentId + ", courseSectionLevel="
            + courseSectionLevel + ", clazzSectionId=" + clazzSectionId
            + ", beginTime=" + beginTime + ", endTime=" + endTime
            + ", clazzId=" + clazzId + ", childList=" + childList + "]";
    }
    
}
