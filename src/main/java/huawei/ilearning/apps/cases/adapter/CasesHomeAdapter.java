/*
 * Serves a fixed fragment array to a pager: position indexes the array directly and the page count
 * is its length, so the array must not be null.
 */
package huawei.ilearning.apps.cases.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 案例首页两页（0已订阅 1全部）的适配器
 */
public class CasesHomeAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public CasesHomeAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
