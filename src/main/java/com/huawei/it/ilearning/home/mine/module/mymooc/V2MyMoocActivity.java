/*
 * Hosts the user's MOOC list as two swipeable pages, in-progress and finished. Each page is a
 * V2MoocFragment created with MOOC_ING or MOOC_OVER, in that order, so each constant equals its
 * page index. onCreate sets the layout and then runs initView, initData and initAction in order,
 * because each step uses views or the adapter set up by the step before. Tapping a tab label moves
 * the ViewPager, and scrolling the pager recolours the labels and swaps the indicator images
 * through setCurrentItem. The top bar's left button closes the screen with a back animation.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的mooc ,包含未完成和已完成
 */

public class V2MyMoocActivity extends AppcompatBaseActivity implements TopBarView.OnClickListener {
    /**
     * Passed to each fragment as its type. They also match the page positions used by the tab
     * clicks and setCurrentItem.
     */
    public static final int MOOC_ING = 0;
    public static final int MOOC_OVER = 1;


    private TopBarView titleView;
    private TextView tvw_mooc_ing, tvw_mooc_finish;
    private ImageView img_mooc_finish_no,img_mooc_finish;
    private ViewPager vp_mooc;
    /**
     * Fragments in page order. V2MoocAdapter receives this list together with the support fragment
     * manager.
     */
    private List<LazyFragment> list;
    private FragmentManager fm;
    private V2MoocAdapter v2MoocAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_mine_mymooc_layout);
        initView();
        initData();
        initAction();
    }

    /**
     * Sets up the default left view, the title text and the right view, and routes the top bar's
     * clicks to this activity.
     */
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getString(R.string.v2_mine_mymooc));
        titleView.toggleRightView();
        titleView.setClickListener(this);

    }

    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        tvw_mooc_ing = (TextView) findViewById(R.id.tvw_mooc_ing);
        tvw_mooc_finish = (TextView) findViewById(R.id.tvw_mooc_finish);
        img_mooc_finish_no = (ImageView) findViewById(R.id.img_mooc_finish_no);
        img_mooc_finish = (ImageView) findViewById(R.id.img_mooc_finish);
        vp_mooc = (ViewPager) findViewById(R.id.vp_mooc);
        // Called after titleView is found, because showTitile dereferences it.
        showTitile();
    }

    private void initData() {
        list = new ArrayList<>();
        list.add(V2MoocFragment.newInstance(MOOC_ING));
        list.add(V2MoocFragment.newInstance(MOOC_OVER));
        fm = getSupportFragmentManager();
        v2MoocAdapter = new V2MoocAdapter(fm, list);
        vp_mooc.setAdapter(v2MoocAdapter);
    }

    private void initAction() {
        tvw_mooc_ing.setOnClickListener(myOnClickListener);
        tvw_mooc_finish.setOnClickListener(myOnClickListener);
        vp_mooc.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the index of the leftmost visible page. Dragging
                // from page 0 to 1 keeps it at 0 until the swipe settles, while dragging from 1
                // back to 0 reports 0 at once, so the highlight changes at different moments in
                // the two directions.
                setCurrentItem(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps the two tab labels to pages 0 and 1. The highlight then follows through the pager's
     * scroll callback, not through this listener.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tvw_mooc_ing) {
                vp_mooc.setCurrentItem(0);
            } else if (view.getId() == R.id.tvw_mooc_finish) {
                vp_mooc.setCurrentItem(1);
            }

        }
    };

    /**
     * 设置当前页签高亮
     *
     * @param pageNum 页码
     */
    public void setCurrentItem(int pageNum) {
        // Page 0 gives the in-progress label the theme colour and the arrow image, and the
        // finished label grey and the line image. Any other page number swaps them.
        if (pageNum == 0) {
            tvw_mooc_ing.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
            tvw_mooc_finish.setTextColor(getResources().getColor(R.color.x8A8A8A));

            img_mooc_finish_no.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
            img_mooc_finish.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        } else {
            tvw_mooc_ing.setTextColor(getResources().getColor(R.color.x8A8A8A));
            tvw_mooc_finish.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
            img_mooc_finish_no.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
            img_mooc_finish.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        }
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The back animation is played after finish() has been called on this activity.
        finish();
        AnimationUtils.playBackAnimation(this);
    }

}
