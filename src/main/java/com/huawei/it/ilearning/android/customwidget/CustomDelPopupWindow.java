/*
 * A popup with a delete-item button, plus a delete-all button when the two-argument constructor is
 * used, shown centred above an anchor view. Each constructor inflates its layout and measures it
 * once, so the popup size is known before it is shown. Click handlers are attached only by
 * setOnPopupListener, so it must be called before the buttons respond. showPopupWindow stores the
 * tag that is later passed back to delItem.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.PublicUtil;

/**
 * 自定义弹出Popupwindow.
 */
@SuppressWarnings("deprecation")
public class CustomDelPopupWindow extends PopupWindow {
	private Context context;
	
	private LayoutInflater inflater;
	
	private LinearLayout lly_delete_item;
	private LinearLayout lly_delete_all;
	private View view;
	
	private PopupListener popupListener;
	/**
	 * Set by each showPopupWindow call and -1 until the first one.
	 */
	private int tag = -1;
	
	public CustomDelPopupWindow(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.popwindow_item_delete, null);
		lly_delete_item = (LinearLayout) view.findViewById(R.id.lly_delete_item );
		setPopupWindow();
	}
	
	
	public CustomDelPopupWindow(Context context,boolean delAll) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.popwindow_item_delete_all, null);
		lly_delete_item = (LinearLayout) view.findViewById(R.id.lly_delete_item );
		lly_delete_all = (LinearLayout) view.findViewById(R.id.lly_delete_all);
		setPopupWindow();
	}
	
	private void setPopupWindow(){
		setContentView(view);
		// 不限制尺寸测量内容大小
		view.measure(0, 0);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
				R.color.transport));
		this.setBackgroundDrawable(dw);
		this.setWidth(view.getMeasuredWidth());
		this.setHeight(view.getMeasuredHeight());
		// Together with the background, being outside-touchable and focusable lets a tap outside
		// the popup close it.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}
	
	private void addPopupListener(){
		// The single-item constructor leaves lly_delete_all null, so a handler is attached only to
		// the buttons that exist.
		if(lly_delete_item != null){
			lly_delete_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup is closed before the callback runs. popupListener is read at click
					// time, so the most recently set listener is used.
					dismissPop();
					popupListener.delItem(v,tag);
				}
			});
		}
		
		if(lly_delete_all != null){
			lly_delete_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dismissPop();
					popupListener.delAll(v);
				}
			});
		}
	}
	
	public void showPopupWindow(final View v,int tag) {
		this.tag = tag;
		if (isShowing()) {
			this.dismiss();
		}
		int x = 0;
		int y = 0;
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Example: an anchor at x=100 that is 200 wide with a popup 120 wide gives x = 100 + 40 =
		// 140, so the popup is centred. y puts the popup's bottom edge on the anchor's top,
		// clamped so it stays below the status bar.
		x = location[0] + (v.getMeasuredWidth() - view.getMeasuredWidth()) / 2;
		y = location[1] - view.getMeasuredHeight();
		if (y < PublicUtil.getStatusBarHeight(v)) {
			y = PublicUtil.getStatusBarHeight(v);
		}
		final int xParam = x;
		final int yParam = y;
		// The popup is shown 100 ms later at the coordinates captured here.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAtLocation(v, Gravity.NO_GRAVITY, xParam, yParam);
			}
		}, 100);
	}
	
	public void dismissPop(){
		if(isShowing()){
			this.dismiss();
		}
	}
	
	public void setOnPopupListener(PopupListener popupListener){
		this.popupListener = popupListener;
		// Each call attaches the click handlers again, replacing the ones set before.
		addPopupListener();
	}
	
	public interface PopupListener{
		public void delItem(View v,int tag);
		public void delAll(View v);
	}

}
