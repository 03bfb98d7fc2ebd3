/*
 * Lists search history terms, one string per row. A row view is inflated from
 * v2_item_search_related only when none is recycled, and its text is reset on every call.
 */
package com.huawei.it.ilearning.home.seacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.BasicAdapter;

/**
 * 搜索历史：每行一个搜索词
 */
public class V2SearchHisAdapter extends BasicAdapter<String> {

	public V2SearchHisAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.v2_item_search_related, null);
		}
		((TextView) convertView.findViewById(R.id.tvw_search_content)).setText(getItem(position));
		return convertView;
	}
}
