/*
 * Shows the given BasicFragment list as pager pages. refreshList asks one page to reload its view
 * and ignores positions outside the list.
 */
package com.huawei.it.ilearning.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import huawei.ilearning.apps.BasicFragment;

import java.util.ArrayList;

/**
 * 页签页面的适配器. It keeps the caller's list itself, so pages added to that list later show up.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<BasicFragment> fragments;

	public PageFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<BasicFragment> fragments) {
		this.fragments = fragments;
		// Notifies the pager right away, so the page count follows the new list.
		notifyDataSetChanged();
	}

	/**
	 * 刷新某一页的数据
	 */
	public void refreshList(int position) {
		// A null list or a position out of range is ignored.
		if (fragments != null && position >= 0 && position < fragments.size()) {
			fragments.get(position).refreshView();
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
