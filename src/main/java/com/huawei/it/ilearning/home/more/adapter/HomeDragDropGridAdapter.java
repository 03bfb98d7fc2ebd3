/*
 * A RecyclerView adapter for the draggable icon grid that edits the list it is given in place. A
 * touch-down on an item tells the OnStartDragListener to start a drag. Moves and dismissals,
 * reported through ItemTouchHelperAdapter, then reorder or remove entries and notify the
 * RecyclerView. The activity reads isChange and getData at exit to decide whether to send, and
 * what to send.
 */
package com.huawei.it.ilearning.home.more.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntityItem;
import com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface.ItemTouchHelperAdapter;
import com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface.ItemTouchHelperViewHolder;
import com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface.OnStartDragListener;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeDragDropGridAdapter extends RecyclerView.Adapter<HomeDragDropGridAdapter.ItemViewHolder> implements ItemTouchHelperAdapter{

	private List<V2HomeSecondListEntityItem> mdatas;
	
	private V2HomeSecondListEntityItem mV2HomeSecondListEntityItem;
	
	private final OnStartDragListener mDragStartListener;

	private boolean isChange;
	
	/**
	 * The 720 is replaced in the constructor by the real display width in pixels.
	 */
	private int screenWidth = 720;
	
	
	public HomeDragDropGridAdapter(Context context,List<V2HomeSecondListEntityItem> datas,OnStartDragListener dragStartListener) {
		mdatas = datas;
		mDragStartListener = dragStartListener;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}
	
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_home_advertisement_ii, parent,
				false);
		// The top padding of 50 and bottom padding of 20 space out the grid rows.
		view.setPadding(0,50,0,20);
		ItemViewHolder itemViewHolder = new ItemViewHolder(view);
		return itemViewHolder;
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, int position) {
		mV2HomeSecondListEntityItem = mdatas.get(position);
		holder.textView.setText(mV2HomeSecondListEntityItem.getIconName());
		// The icon is a square sized at 13% of the screen width; for example, a width of 1080
		// gives (int)(140.4) = 140 pixels per side.
		holder.handleView.getLayoutParams().height = (int) (screenWidth * 0.13f);
		holder.handleView.getLayoutParams().width = (int) (screenWidth * 0.13f);
		ImageLoader.getInstance().displayImage(Url.getImageUrl(mV2HomeSecondListEntityItem.getAttachmentId()),holder.handleView, Options.normarl());
		holder.item.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts the drag. Returning false leaves the event unconsumed,
                // so other touch handling still sees it.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
	}
	
	@Override
	public int getItemCount() {
		return mdatas == null ? 0 : mdatas.size();
	}
	
	public List<V2HomeSecondListEntityItem> getData() {
		// Every call also triggers a full rebind of the list.
		notifyDataSetChanged();
		return mdatas;
	}
	
	public V2HomeSecondListEntityItem getItem(int position) {
		return mdatas.get(position);
	}
	

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{
		public final TextView textView;
		public final CircleImageView handleView;
		public final LinearLayout item;

		public ItemViewHolder(View itemView) {

			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tvw_advertisement);
			handleView = (CircleImageView) itemView.findViewById(R.id.img_advertisement); 
			item = (LinearLayout) itemView.findViewById(R.id.ll_advertisement);
		}
		@Override
		    public void onItemSelected() {
			  // Both states set color 0, a fully transparent background, so a selected item looks
			  // the same as an idle one.
			  itemView.setBackgroundColor(0);
		    }

		    @Override
		    public void onItemClear() {
		    	itemView.setBackgroundColor(0);
		    }
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// 从前向后拖动，其他item的位置依次前移
		if (fromPosition < toPosition) {
			// Same insert-then-remove move as in GridViewAdapter. For [A,B,C] with 0→1: add at 2
			// gives [A,B,A,C], then removing index 0 gives [B,A,C].
			mdatas.add(toPosition + 1, getItem(fromPosition));
			mdatas.remove(fromPosition);
		}
		// 从后向前拖动，其他item的位置依次后移
		else if (fromPosition > toPosition) {
			mdatas.add(toPosition, getItem(fromPosition));
			mdatas.remove(fromPosition + 1);
		}
		isChange = true;
		// Notifies a single move rather than a full refresh, so the RecyclerView can animate the
		// item to its new slot.
		notifyItemMoved(fromPosition, toPosition);
        return false;
	}
	
	public boolean isChange(){
		return isChange;
	}
	
	@Override
	public void onItemDismiss(int position) {
		// The list is shared with the activity, so a dismissed item is also gone from the order it
		// sends.
		mdatas.remove(position);
        notifyItemRemoved(position);
		
	}

}
