/*
 * Feeds a fixed grid of nine menu items, each an icon and a string resource. The items are built
 * once in the constructor and never change. Every row's height is a third of the grid height
 * passed in. refreshStatus toggles a badge flag, and the badge appears only on an item whose text
 * is the mine_message string.
 */
package com.huawei.it.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.common.entity.V2MineEntity;

import java.util.ArrayList;
import java.util.List;

public class V2MineAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<V2MineEntity> mData;

	float gridItemHeight;
	private boolean mIshow;

	public V2MineAdapter(Context mContext, float gridHeight) {
		// Each item gets one third of the given height. For example, a grid height of 900 gives
		// rows 300 tall, truncated to int in getView.
		gridItemHeight = gridHeight / 3;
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
		// Every item reports id 0, so row ids cannot tell items apart.
		return 0;
	}
	
	/**
	 * Sets the badge flag and rebinds all rows so the change shows at once.
	 */
	public void refreshStatus(boolean status){
		mIshow=status;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v2_mine_item, null);
			// The layout params are set only on new inflations. Recycled views keep the height
			// they were given when created.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) gridItemHeight);
			convertView.setLayoutParams(param);
			holder = new ViewHolder();
			holder.icon=(ImageView) convertView.findViewById(R.id.item_icon);
			holder.tv=(TextView) convertView.findViewById(R.id.item_tv);
			holder.item_news = (ImageView) convertView.findViewById(R.id.item_news);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		V2MineEntity mV2MineEntity = mData.get(position);
		holder.icon.setImageResource(mV2MineEntity.getId_icon());
		holder.tv.setText(mV2MineEntity.getMo_kuai());
		// Compares the text resource id against mine_message, and the badge shows only while
		// mIshow is true. Every other row hides it with GONE.
		if(mV2MineEntity.getMo_kuai()==R.string.mine_message && mIshow){
		    holder.item_news.setVisibility(View.VISIBLE);
		}else{
			holder.item_news.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Display order follows the order of the add calls, not the declarations. The guide item is
	 * third, after booking and lectures.
	 */
	private List<V2MineEntity> getDataEntity() {
		List<V2MineEntity> mData = new ArrayList<V2MineEntity>();
		V2MineEntity yueke = new V2MineEntity(R.drawable.btn_icon_yueke, R.string.cb_courses_booking);
		V2MineEntity beike = new V2MineEntity(R.drawable.btn_icon_beike, R.string.lectures);
		V2MineEntity jilu = new V2MineEntity(R.drawable.btn_icon_jilu, R.string.courses_record);
		V2MineEntity jifen = new V2MineEntity(R.drawable.btn_icon_jifen, R.string.mine_jifen);
		V2MineEntity kechou = new V2MineEntity(R.drawable.btn_icon_kechou, R.string.s_course_pay);
		V2MineEntity rongyu = new V2MineEntity(R.drawable.btn_icon_rongyu, R.string.personal_my_honor);
		V2MineEntity xueyuan = new V2MineEntity(R.drawable.btn_icon_xueyuan, R.string.mine_number);
		V2MineEntity chengjiu = new V2MineEntity(R.drawable.btn_icon_chengjiu, R.string.pc_my_success);
		V2MineEntity yindao = new V2MineEntity(R.drawable.icon_menu_guide, R.string.yindao);
		mData.add(yueke);
		mData.add(beike);
		mData.add(yindao);
		mData.add(jilu);
		mData.add(kechou);
		mData.add(jifen);
		mData.add(rongyu);
		mData.add(chengjiu);
		mData.add(xueyuan);
		return mData;
	}

	private static class ViewHolder {
		private ImageView icon;
		private TextView tv;
		private ImageView item_news;
	}
}
