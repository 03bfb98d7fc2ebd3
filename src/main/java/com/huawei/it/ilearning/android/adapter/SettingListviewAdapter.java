/*
 * Lists the caller's strings in a settings popup, one TextView per entry, built in code instead of
 * inflated from a layout.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 设置弹出框的选项: one line of text per entry of the caller's list.
 */
public class SettingListviewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> strings;

	public SettingListviewAdapter(Context context, List<String> strings) {
		this.mContext = context;
		this.strings = strings;
	}

	@Override
	public int getCount() {
		return strings == null ? 0 : strings.size();
	}

	@Override
	public Object getItem(int position) {
		return strings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes a recycled view is always a TextView made by this adapter.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// 12 dp is converted to pixels: at density 2.0 the padding is 24 px on every side.
			int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			// setTextSize with a single argument is in sp.
			tv.setTextSize(16);
		}
		tv.setText(strings.get(position));
		return tv;
	}
}
