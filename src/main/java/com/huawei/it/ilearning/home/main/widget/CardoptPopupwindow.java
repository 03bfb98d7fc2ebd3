/*
 * A full-screen popup offering delete, stick and cancel actions for a card. The constructor
 * inflates the layout, wires each row and dims the host activity's window right away. The dismiss
 * listener restores that dim. Delete and stick dismiss the popup first and then notify the
 * cardoptPopupListener, while cancel only dismisses. Passing hidedelete as 0 removes the delete
 * row, as hideDelete does later.
 */
package com.huawei.it.ilearning.home.main.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;

public class CardoptPopupwindow extends PopupWindow {
	private TextView tv_deletel,tv_stick,tv_cancel;
	private LinearLayout layout_deletel,layout_stick,layout_cancel;
	private View popView;

	/*
	 * cardoptPopupListener监听事件
	 * */
    public interface cardoptPopupListener{
		public void deleteClick(View v);
		public void stickClick(View v);
		public void cancelClick(View v);
	}




	/**
	 * hidedelete equal to 0 hides the delete row, and any other value shows it. listener may be
	 * null, since both callbacks check for it.
	 */
	public CardoptPopupwindow(final Activity context,int hidedelete, final cardoptPopupListener listener ) {
		super(context) ;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the popup's size comes from setWidth and setHeight below
		// rather than from the layout's root parameters.
		popView = inflater.inflate(R.layout.v2_home_cardpopwin, null);
		layout_deletel = (LinearLayout) popView.findViewById(R.id.layout_delete);
		if(hidedelete==0){
			layout_deletel.setVisibility(View.GONE);
		}
		layout_deletel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback restores the window alpha through onDismiss
				// before the listener reacts.
				dismiss();
				if(listener != null)
					listener.deleteClick(v);
			}
		});

		layout_stick = (LinearLayout) popView.findViewById(R.id.layout_stick);
		layout_stick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null){
					listener.stickClick(v);
				}

			}
		});

		layout_cancel = (LinearLayout) popView.findViewById(R.id.layout_cancel);
		layout_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup and reports nothing to the listener.
				dismiss();

			}
		});

		setContentView(popView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup receives key events such as back while it is showing.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0646464);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.cardopt_pop_animation);
		// The dim is applied when the popup is built. The dismiss listener below sets alpha back
		// to 1.0, so every way of closing the popup undoes it.
		setWindowAlpha(context);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				resetWindowAlpha(context);
			}
		});
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	//隐藏删除按钮
	public void hideDelete(){
		layout_deletel.setVisibility(View.GONE);
	}

	private void setWindowAlpha(Activity context) {
		// The alpha belongs to the activity's whole window, so the entire screen dims, not only
		// the area behind the menu.
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		params.alpha = 0.7f; // 0.0 - 1.0
		context.getWindow().setAttributes(params);
	}

	private void resetWindowAlpha(Activity context) {
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		params.alpha = 1.0f;
		context.getWindow().setAttributes(params);
	}

}
