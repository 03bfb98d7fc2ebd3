/*
 * Serves a fixed list of fragments as pager pages in list order. The list is kept by reference,
 * not copied, so later changes to it show through, and a null list gives zero pages.
 */
package com.huawei.it.ilearning.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.AppSupportFragment;

import java.util.List;

/**
 * 课程详情的fragment适配器（上部内容页与下部按钮页各用一个）
 */
public class CurriculumAdapter extends FragmentPagerAdapter {

    private List<AppSupportFragment> list;

    public CurriculumAdapter(FragmentManager fm, List<AppSupportFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
