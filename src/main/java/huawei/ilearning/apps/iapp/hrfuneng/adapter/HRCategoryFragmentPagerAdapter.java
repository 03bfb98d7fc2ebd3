/*
 * Turns a list of HR categories into pages: each position creates a fresh HRCategoryFragment for
 * the entity at that index, and the page title is the entity's iconTitle. A null list yields zero
 * pages, so getItem and getPageTitle are then never asked for a position.
 */
package huawei.ilearning.apps.iapp.hrfuneng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import huawei.ilearning.apps.iapp.hrfuneng.entity.HRCategoryEntity;
import huawei.ilearning.apps.iapp.hrfuneng.fragment.HRCategoryFragment;

import java.util.List;

/**
 * HR分类页：每个分类一页，页标题为分类名称
 */
public class HRCategoryFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<HRCategoryEntity> entities;

	public HRCategoryFragmentPagerAdapter(FragmentManager fm, List<HRCategoryEntity> entities) {
		super(fm);
		this.entities = entities;
	}

	@Override
	public Fragment getItem(int position) {
		return HRCategoryFragment.newInstance(entities.get(position));
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return entities.get(position).iconTitle;
	}

}
