/*
 * Orders SortModel items by their sort letter strings. Equal letters tie, "#" goes after every
 * other letter, and the rest use String.compareTo.
 */
package com.huawei.it.ilearning.home.utils;

import com.huawei.it.ilearning.home.find.find.entity.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序专区，“#”（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SortModel>
{
    
    @Override
    public int compare(SortModel o1, SortModel o2)
    {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if (l1.equals(l2))
        {
            return 0;
        }
        if ("#".equals(l1))
        {
            // "#" on the left sorts after the other value, so ["B", "#", "A"] sorts as A, B, #.
            return 1;
        }
        if ("#".equals(l2))
        {
            return -1;
        }
        // This is case-sensitive code order, so "A" sorts before "a".
        return l1.compareTo(l2);
    }
}
