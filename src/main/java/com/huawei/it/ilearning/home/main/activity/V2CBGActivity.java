/*
 * Hosts a V2CBGFragment under a title bar labelled CBG. onCreate reads the intent before building
 * the fragment, because the fragment is created from an entity whose subWebId comes from the
 * "cbgid" extra. The right button opens search by action string and reports a click event. The
 * left button asks the fragment to load with 0 and then finishes. A result for request code 101
 * calls onSelectCard on the fragment.
 */
package com.huawei.it.ilearning.home.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.fragment.V2CBGFragment;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.widget.TopBarView;

public class V2CBGActivity extends AppcompatBaseActivity implements TopBarView.OnClickListener{
	
	private TopBarView titleView;
	V2CBGFragment cbg;
	V2SubWebSitValidEntity entity;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_cbg_activity);
		initView();
		getPassData();
		initFragment();
		showTitile();
	}
	
	private void initView(){
		titleView = (TopBarView)findViewById(R.id.titleView);
	}
	
	/*加载title相关布局*/
	private void showTitile(){
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView("CBG");
		titleView.toggleRightView(R.drawable.nav_search);
		titleView.setClickListener(this);
	}
	
	private void initFragment(){
		cbg = V2CBGFragment.newInstance(entity);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
    	ft.add(R.id.layout_cbg, cbg);
        // commitAllowingStateLoss commits even after state has been saved, at the cost of the add
        // possibly being lost on restore.
        ft.commitAllowingStateLoss();
	}
	private void getPassData(){
		String cbgid = getIntent().getStringExtra("cbgid");
		entity = new V2SubWebSitValidEntity();
		// Integer.parseInt throws NumberFormatException when the extra is absent or not numeric,
		// so onCreate fails without a numeric cbgid.
		entity.subWebId = Integer.parseInt(cbgid);
		entity.webName = "CBG";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// cbg is assigned in onCreate, so it is non-null by the time a result arrives.
		case 101:
			cbg.onSelectCard();
			break;
		}
	}
	
	@Override
	public void onRightBtnClick(View v) {
		// Search is started by action name with isFromCBG set to true.
		Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
		intent.putExtra("isFromCBG", true);
		startActivity(intent);
		String eventId = "iLearning_new_home_top_center_search_click";

		if (!TextUtils.isEmpty(eventId)) {
			OperatingReportUtil.onEvent(this, eventId);
		}
	}
	@Override
	public void onLeftBtnClick(View v) {
		if(cbg!=null){
			cbg.beginLoadDataFromService(0);
		}
		finish();
	}
}
