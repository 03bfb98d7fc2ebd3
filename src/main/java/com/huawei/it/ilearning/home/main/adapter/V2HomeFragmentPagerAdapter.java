/*
 * Supplies the pages of the home ViewPager, one per sub-site entry: position 0 gets the fragment
 * from V2ChoiceHomeFragment.getInstance, every other position a new V2CBGFragment built from its
 * entry. Created fragments are remembered by subWebId through weak references, so getItem and
 * getItemFragment can return an instance while it has not been collected. Because getItemPosition
 * always returns POSITION_NONE, each notifyDataSetChanged makes the pager drop and re-request
 * every page; refreshData and clearCachePager clear the cache first, so those requests go past it.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.huawei.it.ilearning.home.cbg.fragment.V2CBGFragment;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.main.fragment.V2ChoiceHomeFragment;
import com.huawei.mjet.utility.LogTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String  TAG = "V2HomeFragmentPagerAdapter";

    private List<V2SubWebSitValidEntity> entities = new ArrayList<>();

    /**
     * Keyed by subWebId, not position; two entries sharing an id share one slot, so the later
     * position can receive the earlier one's fragment while it is alive.
     */
    private Map<Integer, WeakReference<Fragment>> caches = new HashMap<>();

    public V2HomeFragmentPagerAdapter(FragmentManager fm, List<V2SubWebSitValidEntity> entities) {
        super(fm);
        this.entities.clear();
        this.entities.addAll(entities);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        V2SubWebSitValidEntity  entity  = entities.get(position);

        int subWebId = entity.subWebId;

        if(caches.containsKey(subWebId)){
            LogTools.p(TAG,entity.webName +" ,get from cache ");
            // A key can remain after its fragment is collected; a cleared reference falls through,
            // and a new fragment replaces the entry.
            if( caches.get(subWebId).get()!=null){
                return caches.get(subWebId).get();
            }
        }



        if(position ==0 ){
            fragment = V2ChoiceHomeFragment.getInstance();
            caches.put(subWebId,new WeakReference<Fragment>(fragment));
        }else {

            LogTools.p(TAG,entity.webName +" ,new instance ");

            fragment = V2CBGFragment.newInstance(entity);
            caches.put(subWebId,new WeakReference<Fragment>(fragment));
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public float getPageWidth(int position) {
        return  1f;
    }

    public Fragment   getItemFragment(int subWebId){

        if(caches.containsKey(subWebId)){
            // Returns null both when no fragment was ever made for the id and when the cached one
            // has been collected.
            return caches.get(subWebId).get();
        }

        return null;

    }

    @Override
    public int getCount() {
        return  entities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return  entities.get(position).webName;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void refreshData(List<V2SubWebSitValidEntity> data){
        entities.clear();
        entities.addAll(data);
        caches.clear();
        notifyDataSetChanged();
    }

    public  void  clearCachePager(){
        // Empties the page list as well as the cache, so the pager shows no pages until
        // refreshData supplies new entries.
        entities.clear();
        caches.clear();
        notifyDataSetChanged();
    }
}
