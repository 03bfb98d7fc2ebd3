/*
 * Shows a two-dimension code screen from a fixed layout. Only the title bar is looked up and
 * wired: its centre text comes from a string resource, and its left button closes the screen with
 * the shared back animation.
 */
package com.huawei.it.ilearning.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

public class V2SemacodeActivity extends V2BaseActivity implements TopBarView.OnClickListener {

	private TopBarView titleView;
	private TextView tvSetting;
	private LinearLayout layoutBack;
	private ImageView ivw_android;
	private ImageView ivw_ios;
	private TextView tvw_android;
	private TextView tvw_ios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_sepmacode);
		// Must come before showTitile, which dereferences titleView.
		init();
		showTitile();
	}

	/**
	 * Description: 初始化控件
	 */
	private void init() {
		titleView = (TopBarView) findViewById(R.id.titleView);
	}

	/**
	 * Description: 标题栏赋值
	 */
	private void showTitile() {
		this.titleView.toggleLeftViewDefaul();
		this.titleView.toggleCenterView(getResources().getString(R.string.two_dimension_code));
		this.titleView.toggleRightView();
		// Title bar button clicks are delivered to this activity's onLeftBtnClick and
		// onRightBtnClick.
		this.titleView.setClickListener(this);
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onLeftBtnClick(View v) {
		// Ends the screen, then applies the shared back animation for the exit.
		finish();
		AnimationUtils.playBackAnimation(this);
	}
}
