/*
 * Supplies a fixed grid of twelve "mine" menu tiles. The constructor builds the icon and label
 * resource pairs once and computes a uniform tile height from the screen width. getView inflates
 * or recycles a tile, sets its icon and label, and shows the badge only on the message tile while
 * refreshStatus has switched it on. The list never changes after construction; only the badge flag
 * does.
 */
package com.huawei.it.ilearning.home.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.entity.V2MineEntity;

import java.util.ArrayList;
import java.util.List;

public class V2MineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<V2MineEntity> mData;
	/**
	 * Tile height in pixels, applied to each newly inflated tile.
	 */
	float gridItemHeight;
	//是否显示红点
	private boolean mIshow;

	/**
	 * The height is a third of the screen width minus 100 px, with integer division done first: a
	 * 1080 px wide screen gives 1080 / 3 - 100 = 260 px, and screens narrower than 300 px give
	 * zero or less.
	 */
	public V2MineAdapter(Context mContext, float gridHeight) {
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		gridItemHeight = (screenWidth/3)-100;
		inflater = LayoutInflater.from(mContext);
		mData = getDataEntity();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so item ids cannot tell tiles apart.
		return 0;
	}

	/**
	 * notifyDataSetChanged makes the grid rebind the visible tiles, which shows or hides the badge
	 * on the message tile.
	 */
	public void refreshStatus(boolean isShow) {
		this.mIshow = isShow;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the root's layout params, so explicit grid params
			// with the fixed height are set here, truncating gridItemHeight to int.
			convertView = inflater.inflate(R.layout.v2_mine_item, null);
			convertView.setLayoutParams(
					new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) gridItemHeight));
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.item_news = (ImageView) convertView.findViewById(R.id.item_news);
			// The holder is stored in the tag so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		V2MineEntity mV2MineEntity = mData.get(position);
		holder.icon.setImageResource(mV2MineEntity.getId_icon());
		holder.tv.setText(mV2MineEntity.getMo_kuai());
		// The match is on the label resource, so only the mine_message tile can show the badge,
		// and visibility is set in both branches because a recycled view may carry the previous
		// tile's state.
		if (mV2MineEntity.getMo_kuai() == R.string.mine_message && mIshow) {
			holder.item_news.setVisibility(View.VISIBLE);
		} else {
			holder.item_news.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * List order fixes the grid positions 0 to 11, which puts the message tile at position 4.
	 */
	private List<V2MineEntity> getDataEntity() {
		List<V2MineEntity> mData = new ArrayList<V2MineEntity>();
		V2MineEntity entity1 = new V2MineEntity(R.drawable.mine_task, R.string.mine_task);
		V2MineEntity entity2 = new V2MineEntity(R.drawable.mine_record, R.string.mine_record);
		V2MineEntity entity3 = new V2MineEntity(R.drawable.mine_score, R.string.mine_score);
		V2MineEntity entity4 = new V2MineEntity(R.drawable.mine_zone, R.string.mine_zone);
		V2MineEntity entity5 = new V2MineEntity(R.drawable.mine_message, R.string.mine_message);
		V2MineEntity entity6 = new V2MineEntity(R.drawable.mine_discuss, R.string.mine_discuss);
		V2MineEntity entity7 = new V2MineEntity(R.drawable.mine_medal, R.string.mine_medal);
		V2MineEntity entity8 = new V2MineEntity(R.drawable.mine_student, R.string.mine_student);
		V2MineEntity entity9 = new V2MineEntity(R.drawable.mine_myface, R.string.mine_myface);
		V2MineEntity entity10 = new V2MineEntity(R.drawable.mine_iclass, R.string.mine_iclass);
		V2MineEntity entity11 = new V2MineEntity(R.drawable.mine_subscribe, R.string.mine_subscribe);
		V2MineEntity entity12 = new V2MineEntity(R.drawable.mine_mooc, R.string.mine_mooc);

		mData.add(entity1);
		mData.add(entity2);
		mData.add(entity3);
		mData.add(entity4);
		mData.add(entity5);
		mData.add(entity6);
		mData.add(entity7);
		mData.add(entity8);
		mData.add(entity9);
		mData.add(entity10);
		mData.add(entity11);
		mData.add(entity12);
		return mData;
	}

	private static class ViewHolder {
		private ImageView icon;
		private TextView tv;
		private ImageView item_news;
	}

}
