/*
 * Serves a list of page fragments to a view pager, by position.
 */
package com.huawei.it.ilearning.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.V2BaseFragment;

import java.util.List;

/**
 * 学习记录的页签: the unfinished and finished record pages.
 */
public class RecordVPAdapter extends FragmentPagerAdapter {
    private List<V2BaseFragment> fragments;

    public RecordVPAdapter(FragmentManager fm, List<V2BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for an item only when no fragment for that position is already attached,
        // so the instance in the list is the one shown.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a failure.
        return fragments == null ? 0 : fragments.size();
    }
}
