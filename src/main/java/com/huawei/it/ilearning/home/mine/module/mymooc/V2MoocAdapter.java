/*
 * Pages a caller-supplied list of LazyFragment instances: the list index is the page index, and
 * the page count follows the list size.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.LazyFragment;

import java.util.List;

/**
 * 我的MOOC：进行中、已结束两页
 */
public class V2MoocAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes to the list need notifyDataSetChanged before the pager sees a
     * new count.
     */
    private List<LazyFragment> fragments;

    public V2MoocAdapter(FragmentManager fm, List<LazyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
