package huawei.ilearning.apps.mooc.service.entity;

/**
 * mooc网络请求封装实体类
 */

public class MoocWebEntity
{
    // 接口传入值(课程id、评论的评论id、视频id、作业id等)
    public long courseId;

    // 评论内容
    public String content;

    // 大类型标识
    public int fid;

    public MoocWebEntity()
    {
    }

    /**
     * Objects are equal only when courseId and non-null content both match, and fid is ignored. An
     * object with null content is equal only to itself.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (this == o)
        {
            return true;
        }
        if (this == null || o == null || !(o instanceof MoocWebEntity))
        {
            return result;
        }
        MoocWebEntity other = (MoocWebEntity) o;
        if (this.content != null
            && other.content != null
            && this.courseId == other.courseId
            && this.content.equals(other.content))
        {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        return 31 * (int) (courseId ^ (courseId >>> 32)) + (content == null ? 0 : content.hashCode());
    }

    @Override
    public String toString()
    {
        return "MoocWebEntity [fid=" + fid +
            ", courseId=" + courseId +
            ", content=" + content + "]";
    }

}
