/*
 * Provides a shared title bar for subclasses. A subclass calls initTopLayout after setting a
 * layout that contains the bar's views. A tap on either left view calls onLeftBtnClick, which
 * finishes the page. A tap on either right view calls onRightBtnClick, which does nothing unless a
 * subclass overrides it.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;

public class VoteBaseActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton left_btn_img = null;
	private ImageButton right_btn_img = null;
	private RelativeLayout left_rlt = null;
	private FrameLayout right_btn_flt = null;
	private TextView 	 center_txt = null;
	
	/**
	 * Each side registers both its container and its image button, so a tap on either one is
	 * handled.
	 */
	protected void initTopLayout() {
		left_rlt = (RelativeLayout) findViewById(R.id.left_rlt);
		right_btn_flt = (FrameLayout) findViewById(R.id.right_btn_flt);
		
		left_btn_img = (ImageButton) findViewById(R.id.left_btn_img);
		right_btn_img = (ImageButton) findViewById(R.id.right_btn_img);
		center_txt = (TextView) findViewById(R.id.center_txt);
	
		left_rlt.setOnClickListener(this);
		right_btn_flt.setOnClickListener(this);
		
		right_btn_img.setOnClickListener(this);
		left_btn_img.setOnClickListener(this);
	}
	
	
	protected TextView getCenterTextVew() {
		return center_txt;
	}
	
	
	protected ImageButton getRightButton() {
		return right_btn_img;
	}
	
	protected ImageButton getLeftButton() {
		return left_btn_img;
	}
	
	
	
	public void onRightBtnClick(View view) {
		
	}
	
	
	public void onLeftBtnClick(View view) {
		finish();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn_img:
		case R.id.right_btn_flt:
			onRightBtnClick(v);
			break;
		case R.id.left_rlt:
		case R.id.left_btn_img:
			onLeftBtnClick(v);
			break;
		}
	}
}
