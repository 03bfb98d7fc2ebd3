/*
 * A small popup with a single create-shortcut row. It appears just above an anchor view and
 * forwards the tap to a CreateShortCutListener after dismissing itself. The constructor inflates
 * and measures the content once to size the window. setListener wires the click, and
 * showPopupWindow computes the position and shows the popup after a 100 ms post.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

@SuppressWarnings("deprecation")
public class CustomerCreateShortcutPopWindow extends PopupWindow{

	private Context context;
	private View view;
	private int tag = -1;
	
	private LinearLayout ll_create_shortcut;
	private CreateShortCutListener listener;
	
	public CustomerCreateShortcutPopWindow(Context context){
		this.context = context;

		view = View.inflate(context, R.layout.popwindow_create_lightapp_shortcut, null);
		ll_create_shortcut = (LinearLayout) view.findViewById(R.id.ll_create_shortcut);
		setPopupWindow();
	}
	
	public void setListener(CreateShortCutListener listener){
		this.listener = listener;
		addListener();
	}
	
	public void addListener(){
		// ll_create_shortcut is used without a null check, so the layout must contain that id. The
		// listener field is read at click time, so a later setListener replaces it.
		ll_create_shortcut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissWindow();
				// The boolean that createShortCut returns is not used here.
				listener.createShortCut(v);
			}
		});
	}
	
	public void dismissWindow(){
		if(isShowing()){
			this.dismiss();
		}
	}
	
	public void showPopupWindow(final View v) {
		
		if (isShowing()) {
			this.dismiss();
		}
		int x = 0;
		int y = 0;
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Centres on the anchor in screen coordinates, then shifts right by 5 dp converted to
		// pixels. For example, a left of 200, a width of 100 and a popup of 80 give 200 + 50 - 40
		// = 210 before that shift.
		x = location[0] + v.getMeasuredWidth()/2 - view.getMeasuredWidth()/2 + BitmapUtil.dip2px(context, 5);
		y = location[1] - view.getMeasuredHeight();
		// Keeps the popup below the status bar when the anchor sits too near the top.
		if (y < PublicUtil.getStatusBarHeight(v)) {
			y = PublicUtil.getStatusBarHeight(v);
		}
		final int xParam = x;
		final int yParam = y;
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAtLocation(v, Gravity.NO_GRAVITY, xParam, yParam);
			}
		}, 100);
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
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}
	
	public interface CreateShortCutListener{
		public boolean createShortCut(View v);
	}
	
}
