/*
 * Holds a list adapter's rows in one mutable list and tracks a page counter for paged loading. A
 * caller moves the counter with loadingNextPage or loadingFirstPage and then passes each fetched
 * page to refresh. On page 1 refresh replaces the rows; on later pages it appends them. getCount
 * and getItem read the list that was passed in or set, not a copy.
 */
package com.huawei.it.ilearning.libray;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter {
    /** 数据源 **/
    protected List<T> datas = null;
    /** 当前页 **/
    protected int currentPage = 1;
    /** 每页显示数量 **/
    protected int pageSize = 10;
    /** 此适配器上下文视图 **/
    protected LayoutInflater inflater = null;
    protected Context mContext = null;

    /**
     * A null list is replaced by a new empty ArrayList, so getCount starts at zero rather than
     * failing.
     */
    public BasicAdapter(Context context, List<T> data) {
        this.mContext = context;
        if (data == null) {
            datas = new ArrayList<T>();
        } else {
            datas = data;
        }
        inflater = LayoutInflater.from(context);
    }

    public BasicAdapter(Context context) {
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
        // The id is the position itself, so an item's id changes whenever rows shift.
        return position;
    }

    /**
     * 添加数据
     *
     * @param list
     *            数据列表
     */
    public void refresh(List<T> list) {
        refresh(list, true);
    }

    /**
     * 添加数据
     *
     * @param list
     *            数据列表
     * @param isNotify
     *            是否刷新视图
     */
    public void refresh(List<T> list, boolean isNotify) {
        // An empty or null page clears the rows only on page 1; on page 3, for example, it returns
        // without any change or redraw.
        if (list == null || list.size() == 0) {
            if (currentPage != 1) {
                return;
            } else {
                datas.clear();
            }
        } else {
            // Page 1 replaces the rows; for example, 10 rows plus a 10-item page 2 gives 20 rows.
            if (currentPage == 1) {
                datas.clear();
            }
            datas.addAll(list);
        }
        // With isNotify false, the caller must call notifyDataSetChanged later for the view to
        // show the change.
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

    public int loadingNextPage() {
        // Increments first and returns the new value, so page 1 yields 2.
        return (currentPage += 1);
    }

    public int loadingFirstPage() {
        currentPage = 1;
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getData() {
        return datas;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
    }

    /**
     * 更新数据集，不刷新视图
     * @param t
     */
    public void updateNotNotity(T t) {

        // Finds the item with equals; an item not in the list leaves it unchanged.
        int index = datas.indexOf(t);
        if (index >= 0) {
            updateNotNotity(index, t);
        }
    }

    /**
     * 指定位置更新数据
     * @param index
     * @param t
     */
    public void updateNotNotity(int index, T t) {

        if (index >= 0) {
            try {
                // Otherwise the item is moved to index, or inserted if absent; for example [a,b,c]
                // with c at 0 gives [c,a,b]. An index past the end makes add throw, and the empty
                // catch ignores it; the view is not redrawn.
                if (datas.contains(t) && index >= datas.size()) {
                    return;
                }
                datas.remove(t);
                datas.add(index, t);
            } catch (Exception e) {
            }

        }
    }
}
