package com.huawei.it.ilearning.android.activity.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 
 * 详情公用adapter 课程，topic等
 * 
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> lstFragment;
    
    public DetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return lstFragment==null?0:lstFragment.size();
    }
    
    /**
     * Copies pLst into the adapter's own list, so later changes to pLst are not seen here. A null
     * or empty pLst leaves no pages. It always notifies, so every page is rebuilt.
     */
    public void setContent(ArrayList<Fragment> pLst){
        if(null == lstFragment){
            lstFragment = new ArrayList<Fragment>();
        }
        lstFragment.clear();
        if(pLst != null){
            lstFragment.addAll(pLst);
        }
        notifyDataSetChanged();
    }
    
    public ArrayList<Fragment> getContent(){
        // This is the live internal list, not a copy. Changes made through it need
        // notifyDataSetChanged before the pager sees them.
        return lstFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 0 while lstFragment is null, so the pager never asks for an item in that
        // state.
        return lstFragment==null?null:lstFragment.get(position);
    }
    
    // The id is tied to the fragment instance, so a new fragment at the same position gets its own tag
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(lstFragment.get(position));
    }
    
    // -2: every item is reported as changed, so pages are rebuilt on notifyDataSetChanged
    @Override  
    public int getItemPosition(Object object)   {
        return -2;
    }  
    
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        super.destroyItem(container, position, object);     
    }  

}
