/*
 * Hosts two V2FaceFragment lists, one for ongoing and one for finished trainings, in a single
 * container and switches between them with two radio buttons. Both fragments are added once under
 * fixed tags and are then only shown or hidden, never replaced, so each one keeps its loaded rows.
 * After the activity is recreated, tagged fragments already held by the fragment manager are
 * reused instead of being added again. The left top-bar button closes the screen.
 */
package com.huawei.it.ilearning.home.mine.module.myface;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class V2MyFaceActivity extends AppcompatBaseActivity  implements TopBarView.OnClickListener {
    /**
     * Values passed to the fragments as their type; they match the cases in
     * V2FaceFragment.loadData.
     */
    public static final int MYFACE_OVER = 0; // 已完结
    public static final int MYFACE_ING = 1; // 正在进行
    private static final String TAG_MYFACE_ING = "myface_ing";
    private static final String TAG_MYFACE_OVER = "myface_over";
    private TopBarView titleView;
    private RadioButton rb_myface_ing, rb_myface_over;
    private ImageView img_myface_ing, img_myface_over;

    /**
     * Fragment操作部分
     */
    private List<LazyFragment> collectLists;
    /**
     * collectLists holds imgFragment at index 0 and overFragment at index 1. setCurrentFragment
     * and the tags chosen in initData both depend on that order.
     */
    private V2FaceFragment imgFragment;
    private V2FaceFragment overFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_mine_myface_layout);
        initView();
        initData();
        initAction();
    }

    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getString(R.string.v2_mine_myface));
        titleView.toggleRightView();
        titleView.setClickListener(V2MyFaceActivity.this);
    }

    private void initView() {
        rb_myface_ing = (RadioButton) findViewById(R.id.rb_myface_ing);
        rb_myface_over = (RadioButton) findViewById(R.id.rb_myface_over);
        img_myface_ing = (ImageView) findViewById(R.id.img_myface_ing);
        img_myface_over = (ImageView) findViewById(R.id.img_myface_over);
        titleView = (TopBarView) findViewById(R.id.titleView);
        showTitile();
    }

    private void initData() {
        collectLists = new ArrayList<LazyFragment>();
        // Looks up fragments the manager restored after recreation, so new ones are made only when
        // missing and none is added twice.
        imgFragment = (V2FaceFragment) getSupportFragmentManager().findFragmentByTag(TAG_MYFACE_ING);
        overFragment = (V2FaceFragment) getSupportFragmentManager().findFragmentByTag(TAG_MYFACE_OVER);
        if (imgFragment == null) {
            imgFragment = new V2FaceFragment(MYFACE_ING);
        }
        if (overFragment == null) {
            overFragment = new V2FaceFragment(MYFACE_OVER);
        }
        collectLists.add(imgFragment);
        collectLists.add(overFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < collectLists.size(); ++i) {
            LazyFragment target = collectLists.get(i);
            // The index picks the tag: 0 gets the ongoing tag and 1 gets the finished tag,
            // matching the lookups above.
            if (!target.isAdded()) {
                ft.add(R.id.fl_myface_content, target, i == 0 ? TAG_MYFACE_ING : TAG_MYFACE_OVER);
            }
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the change not being kept on restore.
        ft.commitAllowingStateLoss();
        // Starts on the ongoing list.
        setCurrentFragment(0);
    }

    private void initAction() {
        rb_myface_ing.setOnClickListener(myOnClickListener);
        rb_myface_over.setOnClickListener(myOnClickListener);
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View mView) {
            // Any click other than the ongoing button is treated as the finished button. The arrow
            // image marks the active tab and the line image marks the other one. The swipe menu of
            // the list being hidden is closed so it does not stay open.
            if (mView.getId() == R.id.rb_myface_ing) {
                img_myface_ing.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
                img_myface_over.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                setCurrentFragment(0);//进行中
                overFragment.closeCourseSwipe();
            } else {
                img_myface_ing.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                img_myface_over.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
                setCurrentFragment(1);//完结的
                imgFragment.closeCourseSwipe();
            }
        }
    };

    /**
     * Hides every fragment except the one at index and shows that one, all in a single
     * transaction; index must be 0 or 1.
     */
    private void setCurrentFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < collectLists.size(); ++i) {
            if (i == index) {
                continue;
            }
            LazyFragment target = collectLists.get(i);
            ft.hide(target);
        }
        LazyFragment target = collectLists.get(index);
        ft.show(target);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
    }

    @Override
    public void handleWorkerMessage(Message msg) {
        super.handleWorkerMessage(msg);
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The left top-bar button closes the activity, while the right one does nothing.
        finish();
    }
}
