/*
 * A BaseAdapter for a dragging GridView that shows each item's name and image in a recycled cell.
 * During a drag, hidePosition hides the cell under the finger: hideView sets it, swapView moves
 * the data and keeps the moved item hidden at its new index, and showHideView clears it. Each
 * change calls notifyDataSetChanged so the grid redraws, and swapView also records in isChange
 * that the order was edited.
 */
package com.huawei.it.ilearning.home.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntityItem;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 拖动gridview的数据适配器
 */
public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<V2HomeSecondListEntityItem> mdatas;
	/**
	 * 被隐藏的item的位置
	 */
	private int hidePosition = -1;

	private V2HomeSecondListEntityItem mV2HomeSecondListEntityItem;
	private LayoutInflater mFrom;

	/**
	 * Becomes true on the first swapView and is never reset here.
	 */
	private boolean isChange;

	public GridViewAdapter(Context context, List<V2HomeSecondListEntityItem> strList) {
		this.mContext = context;
		this.mdatas = strList;
		mFrom = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mdatas.size();
	}

	@Override
	public V2HomeSecondListEntityItem getItem(int position) {
		return mdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow position rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder mItemViewHolder;
		if (convertView == null) {
			convertView = mFrom.inflate(R.layout.v2_home_advertisement_ii, null);
			// Padding is set only when a cell is first inflated; a reused convertView keeps it.
			convertView.setPadding(0, 0, 0, 20);
			mItemViewHolder = new ItemViewHolder(convertView);
			convertView.setTag(mItemViewHolder);
		}else{
			mItemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		mV2HomeSecondListEntityItem = mdatas.get(position);
		mItemViewHolder.textView.setText(mV2HomeSecondListEntityItem.getIconName());
		mItemViewHolder.handleView.setmDrawableRadius(40.0F);
		ImageLoader.getInstance().displayImage(Url.getImageUrl(mV2HomeSecondListEntityItem.getAttachmentId()),mItemViewHolder.handleView, Options.normarl());
		// Because cells are recycled, visibility must be set on every call, or a reused cell could
		// stay hidden.
		if (position != hidePosition) {
			mItemViewHolder.item.setVisibility(View.VISIBLE);
		} else {
			mItemViewHolder.item.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<V2HomeSecondListEntityItem> getData() {
		return mdatas;
	}

	/**
	 * 隐藏拖动的item
	 * 
	 * @param pos
	 */
	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}

	/**
	 * 显示拖动的item
	 */
	public void showHideView() {
		hidePosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * 删除拖动的item
	 * @param pos
	 */
	public void removeView(int pos) {
		mdatas.remove(pos);
		notifyDataSetChanged();
	}

	/**
	 * 互换拖动的两个item的位置
	 * @param draggedPos 拖动开始未位置
	 * @param destPos    拖动结束的位置
	 */
	public void swapView(int draggedPos, int destPos) {
		// 从前向后拖动，其他item的位置依次前移
		if (draggedPos < destPos) {
			// Inserting first and removing second moves the item. For [A,B,C,D] with 0→2: add at 3
			// gives [A,B,C,A,D], then removing index 0 gives [B,C,A,D], so A ends at index 2.
			mdatas.add(destPos + 1, getItem(draggedPos));
			mdatas.remove(draggedPos);
		}
		// 从后向前拖动，其他item的位置依次后移
		else if (draggedPos > destPos) {
			mdatas.add(destPos, getItem(draggedPos));
			// For [A,B,C,D] with 3→1: add at 1 gives [A,D,B,C,D], and the original D is now at
			// index 4, which is removed to give [A,D,B,C].
			mdatas.remove(draggedPos + 1);
		}
		// Keeps the moved item hidden at its new index while the drag goes on.
		hidePosition = destPos;
		notifyDataSetChanged();
		isChange = true;
	}
	
	public boolean isChange(){
		return isChange;
	}

	/**
	 * Holds the three looked-up views of a cell, so getView reads them from the tag instead of
	 * searching again.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder{
		
		public final TextView textView;
		public final CircleImageView handleView;
		public final LinearLayout item;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			textView = (TextView)itemView.findViewById(R.id.tvw_advertisement);
			handleView = (CircleImageView)itemView.findViewById(R.id.img_advertisement);
			item = (LinearLayout)itemView.findViewById(R.id.ll_advertisement);
			
		}
		
	}
}
