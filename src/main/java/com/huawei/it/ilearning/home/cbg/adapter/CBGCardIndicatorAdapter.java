/*
 * Supplies one text tab per zone entry to an Indicator widget. refreshData replaces the backing
 * list and notifies the indicator, getCount reports the list size, and getView fills a recycled or
 * newly inflated TextView with the entry's zone name.
 */
package com.huawei.it.ilearning.home.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCardTagListEntity;
import com.huawei.it.ilearning.libray.widget.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

public class CBGCardIndicatorAdapter extends Indicator.IndicatorAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
	/**
	 * The adapter owns this list: refreshData copies the caller's items into it, so later changes
	 * to the caller's list do not show until the next refresh.
	 */
	private List<V2copyCBGCardTagListEntity> mDatas = new ArrayList<V2copyCBGCardTagListEntity>();
	
	
    public CBGCardIndicatorAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_card_cbg_indicator, parent, false);
        }
        // The cast requires the root of item_card_cbg_indicator to be a TextView itself.
        TextView textView = (TextView) convertView;
        V2copyCBGCardTagListEntity entity =mDatas.get(position);
        // A null entry skips setText, so a recycled view keeps the zone name it showed before.
        if(entity != null)
        {
        	textView.setText(entity.zonename);
        }
        return convertView;
    }

    @Override
    public int getCount() {
    	return mDatas.size();
    }
    
    public void refreshData(List<V2copyCBGCardTagListEntity> sources){
    	// Clearing first means a null sources list fails in addAll after the old items are already
    	// gone.
    	mDatas.clear();  
    	mDatas.addAll(sources);
    	this.notifyDataSetChanged();  
    }
}
