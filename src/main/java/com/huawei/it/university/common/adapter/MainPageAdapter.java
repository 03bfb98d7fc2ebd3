/*
 * Serves a list of fragments as pages, page n being entry n.
 */
package com.huawei.it.university.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.it.ilearning.libray.AppSupportFragment;

import java.util.List;

/**
 * 主页ViewPager的fragment适配器，每页一个fragment
 */
public class MainPageAdapter extends FragmentPagerAdapter {

	private List<AppSupportFragment> fragments;

	public MainPageAdapter(FragmentManager fm, List<AppSupportFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the manager holds no fragment for the page
		// yet.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
