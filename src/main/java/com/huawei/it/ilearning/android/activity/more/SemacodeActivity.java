/*
 * Shows a title plus an Android image and label under a top bar whose height comes from
 * getPercentHForDix, and the back row finishes the activity. The iOS image and label are hidden in
 * init, though onCreate and setTextLanguege still fill them. Labels come from LanguageInfo by
 * language index and are refreshed by onLanguageChange.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;

public class SemacodeActivity extends BaseActivity {
	private LinearLayout layoutBack;
	private TextView tvSetting;
	private ImageView ivw_android;
	private TextView tvw_android;
	private ImageView ivw_ios;
	private TextView tvw_ios;


	/**
	 * Must run before onCreate fills the views, since it is what finds them.
	 */
	private void init() {
		View v = findViewById(R.id.rl_about_sepmacode);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = BitmapUtil.getPercentHForDix(this, 90);
		v.setLayoutParams(params);
		tvSetting = (TextView) findViewById(R.id.setting_tv_title);
		layoutBack = (LinearLayout) findViewById(R.id.about_sepmacode_back_linearlayout);
		ivw_android = (ImageView) findViewById(R.id.ivw_android);
		tvw_android = (TextView) findViewById(R.id.tvw_android);
		ivw_ios = (ImageView) findViewById(R.id.ivw_ios);
		tvw_ios = (TextView) findViewById(R.id.tvw_ios);
		
		ivw_ios.setVisibility(View.GONE);
		tvw_ios.setVisibility(View.GONE);


		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_sepmacode);
		init();
		ivw_android.setImageResource(R.drawable.semcode);
		ivw_ios.setImageResource(R.drawable.ios_semcode);
		setTextLanguege(LanguageInfo.CURRENT_LANGUAGE_INDEX);
	}

	

	@Override
	protected void onLanguageChange(int extra) {
		setTextLanguege(extra);
	}
	
	/**
	 * extra indexes the LanguageInfo arrays; onCreate passes the current language index.
	 */
	private void setTextLanguege(int extra){
		tvSetting.setText(LanguageInfo.l_semacode[extra]);
		tvw_android.setText(LanguageInfo.l_android_semacode[extra]);
		tvw_ios.setText(LanguageInfo.l_ios_semacode[extra]);
	}
}
