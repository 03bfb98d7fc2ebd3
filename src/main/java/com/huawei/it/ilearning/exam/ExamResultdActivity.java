/*
 * Shows the user's exam results on three swipeable pages: all, passed and failed. Each page is an
 * ExamResultFragment built with one of the three page constants, under a tab row of labels and
 * indicator images. onCreate reads the account from the session, builds the views and pager, sets
 * up the top bar, and then requests the result counts through ExamService. The shared callback
 * rewrites the three tab labels with the returned totals or with zeros, or switches to the empty
 * or exception views. A tab click moves the pager, and pager scrolling calls setCurrentItem to
 * recolor the tabs, so the highlight follows the pager rather than the click.
 */
package com.huawei.it.ilearning.exam;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.adapter.ExamResultAdapter;
import com.huawei.it.ilearning.exam.entity.ExamResultEntity;
import com.huawei.it.ilearning.exam.entity.ExamResultNumEntity;
import com.huawei.it.ilearning.exam.fragment.ExamResultFragment;
import com.huawei.it.ilearning.exam.service.ExamService;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

public class ExamResultdActivity extends V2BaseActivity implements com.huawei.it.ilearning.libray.widget.TopBarView.OnClickListener {
    private TopBarView titleView;
    private ViewPager vp_record;
    private TextView tvw_all, tvw_pass, tvw_fail;
    private ImageView ivw_all, ivw_pass, ivw_fail;
    private FragmentManager fm;
    private List<V2BaseFragment> list = new ArrayList<V2BaseFragment>();
    private ExamResultAdapter myadapter;
    /**
     * These constants serve both as pager indices and as the mode given to each fragment, so their
     * values must match the order in which initView adds the fragments to list.
     */
    public static final int Exam_RESULT_ALL = 0;
    public static final int Exam_RESULT_PASS = 1;
    public static final int Exam_RESULT_FAIL = 2;
    List<ExamResultEntity> listdate;
    private String w3Account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        // The account must be read before initData runs, because it is sent with the count
        // request.
        w3Account = Session.getSession().getUserInfo().getW3HuaweiAccount();
        // initView must run before showTitile and initData, since the title setup and the request
        // callback both write to views that it looks up.
        initView();
        showTitile();
        initData();
    }

    /**
     * init view
     */
    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        vp_record = (ViewPager) findViewById(R.id.vp_record);
        tvw_all = (TextView) findViewById(R.id.tvw_all);
        tvw_pass = (TextView) findViewById(R.id.tvw_pass);
        ivw_all = (ImageView) findViewById(R.id.ivw_all);
        ivw_pass = (ImageView) findViewById(R.id.ivw_pass);
        tvw_fail = (TextView) findViewById(R.id.tvw_fail);
        ivw_fail = (ImageView) findViewById(R.id.ivw_fail);
        tvw_all.setOnClickListener(onClickListener);
        tvw_pass.setOnClickListener(onClickListener);
        ivw_all.setOnClickListener(onClickListener);
        ivw_pass.setOnClickListener(onClickListener);
        tvw_fail.setOnClickListener(onClickListener);
        ivw_fail.setOnClickListener(onClickListener);
        fm = getSupportFragmentManager();
        // Each label starts with "(0)" so the tabs show a count before the request returns;
        // onSuccess later replaces the text.
        tvw_all.setText(getResources().getText(R.string.exam_all) + "(0)");
        tvw_pass.setText(getResources().getText(R.string.exam_pass) + "(0)");
        tvw_fail.setText(getResources().getText(R.string.exam_fail) + "(0)");
        ExamResultFragment pageOne = new ExamResultFragment(Exam_RESULT_ALL);
        ExamResultFragment pageTwo = new ExamResultFragment(Exam_RESULT_PASS);
        ExamResultFragment pageThree = new ExamResultFragment(Exam_RESULT_FAIL);
        // The order of adding fixes each page's index: 0 is all, 1 is passed, 2 is failed, so
        // vp_record.setCurrentItem(Exam_RESULT_PASS) lands on the passed page.
        list.add(pageOne);
        list.add(pageTwo);
        list.add(pageThree);
        myadapter = new ExamResultAdapter(fm, list);
        vp_record.setAdapter(myadapter);
        vp_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost visible page, so dragging from page 0
                // toward 1 keeps the all tab highlighted until the scroll settles at position 1.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void showTitile() {
        titleView.toggleLeftViewDefaul(); //Left button is displayed in the default mode, which is a return button
        titleView.toggleCenterView(getResources().getString(R.string.exam_result_score));
        titleView.toggleRightView();
        titleView.setClickListener(this);
    }

    /**
     * Handles the count request started in initView's sibling initData; each branch touches only
     * the tab labels or the activity's empty and exception views.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onInterfaceDataError(int requestCode, int resultCode, String resultDesc) {
            super.onInterfaceDataError(requestCode, resultCode, resultDesc);
            // On an interface data error, shows the no-data state with the havenothingdata text in
            // the second empty view and hides the first empty view.
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }

        @Override
        public void onFinish(int requestCode) {
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {

            // Reads the response's single data object as ExamResultNumEntity; for example allNum
            // 5, passNum 3 and noPassNum 2 give the labels all(5), pass(3) and fail(2). A null
            // entity resets all three to (0).
            ExamResultNumEntity entity = (ExamResultNumEntity) re.getSingleT_data(ExamResultNumEntity.class);
            if (entity != null) {
                tvw_all.setText(getResources().getText(R.string.exam_all) + "(" + entity.allNum + ")");
                tvw_pass.setText(getResources().getText(R.string.exam_pass) + "(" + entity.passNum + ")");
                tvw_fail.setText(getResources().getText(R.string.exam_fail) + "(" + entity.noPassNum + ")");
            } else {
                tvw_all.setText(getResources().getText(R.string.exam_all) + "(0)");
                tvw_pass.setText(getResources().getText(R.string.exam_pass) + "(0)");
                tvw_fail.setText(getResources().getText(R.string.exam_fail) + "(0)");
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // Error codes 10009, 10011 and 10013 show the network exception view; any other code
            // shows the request exception view.
            if (errorCode == 10009 || errorCode == 10011 || errorCode == 10013) {
                showNetWorkException();
            } else {
                showRequestException();
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }


    };

    public void initData() {
        // The request code 0 and the argument "1" are passed as given; the result arrives in
        // callback.
        ExamService.getMyExamNum(this, 0, callback, "1", w3Account);
    }

    @Override
    public void onLeftBtnClick(View v) {
        // The back button closes the page and then plays the back transition animation.
        finish();
        AnimationUtils.playBackAnimation(ExamResultdActivity.this);
    }

    @Override
    public void onRightBtnClick(View v) {
    }


    /**
     * Colors the tab for pageNum with the red theme and gives it the arrow image, and gives the
     * other two black_thin text and the line image. Any value other than 0 or 1 takes the failed
     * branch, so 2 highlights the failed tab.
     */
    public void setCurrentItem(int pageNum) {
        if (pageNum == Exam_RESULT_ALL) {
            tvw_all.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
            tvw_pass.setTextColor(getResources().getColor(R.color.black_thin));
            tvw_fail.setTextColor(getResources().getColor(R.color.black_thin));
            ivw_all.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
            ivw_pass.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
            ivw_fail.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        } else if (Exam_RESULT_PASS == pageNum) {
            tvw_all.setTextColor(getResources().getColor(R.color.black_thin));
            tvw_pass.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
            tvw_fail.setTextColor(getResources().getColor(R.color.black_thin));
            ivw_all.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
            ivw_pass.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
            ivw_fail.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        } else {
            tvw_all.setTextColor(getResources().getColor(R.color.black_thin));
            tvw_pass.setTextColor(getResources().getColor(R.color.black_thin));
            tvw_fail.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
            ivw_all.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
            ivw_pass.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
            ivw_fail.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The text and the image of a tab select the same page; the failed tab's views fall
            // through to the else branch.
            if (v.getId() == R.id.tvw_all || v.getId() == R.id.ivw_all) {
                vp_record.setCurrentItem(Exam_RESULT_ALL);
            } else if (v.getId() == R.id.tvw_pass || v.getId() == R.id.ivw_pass) {
                vp_record.setCurrentItem(Exam_RESULT_PASS);
            } else {
                vp_record.setCurrentItem(Exam_RESULT_FAIL);
            }
        }
    };
}
