/*
 * Builds favorite rows from the activity_collect_item layout, each with a rounded image and a
 * name. getView inflates on demand and sizes only the image from the screen width read in the
 * constructor. It stores a CollectViewHolder as the row tag. Binding goes through the holder's
 * setData, which receives the item from getItem(position).
 */
package com.huawei.it.ilearning.plans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.plans.R;
import com.huawei.it.ilearning.plans.entity.V2MyCollectResultEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V2MyCollectSubAdapter extends BasicAdapter<V2MyCollectResultEntity> {

	private LayoutInflater inflater;
	/**
	 * Starting value only; the constructor replaces it with the display width in pixels.
	 */
	private int screenWidth = 720;

	public V2MyCollectSubAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectViewHolder viewHodler = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_collect_item, null);
			viewHodler = new CollectViewHolder(convertView);

			// The image is 1.78 times as wide as it is high. On a 1080-pixel screen that is 234
			// high and 416 wide.
			viewHodler.mycollect_img.getLayoutParams().width = (int)(((screenWidth / 6) * 1.3f) * 1.78f);
			viewHodler.mycollect_img.getLayoutParams().height = (int)((screenWidth / 6) * 1.3f);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (CollectViewHolder) convertView.getTag();
		}
		// getItem's result goes straight to setData, which calls its getters, so the item at this
		// position must not be null.
		viewHodler.setData(getItem(position));
		return convertView;

	}

	/**
	 * Keeps the two views found in the inflated row; the RecyclerView superclass only receives the
	 * item view.
	 */
	private class CollectViewHolder extends RecyclerView.ViewHolder {

		private CircleImageView mycollect_img;
		private TextView mycollect_name;
		public CollectViewHolder(View itemView) {
			super(itemView);
			mycollect_img = (CircleImageView) itemView.findViewById(R.id.mycollect_img);
			mycollect_name = (TextView) itemView.findViewById(R.id.mycollect_name);
		}

		/**
		 * Loads the image by picture id, sets the name, then applies the 10-pixel corner radius on
		 * each bind.
		 */
		public void setData(V2MyCollectResultEntity entity) {
			ImageLoader.getInstance().displayImage(Url.getImageUrl(String.valueOf(entity.getRelationPicId())), mycollect_img, Options.normarl());
			mycollect_name.setText(entity.getRelationName());
			mycollect_img.setmDrawableRadius(10f);
		}
	}
}
