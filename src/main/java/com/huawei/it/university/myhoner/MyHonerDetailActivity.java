/*
 * Displays one honour that arrives through intent extras: a type name, a remark and a medal code
 * that picks the trophy image. The extras are read once in onCreate after the views are found, so
 * initView must run before initData.
 */
package com.huawei.it.university.myhoner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;

public class MyHonerDetailActivity extends HUBaseActivity implements View.OnClickListener{

	private static String TAG = MyHonerDetailActivity.class.getSimpleName();
	private ImageView honordetail_close,honerdetail_iv;
	private TextView text_typeName,text_remark;
	/**
	 * These are the intent extra keys, and the list screen fills all three when an item is tapped.
	 */
	public static final String STR_TYPENAME="str_typeName";
	public static final String STR_REMARK="str_remark";
	public static final String STR_MEDALTYPE="str_medalType";
	private String str_typeName,str_remark,medalTypeValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_honer_detail);
		initView();
		initData();
	}

	private void initView() {
		text_typeName = (TextView) findViewById(R.id.text_typeName);
		text_remark = (TextView) findViewById(R.id.text_remark);
		honordetail_close = (ImageView) findViewById(R.id.honordetail_close);
		honerdetail_iv = (ImageView) findViewById(R.id.honerdetail_iv);
		honordetail_close.setOnClickListener(this);
	}

	private void initData() {
		str_typeName= getIntent().getStringExtra(STR_TYPENAME);
		str_remark=getIntent().getStringExtra(STR_REMARK);
		medalTypeValue=getIntent().getStringExtra(STR_MEDALTYPE);
		text_typeName.setText(str_typeName);
		text_remark.setText(str_remark);
		// A missing extra arrives as null, which a TextView shows as empty text.
		handleIntent(medalTypeValue);
	}
	
	private void handleIntent(String medalTypeValue){
		// A null or empty code, or any code outside the three cases, leaves the layout's default
		// image and keeps the remark visible.
		if (EmptyHelper.isNotEmpty(medalTypeValue)) {
			// values match MyHonerActivity.HONOR_FIRE / HONOR_GOLD / HONOR_EXCELLENT
			switch (medalTypeValue) {
			// Code "3" uses the largest trophy image and hides the remark entirely.
			case "3":
				honerdetail_iv.setImageResource(R.drawable.honor_trophy_iv_max);
				text_remark.setVisibility(View.GONE);
				break;
			case "1":
				honerdetail_iv.setImageResource(R.drawable.honor_trophy_iv_middle);
				break;
			case "2":
				honerdetail_iv.setImageResource(R.drawable.honor_trophy_iv_min);
				break;
			}
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icon is the only click target registered here, and it finishes the activity.
		case R.id.honordetail_close:
			finish();
			break;
		}
	}
	

}
