/*
 * Backs the exam result pager, showing each fragment of the given list as one page in list order.
 */
package com.huawei.it.ilearning.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.V2BaseFragment;

import java.util.List;

/**
 * 考试成绩的fragment适配器（全部、通过、未通过）
 */
public class ExamResultAdapter extends FragmentPagerAdapter {

    private List<V2BaseFragment> list;

    public ExamResultAdapter(FragmentManager fm, List<V2BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // With a null list there are no pages, and getItem is not reached.
        return list == null ? 0 : list.size();
    }
}
