/*
 * Hosts the message list: it inflates a layout, sets the top bar title to the my-info string with
 * this activity as click handler, then places a new V2InfoMessageFragment into the
 * msg_record_fragment_msg container. The left bar button closes the screen with a back animation;
 * the right button does nothing.
 */
package com.huawei.it.ilearning.home.mine.module.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

public class V2InfoMessageActivity extends V2BaseActivity implements
TopBarView.OnClickListener {
	private V2InfoMessageFragment fragment;
	private TopBarView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_learning_msg);
		initView();
		initData();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		showTitile();
	}

	private void initData() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment = new V2InfoMessageFragment();
		ft.replace(R.id.msg_record_fragment_msg, fragment);
		// commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
		// that this transaction may be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getString(R.string.my_info));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
        AnimationUtils.playBackAnimation(this);		
	}
}
