/*
 * Feeds a ViewPager from a list of support fragments, page n being list entry n; a null list
 * reports zero pages.
 */
package com.huawei.it.ilearning.tasks.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.AppSupportFragment;

import java.util.List;

/**
 * 学习任务的fragment适配器（未完成、已完成两页）
 */
public class TaskVPAdapter extends FragmentPagerAdapter {

    private List<AppSupportFragment> list;

    public TaskVPAdapter(FragmentManager fm, List<AppSupportFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index stays inside the list.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
