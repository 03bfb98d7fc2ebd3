/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list element, for the exam detail
 * screen.
 */
package com.huawei.it.ilearning.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.AppSupportFragment;

import java.util.List;

/**
 * 考试详情的fragment适配器（信息、课程）
 */
public class ExamDetailAdapter extends FragmentPagerAdapter {

    private List<AppSupportFragment> list;

    public ExamDetailAdapter(FragmentManager fm, List<AppSupportFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never called with it.
        return list == null ? 0 : list.size();
    }
}
