/*
 * Shows the second-level notice screen: onCreate sets the layout, then configures the top bar with
 * the "my info" title and registers this activity for its button clicks. The left button closes
 * the activity and the right button does nothing.
 */
package com.huawei.it.ilearning.home.mine.module.message;

import android.os.Bundle;
import android.view.View;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import widget.SwipeMenuListView.SwipeMenuListView;

/**
 * 我－通知界面[二级页面]；
 */

public class V2InfoMessageSecondActivity extends V2BaseActivity implements TopBarView.OnClickListener {
    private TopBarView titleView;
    private SwipeMenuListView msg_second_lv;
    private int[] imgs = {R.drawable.content_ico_task, R.drawable.content_ico_comment, R.drawable.content_ico_exam, R.drawable.content_ico_prefecture, R.drawable.content_ico_msg};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since initView looks up the top bar in it.
        setContentView(R.layout.v2_mine_message_second);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        initTitleView();
    }

    /**
     * Registering this activity makes the bar call onLeftBtnClick and onRightBtnClick here.
     */
    private void initTitleView() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getString(R.string.my_info));
        titleView.toggleRightView();
        titleView.setClickListener(this);
    }

    private void initData() {

    }

    private void initAction() {

    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
    }
}
