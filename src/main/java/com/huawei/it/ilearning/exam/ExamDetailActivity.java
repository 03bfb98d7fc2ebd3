/*
 * Shows the detail screen for one exam, picked by an int id from the launching intent: a
 * collapsing header with cover image, title, participant count and a favorite box, a two-page
 * pager (info page and course page), and a bottom button that starts or continues the exam.
 * onResume requests the detail through ExamService, and the one shared callback copies the
 * returned entity into fields and views and hands it to both pages through notifyInfo. A
 * successful start response opens NewExamActivity with the exam settings and closes this screen.
 * Pull-to-refresh reloads the detail; whether it is enabled depends on the app bar offset, the
 * selected page and the course page's scroll position. A local "exam.success" broadcast whose
 * examId matches the result id being continued also triggers a reload.
 */
package com.huawei.it.ilearning.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.exam.adapter.ExamDetailAdapter;
import com.huawei.it.ilearning.exam.entity.ExamDetailEntity;
import com.huawei.it.ilearning.exam.fragment.ExamCourseFragment;
import com.huawei.it.ilearning.exam.fragment.ExamInfoFragment;
import com.huawei.it.ilearning.exam.service.ExamService;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.SystemBarTintManager;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.customwidget.SwipeRefreshLayoutCompat;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailActivity extends AppcompatBaseActivity implements TopBarView.OnClickListener {

    /**
     * Request codes let the shared callback tell responses apart, so the four codes must stay
     * distinct.
     */
    private static final int REQ_GET_EXAM_DETAIL = 1; // 获取考试详情

    CollapsingToolbarLayout collapsingToolbarLayout;

    ImageView curriculum_img;

    private TextView course_join_tv;

    private CheckBox course_collect_tv;

    private TextView curriculum_bottom;

    private String mCourseTitle;

    /**
     * These exam settings are copied from each loaded detail entity. composeType, answerSequence
     * and paperName go into the NewExamActivity intent; the score, repeat-count and answer-time
     * strings are sent with the start request.
     */
    private String composeType;

    private String answerSequence;

    private String paperScore;

    private String passScore;

    private String allRepeatTimes;

    private String repeatTimes;

    private String examSettingTime;

    /**
     * Holds the result id returned as data by a successful start response; it is passed on under
     * the "examResultId" extra.
     */
    private String examResultId;

    /**
     * Mirrors the favorite checkbox. Each load sets it from the server value, and each click flips
     * it locally before the server answers.
     */
    private boolean favorite;

    private List<AppSupportFragment> list;

    /**
     * Fetched again from the system on every touch event.
     */
    private InputMethodManager manager;

    private String paperName;

    /**
     * 考试id
     */
    private int examinationId;

    private TextView course_content_title;

    ViewPager curriculum_viewpage;

    /**
     * The adapter and both pages are created once in initView and kept across new intents.
     */
    private ExamDetailAdapter myadapter;

    private ExamInfoFragment info;

    private ExamCourseFragment ex;

    private FragmentManager fm;

    /** 考试详情 */
    private ExamDetailEntity entity;

    /**
     * The favorite and cancel codes have no case in onSuccess, so their successful responses
     * change nothing; the checkbox is already updated when the request is sent.
     */
    private static final int REQ_GET_EXAM_FAVORITE = 2; // 考试收藏

    private static final int REQ_GET_EXAM_CANCEL = 3; // 考试取消收藏

    private static final int REQ_GET_EXAM_START = 4; // 开始考试

    // 考试id 完成时
    private String examResultId_End;

    // 考试id 继续时
    private String examResultId_Continue;

    /**
     * Read from the session user info in onCreate and sent with the start request.
     */
    public String w3Account;

    private String TAG = "ExamDetailActivity";

    /**
     * The default of 720 is replaced by the real display width in setPictureLayout.
     */
    private int screenWidth = 720;

    /**
     * Reloads the detail only when the broadcast's examId equals the result id this screen was
     * opened to continue. A missing examId is ignored, and this reload does not call beginLoading.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            examResultId_End = intent.getStringExtra("examId");
            if (examResultId_End != null && examResultId_End.equals(examResultId_Continue)) {
                ExamService.getExamDetail(ExamDetailActivity.this, REQ_GET_EXAM_DETAIL, callback, examinationId);
            }
        }
    };

    /**
     * One callback serves every request; each branch works out from requestCode which request
     * answered.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, String jsondata) {
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Ends the loading state for every successful response, start requests included.
            onLoadingComplete();
            switch (requestCode) {
            // 获取详情
                case REQ_GET_EXAM_DETAIL:
                    // entity is replaced before the status check. Status 99 means no data, so a
                    // toast is shown and the screen closes.
                    entity = (ExamDetailEntity) re.getSingleT_data(ExamDetailEntity.class);
                    if (re != null && re.status == 99) {
                        ToastUtils.toastShort(ExamDetailActivity.this,
                                ExamDetailActivity.this.getResources().getString(R.string.search_no_data));
                        finish();
                    } else {
                        if (entity != null) {
                            // 交卷详情时需要考试属性
                            composeType = entity.composeType;
                            paperName = entity.examinationName;
                            answerSequence = entity.answerSequence;
                            paperScore = entity.paperScore;
                            passScore = entity.passScore;
                            allRepeatTimes = entity.allRepeatTimes;
                            repeatTimes = entity.repeatTimes;
                            examSettingTime = entity.answerTime;

                            // 参与数量
                            if (entity.partakeCount != null && !"".equals(entity.partakeCount)) {// 参与数量
                                // A non-empty count is shown with the join suffix appended, for
                                // example "12" plus the suffix; a null or empty count shows "0"
                                // with the suffix.
                                course_join_tv.setText(entity.partakeCount
                                        + getResources().getString(R.string.course_icon_join));
                            } else {
                                course_join_tv.setText("0" + getResources().getString(R.string.course_icon_join));
                            }

                            // 收藏状态
                            if ("true".equals(entity.favorite)) {
                                // Only the exact string "true" marks the exam as favorite; any
                                // other value, null included, clears it.
                                favorite = true;
                                course_collect_tv.setChecked(true);
                            } else {
                                favorite = false;
                                course_collect_tv.setChecked(favorite);
                            }

                            // title
                            course_content_title.setText(entity.examinationName);

                            // 图片
                            ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.cover), curriculum_img,
                                    Options.normarl());

                            // 考试状态
                            int iAllNum = Integer.valueOf(entity.allRepeatTimes);
                            int iReNum = Integer.valueOf(entity.repeatTimes);
                            // Used attempts are compared with allowed attempts: "3" used of "3"
                            // allowed shows the limit text on the exam_start_bg color, while "1"
                            // of "3" shows start or continue.
                            if (iReNum >= iAllNum) {
                                // 考试次数将为0时
                                curriculum_bottom.setText(getResources().getString(R.string.exam_start_limit));
                                curriculum_bottom.setBackgroundColor(getResources().getColor(R.color.exam_start_bg));
                            } else {
                                // 考试次数不为0时，
                                LogTools.i("examResultId_Continue", "examResultId_Continue is :  "
                                        + examResultId_Continue);
                                // Logs the countdown check result for the result id being
                                // continued.
                                LogTools.i("examResultId_Continue", "examResultId_Continue is :  "
                                        + CountDownloadExta.checkisCountDown(examResultId_Continue));
                                // "Continue" is shown only when the screen was opened with a
                                // result id and CountDownloadExta.checkisCountDown returns true
                                // for it. Otherwise the button reads "start".
                                if (examResultId_Continue != null
                                        && CountDownloadExta.checkisCountDown(examResultId_Continue)) {
                                    // 进行中，继续考试
                                    curriculum_bottom.setText(getResources().getString(R.string.exam_start_continue));
                                    curriculum_bottom.setBackgroundColor(getResources().getColor(R.color.exam_start));
                                } else {
                                    // 没有进行考试，开始考试
                                    curriculum_bottom.setText(getResources().getString(R.string.exam_start_study));
                                    curriculum_bottom.setBackgroundColor(getResources().getColor(R.color.exam_start));
                                }

                            }

                            // 传参
                            if (entity != null) {
                                // Passes the fresh entity to both pages so they show the same
                                // detail as the header.
                                notifyInfo(entity);
                            }
                        } else {
                            // A null entity with a status other than 99 shows the
                            // request-exception view.
                            showRequestException();
                        }
                    }
                    break;
                // On a start response, status 0 means the start was refused and the button
                // switches to the limit look. Any other status carries the new result id in data.
                case REQ_GET_EXAM_START:
                    if (re != null) {
                        if (re.status == 0) {
                            curriculum_bottom.setText(getResources().getString(R.string.exam_start_limit));
                            curriculum_bottom.setBackgroundColor(getResources().getColor(R.color.exam_start_bg));
                        } else {
                            // The result id from the response is passed on with the exam settings,
                            // so the exam screen can work without reloading the detail.
                            examResultId = re.data;
                            Intent intent = new Intent();
                            intent.putExtra("composeType", composeType);
                            intent.putExtra("answerSequence", answerSequence);
                            intent.putExtra("paperName", paperName);
                            intent.putExtra("examResultId", examResultId);
                            intent.putExtra("examinationId", examinationId);
                            // The repeat counts are taken straight from the entity, not from the
                            // fields copied from it.
                            intent.putExtra("allRepeatTimes", entity.allRepeatTimes);
                            intent.putExtra("repeatTimes", entity.repeatTimes);
                            intent.setClass(ExamDetailActivity.this, NewExamActivity.class);
                            startActivity(intent);
                            LogTools.p(TAG, "examResultId: " + examResultId);
                            // Closes this screen after launching the exam. The receiver is
                            // unregistered later, in onDestroy.
                            finish();
                        }
                    } else {
                        // A null response gives a fixed failure toast, and the button is left
                        // unchanged.
                        ToastUtils.toastShort(ExamDetailActivity.this, "获取试卷失败");
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFinish(int requestCode) {
            // Stops the refresh spinner once any request finishes, whatever its outcome.
            swipe_refresh.setRefreshing(false);
        }

        /**
         * 网络请求失败回调
         */
        @Override
        public void onFailure(int requestCode, int errorcode) {
            // Failures of favorite, cancel and start requests are not shown to the user here.
            if (requestCode == REQ_GET_EXAM_DETAIL) {
                showRequestException();
            }
        }

        /**
         * 无网络回调
         */
        @Override
        public void onNoNetWork(int requestCode) {
            // The base no-network handling runs first; the exception view is added only for the
            // detail request.
            super.onNoNetWork(requestCode);
            if (requestCode == REQ_GET_EXAM_DETAIL) {
                showRequestException();
            }
        }

        /**
         * 请求无数据 webservice
         */
        @Override
        public void onInterfaceDataError(int requestCode, int errorcode, String description) {
            // For the detail request, the no-data view is shown with its own text and the other
            // empty view is hidden; every other request falls back to the base handling.
            if (requestCode == REQ_GET_EXAM_DETAIL) {
                showNoData();
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
            } else {
                super.onInterfaceDataError(requestCode, errorcode, description);
            }

        }

    };

    /* 切换状态栏 */
    Toolbar toolbar;

    /**
     * Shows paperName while the header is collapsed and is cleared when it expands.
     */
    TextView center_txt;

    AppBarLayout appbar;

    /**
     * Set on each collapse, while flagHeaderIconIsWihte is set in initView and on each expand. The
     * offset listener checks these flags before swapping icons and the title.
     */
    boolean flagHeaderIconIsRed = false;

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * The runnable is posted with a delay to turn refresh on; removeCallbacks cancels any enable
     * still pending.
     */
    private final Handler refreshHandler = new Handler();
    private final Runnable enableRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 先从上往下滑，这里得到的是true,再向上滑，appBarLayout状态不会收缩，这里得到的是false
            swipe_refresh.setEnabled(true);
        }
    };

    boolean flagHeaderIconIsWihte = false;

    /**
     * Stays null until onCreateOptionsMenu runs, so the offset listener checks it before changing
     * its icon.
     */
    MenuItem sharedMenuItem;

    /** 标签切换 */
    TextView v2_course_info_tv, v2_course_list_tv;

    ImageView v2_course_info_ivw, v2_course_list_ivw;

    SwipeRefreshLayoutCompat swipe_refresh;

    /**
     * The list tab maps to page 1 and the info tab to page 0, matching the order the pages are
     * added in initView.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.v2_course_list_tv) {
                onSelectedRadioGroup1();
                curriculum_viewpage.setCurrentItem(1);// 透明方式在click事件里写，scroll事件里可省略
            } else if (id == R.id.v2_course_info_tv) {
                onSelectedRadioGroup();
                curriculum_viewpage.setCurrentItem(0);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar with the navigation bar color before the layout is set.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.nav_bar_bg_color);// 通知栏所需颜色

        Intent intent = getIntent();
        // A missing id gives 0, which onResume treats as no exam and answers with the exception
        // view.
        examinationId = intent.getIntExtra("examinationId", 0);
        examResultId_Continue = intent.getStringExtra("examResultId");
        LogTools.p(TAG, "examinationId : " + examinationId);
        // Below API 19 a different layout is used, and pull-to-refresh stays off on the info page
        // there.
        if (PublicUtil.getSDKVersionId() < 19) {
            setContentView(R.layout.activity_exam_detail_back);
        } else {
            setContentView(R.layout.activity_exam_detail);
        }
        // initView must run first: setPictureLayout and setListener use its views and the course
        // fragment it creates, and initData then selects page 0.
        initView();
        setPictureLayout();
        setListener();
        initData();
        // Read after the views are built; it is needed only when the start request is sent.
        w3Account = Session.getSession().getUserInfo().getW3HuaweiAccount();
        // Listens for local completion broadcasts until onDestroy unregisters the receiver.
        registerBroadcast();

    }

    /**
     * 注册考试完成广播
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter("exam.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销考试完成广播
     */
    public void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one.
        setIntent(intent);
        // The exam of the new intent; onResume then loads it.
        examinationId = intent.getIntExtra("examinationId", 0);
        examResultId_Continue = intent.getStringExtra("examResultId");
        // Setup runs again for the new exam. initView keeps the existing pages because list is no
        // longer null, and setListener removes the previous offset listener before adding a new
        // one.
        initView();
        setPictureLayout();
        setListener();
        initData();
    }

    /**
     * 初始化 xml
     */
    private void initView() {
        swipe_refresh = (SwipeRefreshLayoutCompat) findViewById(R.id.swipe_refresh);
        // Sets the spinner's start and end offsets to -20 and 100 px, scaled from their start.
        swipe_refresh.setProgressViewOffset(true, -20, 100);// 弹出动画的效果
        swipe_refresh.setSize(SwipeRefreshLayout.LARGE);// 大小

        // 它决定了下拉多长的距离才会去刷新数据
        swipe_refresh.setDistanceToTriggerSync(200);
        // The spinner color comes from a color resource.
        swipe_refresh.setColorSchemeResources(R.color.xff4c4c);
        // Below API 19 pull-to-refresh starts disabled.
        if (PublicUtil.getSDKVersionId() < 19) {
            swipe_refresh.setEnabled(false);
        }
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        course_join_tv = (TextView) findViewById(R.id.course_join_tv);// 参与数量
        course_collect_tv = (CheckBox) findViewById(R.id.course_collect_tv);// 收藏

        curriculum_bottom = (TextView) findViewById(R.id.curriculum_bottom);
        curriculum_img = (ImageView) findViewById(R.id.curriculum_img);
        course_content_title = (TextView) findViewById(R.id.course_content_title);

        v2_course_list_tv = (TextView) findViewById(R.id.v2_course_list_tv);
        v2_course_info_tv = (TextView) findViewById(R.id.v2_course_info_tv);
        v2_course_list_ivw = (ImageView) findViewById(R.id.v2_course_list_ivw);
        v2_course_info_ivw = (ImageView) findViewById(R.id.v2_course_info_ivw);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setTitleEnabled(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.toolbarTextStyle); // 应用自定义样式
        center_txt = (TextView) findViewById(R.id.center_txt);
        // The toolbar becomes the action bar with the light back icon and an empty title, so the
        // header starts in its expanded look.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.icon_hea_back);
        flagHeaderIconIsWihte = true;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        curriculum_viewpage = (ViewPager) findViewById(R.id.curriculum_viewpage);

        fm = getSupportFragmentManager();

        // The order of this list fixes the page indexes used by the tab clicks, the offset
        // listener and onPageSelected. The pages are made once; a new intent keeps them, as the
        // pager shows the pages it already holds.
        if (list == null) {
            list = new ArrayList<AppSupportFragment>();
            info = new ExamInfoFragment();
            ex = new ExamCourseFragment();
            list.add(info);
            list.add(ex);

            // The adapter keeps the list's order, so index 0 is the info page and 1 is the course
            // page.
            myadapter = new ExamDetailAdapter(fm, list);
            curriculum_viewpage.setAdapter(myadapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Selects the info page whenever setup runs, including after a new intent.
     */
    public void initData() {
        // 设置默认显示的fragment
        curriculum_viewpage.setCurrentItem(0);
    }

    /**
     * 自定义请求接口
     */
    public void lodaDate() {
        // beginLoading is matched by onLoadingComplete at the start of the callback's onSuccess.
        beginLoading();
        ExamService.getExamDetail(this, REQ_GET_EXAM_DETAIL, callback, examinationId);
    }

    /**
     * web访问异常点击重试
     */
    @Override
    public void onRequestExceptionTry() {
        // Both retry actions, after a request error or a network error, simply reload the detail.
        super.onRequestExceptionTry();
        lodaDate();
    }

    /**
     * 网络异常点击重试
     */
    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        lodaDate();
    }

    /**
     * 点击响应事件
     */
    private void setListener() {
        collapsingToolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh gesture reloads the detail; the callback's onFinish then stops the
                // spinner.
                if (swipe_refresh != null) {
                    lodaDate();
                }
            }
        });

        // 视图滚动监听
        if (offsetChangedListener != null) {
            appbar.removeOnOffsetChangedListener(offsetChangedListener);
        }
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 下拉刷新滑动冲突解决
                boolean checkFlag = false;

                // On the info page, refresh is allowed from API 19 up; on the course page it
                // depends on whether that list is scrolled to its top.
                switch (curriculum_viewpage.getCurrentItem()) {
                    case 0:
                        if (PublicUtil.getSDKVersionId() < 19) {
                            checkFlag = false;
                        } else {
                            checkFlag = true;
                        }
                        break;
                    case 1:
                        checkFlag = ex.isTop();
                        break;
                    default:
                        break;
                }

                // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0 or
                // more) and the current page is at its top. It is switched on after a 500 ms delay
                // but switched off at once, and switching off drops a pending enable.
                if (i >= 0 && checkFlag) {
                    // When the refresh view is completely visible,it enables the
                    // SwipeRefreshLayout.so
                    // when the view is refreshing,it can no only slide up.
                    refreshHandler.removeCallbacks(enableRefreshRunnable);
                    // Waiting 500 ms before enabling means a brief pass through the expanded state
                    // does not switch refresh back on.
                    refreshHandler.postDelayed(enableRefreshRunnable, 500);
                } else {
                    // When the view is not completely visible
                    refreshHandler.removeCallbacks(enableRefreshRunnable);
                    swipe_refresh.setEnabled(false);
                }
                // The header counts as collapsed once the offset reaches minus the image height;
                // for example, a 720 px wide screen gives a 403 px image, so an offset of -403 or
                // lower is collapsed.
                int minMarginHeight = (0 - curriculum_img.getHeight());
                // 收缩时
                if (i <= minMarginHeight) {
                    // 恢复路标
                    if (flagHeaderIconIsWihte) {
                        // When collapsed, the back and share icons switch to their other drawables
                        // and center_txt shows the paper name.
                        getSupportActionBar().setHomeAsUpIndicator(
                                ExamDetailActivity.this.getResources().getDrawable(R.drawable.ico_nav_back));
                        flagHeaderIconIsRed = true;
                        if (getSupportActionBar() != null && center_txt != null) {
                            getSupportActionBar().setTitle("");
                            center_txt.setText(paperName);
                        }
                        if (sharedMenuItem != null) {
                            sharedMenuItem.setIcon(ExamDetailActivity.this.getResources().getDrawable(
                                    R.drawable.ico_nav_shared));
                        }
                    }
                } else {
                    // 把路标替换成红色
                    if (flagHeaderIconIsRed) {
                        // When expanded again, the header icons are restored and center_txt is
                        // cleared.
                        getSupportActionBar().setHomeAsUpIndicator(
                                ExamDetailActivity.this.getResources().getDrawable(R.drawable.icon_hea_back));
                        flagHeaderIconIsWihte = true;
                        if (getSupportActionBar() != null && center_txt != null) {
                            getSupportActionBar().setTitle("");
                            center_txt.setText("");
                        }
                        if (sharedMenuItem != null) {
                            sharedMenuItem.setIcon(ExamDetailActivity.this.getResources().getDrawable(
                                    R.drawable.icon_hea_share));
                        }

                    }
                }

            }

        };
        appbar.addOnOffsetChangedListener(offsetChangedListener);

        v2_course_info_tv.setOnClickListener(listener);
        v2_course_list_tv.setOnClickListener(listener);

        // The course page's scroll reports set refresh directly, apart from the offset listener,
        // so whichever of the two fires last decides.
        ex.setRecyclerViewScrollListener(new ExamCourseFragment.OnRecyclerViewScrollListener() {
            @Override
            public void onScroll(boolean isTop) {
                swipe_refresh.setEnabled(isTop);
            }
        });
        // 收藏
        course_collect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a toast is shown through the application context, and neither
                // the box nor the flag changes.
                if (!NetworkUtils.isConnectivityAvailable(ExamDetailActivity.this)) {
                    ToastUtils.toastShort(AppProxy.app().getAppApplication(), AppProxy.app().getAppApplication()
                            .getResources().getString(R.string.network_content_fail));
                    return;
                }

                // The update is optimistic: the box, the flag and the success toast change before
                // the server answers. The final argument 4 is passed to both favorite calls.
                if (favorite) {
                    course_collect_tv.setChecked(false);
                    favorite = !favorite;
                    ExamService.cancelFavorite(ExamDetailActivity.this, REQ_GET_EXAM_CANCEL, callback, examinationId, 4);
                    ToastUtils.toastShort(ExamDetailActivity.this,
                            getResources().getString(R.string.l_favourite_cancle_success));
                } else if (!favorite) {
                    course_collect_tv.setChecked(true);
                    favorite = !favorite;
                    ExamService.addFavorite(ExamDetailActivity.this, REQ_GET_EXAM_FAVORITE, callback, examinationId, 4);
                    ToastUtils.toastShort(ExamDetailActivity.this,
                            getResources().getString(R.string.l_favourite_success));
                }
            }
        });

        /** 页面过渡 */
        curriculum_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        onSelectedRadioGroup();
                        break;
                    case 1:
                        onSelectedRadioGroup1();
                        break;
                    default:
                        break;
                }
            }
        });

        // 底部按钮 开始考试
        curriculum_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 详情尚未加载完成
                if (entity == null) {
                    // Clicks before the first detail has loaded are ignored.
                    return;
                }
                allRepeatTimes = entity.allRepeatTimes;
                repeatTimes = entity.repeatTimes;

                if (allRepeatTimes != null && repeatTimes != null) {
                    // Starting is requested only while allowed attempts exceed used ones. For
                    // example, "3" allowed with "2" used sends the request, but "3" with "3" does
                    // nothing; the constant 1 goes as the first value after the callback.
                    if (Integer.valueOf(allRepeatTimes) > Integer.valueOf(repeatTimes)) {
                        ExamService.StartExam(ExamDetailActivity.this, REQ_GET_EXAM_START, callback, 1, examinationId,
                                paperName, paperScore, passScore, allRepeatTimes, repeatTimes, examSettingTime,
                                w3Account);
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        // Keeps the share item so the offset listener can swap its icon.
        getMenuInflater().inflate(R.menu.mean_curriculum_share, menu1);
        sharedMenuItem = menu1.findItem(R.id.action_shared);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share shows a wait toast and home closes the screen; true is returned for every item.
        if (item.getItemId() == R.id.action_shared) {
            handlerShared();
        } else if (item.getItemId() == android.R.id.home) {
            handlerExit();
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** fragment 之间的切换 */
    private void onSelectedRadioGroup1() {
        // Highlights the list tab, and refresh follows the course page's top state.
        v2_course_list_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_course_info_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        v2_course_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));

        // 目录
        swipe_refresh.setEnabled(ex.isTop());
    }

    /**
     * Highlights the info tab; refresh is enabled from API 19 up, matching the offset listener's
     * rule for page 0.
     */
    private void onSelectedRadioGroup() {
        v2_course_list_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_info_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_course_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_course_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));

        if (PublicUtil.getSDKVersionId() < 19) {
            swipe_refresh.setEnabled(false);
        } else {
            swipe_refresh.setEnabled(true);
        }
    }

    /** 按下时隐藏软键盘 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each press down, the soft keyboard is hidden if a focused view has a window token;
        // the event always goes on to the base handling.
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onRightBtnClick(View view) {
        // The top bar's right button shares the share action.
        handlerShared();
    }

    /** 分享事件 */
    private void handlerShared() {
        // Sharing only shows a wait message.
        ToastUtils.toastShort(this, getResources().getString(R.string.v2_wait));
    }

    /** 页面退出 */
    private void handlerExit() {
        // Hides the soft keyboard before closing the screen.
        PublicUtil.hidenSoftInput(this, getCurrentFocus());
        finish();
    }

    @Override
    public void onLeftBtnClick(View view) {
        // The top bar's left button exits the same way as home.
        handlerExit();
    }

    /**
     * 获取焦点 事件
     */
    @Override
    public void onResume() {
        super.onResume();
        // The detail is reloaded on every resume, so returning from another screen shows fresh
        // counts and status.
        if (examinationId == 0) {
            showRequestException();
        } else {
            lodaDate();
        }
    }

    /** 屏幕布局 */
    private void setPictureLayout() {
        // The dp_150 height set first is then replaced by a height taken from the screen width.
        ViewGroup.LayoutParams layoutParams = curriculum_img.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
        curriculum_img.setLayoutParams(layoutParams);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        // The image height is 0.56 of the screen width; for example, a 1080 px wide screen gives
        // (int) 604.8 = 604 px.
        int imgHeight = (int) (screenWidth * 0.56f);
        // The params object set above is changed in place.
        curriculum_img.getLayoutParams().height = imgHeight;

        ViewGroup.LayoutParams vl = collapsingToolbarLayout.getLayoutParams();
        if (vl != null) {
            // The collapsing area is the image height plus dp_75, for example 604 px plus dp_75 in
            // pixels.
            vl.height = getResources().getDimensionPixelSize(R.dimen.dp_75) + imgHeight;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending enable so the runnable cannot touch the refresh view after destroy.
        refreshHandler.removeCallbacks(enableRefreshRunnable);
        super.onDestroy();
        // 注销考试完成广播接收者
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * 将考试详情传给子页面
     * 
     * @param entitys 考试详情
     */
    public void notifyInfo(ExamDetailEntity entitys) {
        // Each page gets the entity only if it exists.
        if (info != null) {
            info.handlerResult(entitys);
        }
        if (ex != null) {
            ex.handlerResult(entitys);
        }
    }

}
