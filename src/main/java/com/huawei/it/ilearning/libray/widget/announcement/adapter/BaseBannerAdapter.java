/*
 * Base adapter for VerticalBannerView: a subclass creates an item view in getView and binds one
 * data element into it in setItem.
 */
package com.huawei.it.ilearning.libray.widget.announcement.adapter;

import android.view.View;

import com.huawei.it.ilearning.libray.widget.announcement.VerticalBannerView;

import java.util.List;

/**
 * 公告栏适配器：getView 创建条目View，setItem 绑定数据
 */
public abstract class BaseBannerAdapter<T> {

    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list are visible
     * here.
     */
    protected List<T> mDatas;

    public BaseBannerAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
