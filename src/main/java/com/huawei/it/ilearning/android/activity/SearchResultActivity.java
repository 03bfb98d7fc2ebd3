/*
 * Shows paged search results for a keyword taken from the launching intent, and opens a detail
 * screen for a tapped result. onCreate builds the views, registers a local broadcast receiver and
 * sends the first search through the course business object. Results come back as a
 * "com.huawei.action.search.result" broadcast, which the receiver turns into a SEARCH message for
 * mHandler. The handler loads the courses into the adapter, completes the pull-to-refresh and
 * cancels the pending 20-second TIMEOUT message. If no result arrives before the timeout fires,
 * TIMEOUT shows a toast instead.
 */
package com.huawei.it.ilearning.android.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseAdapter;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;

import java.util.ArrayList;

public class SearchResultActivity extends CourseBaseActivity {

    private ListView search_result_lst;

    private View emptyView;

    private CoursesBiz biz;

    private CourseAdapter mAdapter;

    /**
     * Message code that MyDataReceiver uses when it hands search results to mHandler.
     */
    public static final int SEARCH = 19;

    public static final String TYPE_FLAG = "typeFlag";

    /**
     * Progress dialog, created only for the first request in requestData; refresh and load-more
     * run without it, and any handler message dismisses it.
     */
    private ProgressDialog show;

    private PullToRefreshView refreshView;

    /**
     * Search keyword set in requestData, then reused for refresh, load-more and as the "key" extra
     * of every detail screen opened from the list.
     */
    private String key;

    /**
     * @Description: 20s超时消息
     */
    public static final int TIMEOUT = 20;

    private MyDataReceiver mReceiver;

    private TextView emptyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        // color and isfromhr must be set before initTopColor reads them; the stored "theme_color"
        // preference falls back to a resource colour.
        color = SharedPreferencesUtil.getInt(SearchResultActivity.this, "theme_color",
                getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
        isfromhr = getIntent().getBooleanExtra("isfromhr", false);
        // init top
        initTopLayout(Gravity.TOP);
        initTopColor();
        // initSelf must run before initListener, which uses refreshView, and initListener before
        // requestData, which needs biz.
        initSelf();
        initListener();
        requestData();
    }

    private void initSelf() {
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        search_result_lst = (ListView)findViewById(R.id.search_result_lst);
        emptyView = findViewById(R.id.empty_layout);
        emptyTxt = (TextView) findViewById(R.id.emptyTxt);
        mAdapter = new CourseAdapter(this, null);
        mAdapter.setSearchFlag(true);
        search_result_lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Course course = mAdapter.getItem(position);
                Intent intent = new Intent();
                if(isfromhr){
                    intent.putExtra("isfromhr", true);
                }
                // The category picks the target: 1 course detail, 2 topic, 3 video and 17 MOOC
                // detail by course id. Categories 15 and 16 only show a toast, and any other value
                // does nothing.
                if(course.getCategory() == 1){
                    intent.setClass(getApplicationContext(), CourseDetail.class);
                    intent.putExtra("course", course);
                }else if(course.getCategory() == 2){
                    // Topic items have their feature set to 1 on the adapter's own Course object
                    // before it is passed on.
                    if(course.getFeature()!=1){
                        course.setFeature(1);
                    }
                    intent.setClass(getApplicationContext(), TopicDetailActivity.class);
                    intent.putExtra("course", course);
                }else if(course.getCategory() == 3){
                    intent.setClass(getApplicationContext(), VideoDetail.class);
                    intent.putExtra("course", course);
                }else if(course.getCategory() == 16){
                    Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();
                    return;
                }else if(course.getCategory() == 15){
                    Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();
                    return;
                }else if(course.getCategory() == 17){
                    intent.setClass(getApplicationContext(), MoocCourseDetailActivity.class);
                    intent.putExtra("intent_extra_mooc_course_id", course.getId());
                    intent.putExtra("intent_extra_is_from_home", true);
                }else{
                    return;
                }

                // Reached only for categories 1, 2, 3 and 17, so every launched screen gets the
                // keyword.
                intent.putExtra("key", key);
                startActivity(intent);
            }
        });
        search_result_lst.setAdapter(mAdapter);
    }

    private void initListener() {
        biz = CourseBizFactory.getInstance(getApplicationContext());
        mReceiver = new MyDataReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action is filtered; the receiver checks it again before reading the extras.
        filter.addAction("com.huawei.action.search.result");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        refreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from the first page via loadingFirstPage, and load-more asks
                // for the next one. Each request arms its own 20000 ms TIMEOUT, so several can be
                // pending until a SEARCH result removes them all.
                biz.search(key, mAdapter.loadingFirstPage(), 40, 0);
                mHandler.sendEmptyMessageDelayed(TIMEOUT, 20000);
            }

            @Override
            public void onLoadMore() {
                biz.search(key, mAdapter.loadingNextPage(), 40, 0);
                mHandler.sendEmptyMessageDelayed(TIMEOUT, 20000);
            }
        });
    }

    /**
     * Created as a field initializer while the activity is constructed, so its messages are
     * handled on the UI thread where the views can be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for both outcomes, results or timeout.
            if (show != null && show.isShowing()) {
                show.dismiss();
            }
            switch (msg.what) {
                case SEARCH:
                    BaseMsg bm = (BaseMsg) msg.getData().getSerializable("baseMsg");

                    // The page comes from the adapter and the total from the BaseMsg in the
                    // message bundle under "baseMsg". Both go to the pull view to end the refresh
                    // or load-more.
                    int currentPage = mAdapter.getCurrentPage();
                    int totalPage = bm.getPageTotal();
                    ArrayList<Course> courses = (ArrayList<Course>) msg.obj;
                    mAdapter.refresh(courses);
                    // The empty view is attached only once a response or timeout arrives, so "no
                    // results" is not shown while the first search is still loading.
                    search_result_lst.setEmptyView(emptyView);
                    refreshView.onRefreshOrLoadComplete(currentPage, totalPage);
                    // removeMessages drops every pending TIMEOUT, including ones left by earlier
                    // refreshes.
                    mHandler.removeMessages(TIMEOUT);
                    break;

                case TIMEOUT:
                    PublicUtil.squareToast(SearchResultActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT)
                            .show();
                    search_result_lst.setEmptyView(emptyView);
                    // The no-argument completion is used here because no paging data came back.
                    refreshView.onRefreshOrLoadComplete();
                    break;

                default:
                    break;
            }
        }

    };
    private boolean isfromhr;
    private int color;

    @Override
    protected void onDestroy() {
        // Clears the pending TIMEOUT and SEARCH messages so that none reaches the views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
        super.onDestroy();
        // Balances the registration made in initListener.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }

    private void requestData() {
        Intent intent = getIntent();
        this.key = intent.getStringExtra("key");
        // With an empty key only a toast is shown: no search, no dialog and no timeout, so the
        // list stays empty.
        if(PublicUtil.isEmpty(key)){
            PublicUtil.squareToast(SearchResultActivity.this, LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
        }else{
            // The dialog can be cancelled, but cancelling does not stop the search; results or the
            // timeout still reach mHandler.
            show = ProgressDialog.show(this, "", LanguageInfo.l_load[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            show.setCancelable(true);
            mAdapter.setPointKey(key);
            // The adapter gets the keyword before the first page is requested.
            biz.search(key, mAdapter.loadingFirstPage(), 40, 0);
            mHandler.sendEmptyMessageDelayed(TIMEOUT, 20000);
        }
    }

    /**
     * Repackages the broadcast as a Message so that results and timeouts go through the same
     * handler and share its dialog dismissal.
     */
    private class MyDataReceiver extends BroadcastReceiver {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.huawei.action.search.result".equals(action)) {
                // The course list travels in msg.obj and the BaseMsg in the bundle under
                // "baseMsg", the same key the SEARCH case reads.
                ArrayList<Course> list = (ArrayList<Course>) intent.getSerializableExtra("searchLst");
                BaseMsg b = (BaseMsg) intent.getSerializableExtra("baseMsg");
                Bundle bundle = new Bundle();
                bundle.putSerializable("baseMsg", b);
                Message msg = mHandler.obtainMessage();
                msg.what = SEARCH;
                msg.obj = list;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

    }

    @Override
    protected void onLanguageChange(int currentLanguageIndex) {
        setStaticText(currentLanguageIndex);
    }

    private void setStaticText(int currentLanguageIndex) {
        getCenterTextVew().setText(LanguageInfo.l_search_result[currentLanguageIndex]);
        emptyTxt.setText(LanguageInfo.l_no_search[currentLanguageIndex]);
    }

    /**
     * Does nothing unless the screen was opened from the HR entry.
     */
    private void initTopColor() {
        if (isfromhr) {//需要HR入口进入的，需要按hr皮肤走
            getTopView().setBackgroundColor(color);
            getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
            getRightButton().setTextColor(getResources().getColor(R.color.white));
            getBaseline().setVisibility(View.GONE);
            getBaselineRL().setVisibility(View.GONE);
            getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
        }
    }

}
