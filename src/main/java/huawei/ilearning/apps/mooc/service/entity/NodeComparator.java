/*
 * Orders tree nodes by the start time of the chapter entity each one carries, so chapters sort
 * from earliest to latest.
 */
package huawei.ilearning.apps.mooc.service.entity;

import java.util.Comparator;

/** 
 * 节点比较适配器.
 * @class_name: NodeComparator
 */
public class NodeComparator implements Comparator<Node>
{
    
    /**
     * Only when both nodes hold a MoocChapterVOEntity are their il_startTimeLong values compared,
     * so 1000 sorts before 2000. Otherwise the result is 0.
     */
    @Override
    public int compare(Node lhs, Node rhs)
    {
        if (lhs.getDate() instanceof MoocChapterVOEntity
            && rhs.getDate() instanceof MoocChapterVOEntity)
        {
            long lhs_il_times =
                ((MoocChapterVOEntity) lhs.getDate()).il_startTimeLong;
            long rhs_il_times =
                ((MoocChapterVOEntity) rhs.getDate()).il_startTimeLong;
            return Long.compare(lhs_il_times, rhs_il_times);
        }
        else
        {
            return 0;
        }
    }
}
