/*
 * Leaves data and paging to the course PublicAdapter and builds rows through three hooks: the
 * layout id, the holder lookup and the binding.
 */
package com.huawei.it.university.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表公用adapter：数据与分页沿用 activity.course.PublicAdapter，行视图由子类给出布局、Holder与绑定
 */
public abstract class PublicAdapter<T, H extends BaseHolder> extends
        com.huawei.it.ilearning.android.activity.course.PublicAdapter<T> {

    public PublicAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public PublicAdapter(Context context) {
        super(context);
    }

    /**
     * A recycled row is reused only when its tag is a holder; otherwise the item layout is
     * inflated and tagged.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null || !(convertView.getTag() instanceof BaseHolder)) {
            convertView = inflater.inflate(getItemViewLayoutId(position), null);
            holder = loadHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindView(position, getItem(position), holder);
        return convertView;
    }

    /**
     * Called once per inflated row; the holder it returns becomes the row's tag for later reuse.
     */
    protected abstract H loadHolder(View convertView);

    protected abstract int getItemViewLayoutId(int position);

    /**
     * Runs for every row, new or recycled, so it must set each holder field, or values from an
     * earlier item stay.
     */
    protected abstract void bindView(int position, T data, H holder);
}
