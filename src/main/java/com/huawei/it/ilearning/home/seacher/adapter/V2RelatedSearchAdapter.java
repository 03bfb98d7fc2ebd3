/*
 * Adapts a list of course entities to search suggestion rows. Each row shows the item's DRETITLE,
 * passed with the current keyword through StringHelper.getFormattedString and rendered as HTML.
 * setKeyWord should be called before rows are bound, because getView reads keyWord on every call.
 */
package com.huawei.it.ilearning.home.seacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.utils.StringHelper;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;

import java.util.List;

public class V2RelatedSearchAdapter extends BasicAdapter<V2WholeCourse2Entity> {
	private String keyWord;
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public V2RelatedSearchAdapter(Context context,
			List<V2WholeCourse2Entity> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view creates its holder, and the holder tags itself onto the view. A recycled view
		// returns that same holder through getTag, so findViewById is skipped.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.v2_item_search_related, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvw_search_content.setText(Html.fromHtml(StringHelper.getFormattedString(
				keyWord, getItem(position).DRETITLE)));
		return convertView;
	}

	public void clear() {
		// Nothing is cleared or notified when no list is held.
		if (datas != null) {
			datas.clear();
			notifyDataSetChanged();
		}
	}

	static final class ViewHolder {
		TextView tvw_search_content;

		public ViewHolder(View view) {
			tvw_search_content = (TextView) view
					.findViewById(R.id.tvw_search_content);
			view.setTag(this);
		}
	}
}
