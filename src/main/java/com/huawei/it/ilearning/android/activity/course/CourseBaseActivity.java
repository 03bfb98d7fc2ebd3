/*
 * Base screen for course activities that wires a shared top bar. initTopLayout finds the bar's
 * views, scales its height to the screen and registers this activity as their click listener. It
 * then shows the text button, the image button or neither on the right. onClick routes left-side
 * clicks to onLeftBtnClick, which closes the screen by default, and right-side clicks to
 * onRightBtnClick, which does nothing unless a subclass overrides it. Every getter returns null
 * until initTopLayout has run.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;

public class CourseBaseActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int BUTTON_STYLE_TXT = 32;
	public static final int BUTTON_STYLE_ICO = 16;

	/**
	 * Equals 48, distinct from 32 and 16. initTopLayout treats any value other than TXT or NONE,
	 * including ICO, as the icon style.
	 */
	public static final int BUTTON_STYLE_NONE = 16 * 3;

	// 基类初始化的Top 变量
	protected int taskId;
	protected String taskName;
	protected int activityFlag;

	public int getActivityFlag() {
		return activityFlag;
	}

	public void setActivityFlag(int activityFlag) {
		this.activityFlag = activityFlag;
	}

	private View leftBtn = null;

	private RelativeLayout rl_base_Line;
	private ImageView base_line;

	private View topView;

	private View left_img;

	private ImageButton right_btn_img = null;
	private ImageButton left_btn_img = null;
	private Button rightBtn = null;
	private TextView centerTxt = null;
	private View right_btn_layout = null;
	private int rightBtnStyle = BUTTON_STYLE_ICO;

	/**
	 * Default back behaviour; override it to act before or instead of finishing.
	 */
	public void onLeftBtnClick(View v) {
        finish();
    }

	public void onRightBtnClick(View v) {
	}

	@Override
	public void onClick(View v) {

		// Both ids lead here because left_img is the same view exposed as the left image button.
		if (v.getId() == R.id.left_btn || v.getId() == R.id.left_img) {
			onLeftBtnClick(v);
		}
		if (v.getId() == R.id.right_btn || v.getId() == R.id.right_btn_img
				||v.getId() == R.id.right_btn_layout) {

			onRightBtnClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化Top Layout
	 */
	protected void initTopLayout(int style) {
		// Needs a content view containing rl_top and the other bar ids already set. Otherwise
		// findViewById returns null and the first dereference throws.
		topView = this.findViewById(R.id.rl_top);
		ViewGroup.LayoutParams params = topView.getLayoutParams();
		params.height =getPercentHForDix(this,90);
		Log.d("test","initTop"+params.height);
		topView.setLayoutParams(params);
		leftBtn = this.findViewById(R.id.left_btn);
		left_img = this.findViewById(R.id.left_img);

		rightBtn = (Button) this.findViewById(R.id.right_btn);
		right_btn_img = (ImageButton) this.findViewById(R.id.right_btn_img);
		// Same view as left_img, fetched again with the ImageButton cast for getLeftImageButton.
		left_btn_img = (ImageButton) this.findViewById(R.id.left_img);

		centerTxt = (TextView) this.findViewById(R.id.center_txt);

		base_line = (ImageView) this.findViewById(R.id.base_line);
		rl_base_Line = (RelativeLayout) this.findViewById(R.id.rl_base_Line);
		right_btn_layout = this.findViewById(R.id.right_btn_layout);

		left_img.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		right_btn_layout.setOnClickListener(this);
		right_btn_img.setOnClickListener(this);

		this.rightBtnStyle = style;

		if (style == BUTTON_STYLE_TXT) {
			right_btn_img.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
		} else if (style == BUTTON_STYLE_NONE) {
			rightBtn.setVisibility(View.GONE);
			right_btn_img.setVisibility(View.GONE);
		} else {
			right_btn_img.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales a pixel height meant for a 1280-px-tall screen to the real screen height. With
	 * percent 90 on a 1920 px screen, 1920*90/1280 gives 135 px. The multiplication comes first,
	 * so integer division only drops the final remainder.
	 */
	private  int getPercentHForDix(Context ctx, int percent) {
		//获取当前分辨率下的高度 px
		int screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		Log.d("test","screen Height="+screenHeight);
		int resultHeight = screenHeight * percent / 1280 ;
		return resultHeight ;
	}

	protected TextView getCenterTextVew() {
		return centerTxt;
	}

	protected Button getRightButton() {
		return rightBtn;
	}

	protected ImageButton getRightImageButton() {
		return right_btn_img;
	}

	protected ImageButton getLeftImageButton() {
		return left_btn_img;
	}

	protected View getBaseline() {
		return base_line;
	}

	protected View getBaselineRL() {
		return rl_base_Line;
	}

	/**
	 * 获取TOP VIEW
	 */
	protected View getTopView() {
		return topView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
