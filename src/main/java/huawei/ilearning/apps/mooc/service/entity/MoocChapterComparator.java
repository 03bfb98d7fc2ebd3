/*
 * Orders chapter entities by il_startTimeLong, ascending, parsing each through
 * NumberHelper.parseLong with 0 as the fallback and comparing with Long.compare, which cannot
 * overflow the way subtraction can.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.base.utils.NumberHelper;

import java.util.Comparator;

/**
 * 将数据按照时间排序
 */
public class MoocChapterComparator implements Comparator<MoocChapterVOEntity> {
    @Override
    public int compare(MoocChapterVOEntity lhs, MoocChapterVOEntity rhs) {
        long lhs_il_times = NumberHelper.parseLong(lhs.il_startTimeLong, 0);
        long rhs_il_times = NumberHelper.parseLong(rhs.il_startTimeLong, 0);
        return Long.compare(lhs_il_times, rhs_il_times);
    }
}
