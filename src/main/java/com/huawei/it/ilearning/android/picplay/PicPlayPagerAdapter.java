/*
 * Feeds a pager one PicplayFragment per picture path, passing each the shared local flag. setUrls
 * must run before the pager asks for pages, because getCount and getItem read the list directly.
 */
package com.huawei.it.ilearning.android.picplay;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.List;

public class PicPlayPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> picUrls;

    /**
     * Read only when getItem builds a fragment, so pages already created keep the value they were
     * built with.
     */
    private boolean isLocal;

    public PicPlayPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
    }

    public void setUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    @Override
    public PicplayFragment getItem(int position) {
        Log.d("test", "pageAdapter.getItem");
        String picUrl = picUrls.get(position);
        PicplayFragment fragment = PicplayFragment.newInstance(picUrl,isLocal);

        return fragment;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
