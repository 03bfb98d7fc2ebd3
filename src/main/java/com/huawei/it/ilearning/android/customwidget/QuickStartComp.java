/*
 * A compact learning-status badge: a 25 dp icon followed by small centred text, both created in
 * code. setState switches the badge among the public LEARNING_STATE constants and stores the last
 * requested value in currentState.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;

public class QuickStartComp extends LinearLayout {

	public static final int LEARNING_STATE_NONE = -1;
	public static final int LEARNING_STATE_INVALID = 0;
	public static final int LEARNING_STATE_START = 1;
	public static final int LEARNING_STATE_PROGRESS = 2;
	public static final int LEARNING_STATE_ATTENDED = 3;
	public static final int LEARNING_STATE_OTHER = 4;

	private ImageView stateImg;
	private TextView stateTxt;
	private int currentState;

	public QuickStartComp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both shorter constructors end up here, so init runs for every instance.
		init(getContext());
	}

	public QuickStartComp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickStartComp(Context context) {
		this(context, null);
	}

	/**
	 * Orientation is not set here, so unless XML sets it, the text sits beside the icon under
	 * LinearLayout's horizontal default.
	 */
	private void init(Context context) {

		// icon
		stateImg = new ImageView(context);
		LinearLayout.LayoutParams stateImgParams = new LayoutParams(
				BitmapUtil.dip2px(context, 25), BitmapUtil.dip2px(context, 25));
		addView(stateImg, stateImgParams);

		// text
		stateTxt = new TextView(context);
		stateTxt.setTextColor(getResources().getColor(R.color.state_text_color));
		// The size is 8 in scaled pixels. setMinEms(6) below keeps the label at least six ems
		// wide, so short and long labels give the same minimum width.
		stateTxt.setTextSize(8);
		stateTxt.setMinEms(6);
		stateTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams stateTxtParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		stateTxtParams.setMargins(0, BitmapUtil.dip2px(context, 2), 0, 0);
		addView(stateTxt, stateTxtParams);

	}

	public void setState(int state) {

		// Stored before the switch, so even NONE, which returns early, is recorded.
		currentState = state;

		// Any value that matches no case, such as OTHER (4), falls through with this launcher icon
		// and empty text.
		int stateResId = R.drawable.ic_launcher;
		String stateStr = "";

		switch (state) {
		case LEARNING_STATE_NONE:
			// Returns before touching either view, so the previous icon and text remain on screen.
			return;

		// INVALID and START share the "START" label and differ only in their icon.
		case LEARNING_STATE_INVALID:
			stateResId = R.drawable.icon_start_overdue;
			stateStr = "START";
			break;
		case LEARNING_STATE_START:
			stateResId = R.drawable.icon_start;
			stateStr = "START";
			break;
		case LEARNING_STATE_PROGRESS:
			stateResId = R.drawable.icon_in_progress;
			stateStr = "IN PROGRESS";
			break;
		case LEARNING_STATE_ATTENDED:
			stateResId = R.drawable.icon_attended;
			stateStr = "ATTENDED";
			break;
		}

		stateImg.setImageResource(stateResId);
		stateTxt.setText(stateStr);

	}

}
