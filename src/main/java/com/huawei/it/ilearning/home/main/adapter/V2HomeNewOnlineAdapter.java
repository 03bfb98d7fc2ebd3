/*
 * Binds a list of V2HomeLikeItem course records to list rows built from the v2_home_like_item
 * layout. getView reuses a row when one is passed in and reads its ViewHolder back from the view
 * tag; otherwise it inflates a new row and stores a fresh holder as the tag. Either way,
 * setItemData then fills that holder from the item at the given position. The row shows the course
 * name and the print count, and ImageLoader loads the cover into the row from the address that
 * Url.getImageUrl builds.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeLikeItem;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新上线 适配器
 * 
 */
public class V2HomeNewOnlineAdapter extends BasicAdapter<V2HomeLikeItem> {
	private List<V2HomeLikeItem> mdata;
	/**
	 * Holds the item most recently bound by setItemData and is overwritten on each call.
	 */
	V2HomeLikeItem mItem;
	
	public V2HomeNewOnlineAdapter(Context context,List<V2HomeLikeItem> data) {
		super(context, data);
		mContext = context;
		mdata = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup mViewGroup) {
		ViewHolder mviewHolder;
		if (convertView == null) {
			// The row is inflated with a null parent. The holder caches its three child views, so
			// a reused row skips findViewById.
			convertView = inflater.inflate(R.layout.v2_home_like_item, null);
			mviewHolder = new ViewHolder(convertView);
			convertView.setTag(mviewHolder);
		} else {
			mviewHolder = (ViewHolder) convertView.getTag();
		}
						
		setItemData(position,mviewHolder);
		return convertView;
	}


	private void setItemData(int position, ViewHolder mMviewHolder) {

		mItem = getItem(position);
		mMviewHolder.homelike_item_content.setText(TextUtils.isEmpty(mItem
				.getCourseName()) ? "" : mItem.getCourseName());

		// The count text is blank when printCount is null or empty. Otherwise the home_top_msg
		// string is appended, so "12" is shown as "12" followed by that string.
		mMviewHolder.homelike_item_num
				.setText(TextUtils.isEmpty(mItem.getPrintCount()) ? "" : mItem
						.getPrintCount() + mContext.getString(R.string.home_top_msg));
			
			// The image is requested on every bind, reused rows included, so the view always gets
			// the cover of the current position.
			ImageLoader.getInstance().displayImage(Url.getImageUrl(mItem.getCover()),
					mMviewHolder.homelike_item__cover,
					Options.normarl());
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView homelike_item_content, homelike_item_num;
		private ImageView homelike_item__cover;
		public ViewHolder(View itemView) {
			super(itemView);
			homelike_item__cover = (ImageView) itemView.findViewById(R.id.homelike_item__cover);
			homelike_item_content = (TextView) itemView.findViewById(R.id.homelike_item_content);
			homelike_item_num = (TextView) itemView.findViewById(R.id.homelike_item_num);
		}		
	}
}
