/*
 * Base activity that wires a title bar's left and right tap targets to a right-side sliding drawer
 * holding a MyVoteFragment. initTopLayout looks views up by id, so it must run after the subclass
 * sets its content view, and it ends by calling initSliding, so the drawer exists before any
 * right-side tap. Right taps hide the soft keyboard and open the drawer, while left taps finish
 * the activity. Subclasses reach the title text and right button through the protected getters.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.PublicUtil;

import slidingmenu.lib.SlidingMenu;
import slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 滑动抽屉基类
 * 
 */
public class VoteSlidingActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	/**
	 * Assigned in initSliding, so it stays null until initTopLayout has run.
	 */
	protected SlidingMenu slidingMenu;// 侧滑栏
	protected MyVoteFragment fragment;// 侧滑栏内容
	/** 左右按钮图片 */
	private ImageButton left_btn_img = null;
	private ImageButton right_btn_img = null;
	/** 按钮旁边 点击热区 */
	private RelativeLayout left_rlt = null;
	private FrameLayout right_btn_flt = null;
	private TextView center_txt = null;

	protected void initTopLayout() {
		left_rlt = (RelativeLayout) findViewById(R.id.left_rlt);
		right_btn_flt = (FrameLayout) findViewById(R.id.right_btn_flt);
		left_btn_img = (ImageButton) findViewById(R.id.left_btn_img);
		right_btn_img = (ImageButton) findViewById(R.id.right_btn_img);
		// The right tap area is always made visible here, because the drawer is opened only
		// through it or by a swipe.
		right_btn_flt.setVisibility(View.VISIBLE);
		center_txt = (TextView) findViewById(R.id.center_txt);
		left_rlt.setOnClickListener(this);
		right_btn_flt.setOnClickListener(this);
		right_btn_img.setOnClickListener(this);
		left_btn_img.setOnClickListener(this);
		initSliding();
	}
	/**
	 * 初始化滑动栏
	 */
	protected void initSliding() {
		// 侧滑栏的数据list
		setBehindContentView(R.layout.myvote_list);

		// 侧滑栏样式初始化
		slidingMenu = getSlidingMenu();
		// 侧滑栏从其右侧出现
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// In RIGHT mode the drawer is the secondary menu, so its shadow is set with the secondary
		// setter.
		slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		// 视图偏移
		slidingMenu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 4);
		// 淡入
		slidingMenu.setFadeEnabled(true);
		// 淡入度
		slidingMenu.setFadeDegree(0.4f);
		// 缩放
		slidingMenu.setBehindScrollScale(0.0f);

		// Only swipes that start at the screen margin open the drawer.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		fragment = new MyVoteFragment();
		
		// The container id must exist in the myvote_list layout set as the behind view above.
		getSupportFragmentManager().beginTransaction().replace(R.id.rly_myvote_main, fragment).commit();
	}

	/**
	 * 侧滑按钮事件处理
	 * 
	 * @param v
	 */
	public void onRightBtnClick(View v) {
		PublicUtil.hidenSoftInput(this, v);
		slidingMenu.showMenu();
	}

	public void onLeftBtnClick(View v) {
		finish();
	}

	protected TextView getCenterTextVew() {
		return center_txt;
	}

	protected ImageButton getRightButton() {
		return right_btn_img;
	}

	@Override
	public void onClick(View v) {
		// The image and its surrounding hit area share one handler, so a tap on either one gives
		// the same result.
		switch (v.getId()) {
		case R.id.right_btn_img:
		case R.id.right_btn_flt:
			onRightBtnClick(v);
			break;
		case R.id.left_rlt:
		case R.id.left_btn_img:
			onLeftBtnClick(v);
			break;

		default:
			break;
		}
	}

}
