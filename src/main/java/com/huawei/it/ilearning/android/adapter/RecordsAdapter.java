/*
 * Supplies a ViewPager with fragments from an internal list that setContent fills; until
 * setContent is called, no pages are reported.
 */
package com.huawei.it.ilearning.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 记录适配器
 */
public class RecordsAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment> lstFragment;

	public RecordsAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setContent(ArrayList<Fragment> lstFragment) {
		if(this.lstFragment == null){
			this.lstFragment = new ArrayList<Fragment>();
		}
		// The caller's entries are copied into the adapter's own list, and a null argument just
		// empties it before the pager is notified.
		this.lstFragment.clear();
		if(lstFragment != null){
			this.lstFragment.addAll(lstFragment);
		}
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return lstFragment == null ? null : lstFragment.get(position);
	}

	@Override
	public int getCount() {
		return lstFragment == null ? 0 : lstFragment.size();
	}

}
