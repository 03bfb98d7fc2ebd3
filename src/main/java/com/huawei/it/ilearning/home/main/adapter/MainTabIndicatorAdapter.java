/*
 * Supplies the tab labels for an Indicator strip, one per sub-site entry, by showing each entry's
 * webName in a recycled TextView. Callers hand a new list to refreshData, which replaces the
 * adapter's own copy and triggers a redraw; getCount and getView then read that copy.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.libray.widget.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

public class MainTabIndicatorAdapter extends Indicator.IndicatorAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The adapter's own list; refreshData copies entries into it, so later adding or removing
     * items in the caller's list does not change what is shown here.
     */
    private List<V2SubWebSitValidEntity> mDatas = new ArrayList<>();

    public MainTabIndicatorAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_card_cbg_indicator, parent, false);
        }

        // The cast requires the root of the inflated item layout to be a TextView. A null entry
        // leaves whatever text a recycled view already held.
        TextView textView = (TextView) convertView;

        V2SubWebSitValidEntity mV2SubWebSitValidEntity = mDatas.get(position);

        if (mV2SubWebSitValidEntity != null) {
            textView.setText(mV2SubWebSitValidEntity.webName);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    public void refreshData(List<V2SubWebSitValidEntity> datas) {
        // Clearing runs before addAll, so a null list first empties the copy and then throws from
        // addAll.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
