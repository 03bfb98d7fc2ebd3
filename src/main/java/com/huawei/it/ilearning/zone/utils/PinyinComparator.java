/*
 * Orders sort models by their sort letters in String order, placing "#" entries last.
 */
package com.huawei.it.ilearning.zone.utils;

import com.huawei.it.ilearning.zone.entity.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在所有字母之后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            // Two "#" sides compare equal; a lone "#" gives 1 when it is first and -1 when it is
            // second.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
