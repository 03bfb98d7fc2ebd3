/*
 * A base list adapter that keeps a list of items and a page number, so that paged results can
 * either replace the list or be appended to it. Subclasses supply getView; the base class handles
 * counting, item lookup, the empty-state image and reordering. getViewHolder builds a view-holder
 * object by reflection and fills its fields with child views whose resource ids are looked up by
 * name.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.android.R;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 列表公用adapter
 * 
 */
public abstract class PublicAdapter<T> extends BaseAdapter {

    /**
     * The constructor stores the caller's list reference, so later changes through refresh or
     * updateNotNotity affect that same list.
     */
    protected List<T> datas = null;

    /**
     * Page numbers start at 1. refresh treats page 1 as a fresh load and any later page as an
     * append.
     */
    protected int currentPage = 1;

    protected int pageSize = 10;
    
    
    protected LayoutInflater inflater = null;

    protected Context mContext = null;
    
    private ImageView mImage;
    
    
    public PublicAdapter(Context context, List<T> data){
        mContext = context;
        if (data == null) {
            datas = new ArrayList<T>();
        } else {
            datas = data;
        }

        inflater = LayoutInflater.from(context);
        // Inflated once with no parent and returned by getEmptyView, so callers can attach it as
        // the list's empty view.
        mImage=(ImageView)inflater.inflate(R.layout.empty_img, null);
    }
    
    public PublicAdapter(Context context){
       this(context, null);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setEmptyImage(int style){
        mImage.setImageResource(style);
    }
        
    public void refresh(List<T> objs) {
        refresh(objs, true);
    }
    
    public void refresh(List<T> objs, boolean isNotify) {
        // With currentPage 2 and an empty result, the current list is kept. With currentPage 1 it
        // is cleared. With currentPage 2 and 10 items, the 10 items are appended.
        if (objs == null || objs.size() == 0) {
            if (currentPage != 1) {
                return;
            }
            datas.clear();
        } else {
            if (currentPage == 1) {
                datas.clear();
            }
            datas.addAll(objs);
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
    
    /**
     * The pre-increment returns the new page, so the caller can request page 3 right after being
     * on page 2.
     */
    public int loadingNextPage() {
        return ++currentPage;
    }

    public int loadingFirstPage() {
        return currentPage = 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
   

    public View getEmptyView(){
        return mImage;
    }
    
    public List<T> getData(){
        return datas;
    }
    
    public void setData(List<T> data){
        datas = data;
    }
    
    public Object getViewHolder(PublicAdapter<T> adapter, Class<?> viewClz, View view) {
        try {
            Field[] fields = viewClz.getDeclaredFields();
            // The holder is built from its first declared constructor, which is given the adapter
            // as its only argument.
            Constructor<?> cons = viewClz.getDeclaredConstructors()[0];
            cons.setAccessible(true);
            Object holder = cons.newInstance(adapter);
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i].getName();
                // Each declared field's name is used as the resource id name, so a field named
                // "title" receives the view with id title.
                View childView = view.findViewById(mContext.getResources().getIdentifier(fieldName, "id",
                        mContext.getPackageName()));
                fields[i].set(holder, childView);
            }
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Object getViewHolder(PublicAdapter<T> adapter, Class<?>viewClz,
            View view, String[] classFieldName, String[] idsName) {
        try {
            Field[] fields = viewClz.getDeclaredFields();
            Constructor<?> cons = viewClz.getDeclaredConstructors()[0];
            cons.setAccessible(true);
            Object holder = cons.newInstance(adapter);
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; i < fields.length; i++) {
                // classFieldName and idsName are paired by index. A field with no matching entry
                // is left unset.
                for (int j = 0; j < classFieldName.length; j++) {
                    if (classFieldName[j].equals(fields[i].getName())) {
                        View childView = view.findViewById(mContext.getResources().getIdentifier(idsName[j], "id",
                                mContext.getPackageName()));
                        fields[i].set(holder, childView);
                        break;
                    }
                }
            }
            LogUtil.debug(holder.toString());
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * The item is found with indexOf, which uses equals, and nothing is done if it is absent.
     */
    public void updateNotNotity(T obj){
        int index = datas.indexOf(obj);
        if( index >= 0){
            updateNotNotity(index, obj);
        }
    }
    
    public void updateNotNotity(int index,T obj){
        if( index >= 0){
            try {
                if (this.datas.contains(obj) && index >= this.datas.size()) {
                    return;
                }
                // Moves the item to index without notifying the view. For [a,b,c], calling
                // update(0,c) removes c and inserts it at 0, giving [c,a,b].
                this.datas.remove(obj);
                this.datas.add(index, obj);
            } catch (Exception e) {
            }
        }
    }

}
