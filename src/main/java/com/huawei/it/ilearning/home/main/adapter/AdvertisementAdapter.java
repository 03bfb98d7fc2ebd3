/*
 * Pages through views that were built beforehand. Each page is the list's view itself, added to
 * the pager when needed and removed when the pager drops it.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页图标区的分页：每页一个已建好的View
 */
public class AdvertisementAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public AdvertisementAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The prebuilt view is added as it is, so it must not already have a parent when the pager
        // asks for it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets the same instance be added again if the pager brings the page
        // back.
        container.removeView((View) object);
    }
}
