/*
 * Supplies the pager with one V2PicplayFragment per picture path, building each page from the
 * stored list and the shared local flag.
 */
package com.huawei.it.ilearning.imageplay;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.List;

public class V2PicPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Read directly by getCount and getItem, so setUrls must run before the pager first asks for
	 * pages.
	 */
	private List<String> picUrls;
	/**
	 * Passed to each fragment only when it is created, so fragments already built keep the value
	 * they got.
	 */
	private boolean isLocal;
	public V2PicPagerAdapter(Context ctx, FragmentManager fm) {
		super(fm);
	}
	
	public void setUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}

	@Override
	public V2PicplayFragment getItem(int position) {
        Log.d("test", "pageAdapter.getItem");
		String picUrl = picUrls.get(position);
		V2PicplayFragment picFragment = V2PicplayFragment.newInstance(picUrl, isLocal);
		return picFragment;
	}

	@Override
	public int getCount() {
		return picUrls.size();
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

}
