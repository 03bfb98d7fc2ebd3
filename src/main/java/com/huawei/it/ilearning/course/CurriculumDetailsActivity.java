/*
 * Runs a course detail screen. It reads a course id from the launching intent and builds three
 * paired pages (info, table of contents, discussion): a top pager shows them and a linked bottom
 * pager follows it. It then requests the table of contents, whose reply also carries the access
 * flag, title, cover and join count. One shared callback handles that reply twice: as a parsed
 * entity for the header, permissions and contents page, and as raw JSON for the info page. App bar
 * offset, page selection and child scroll callbacks together decide when pull-to-refresh is
 * enabled and which header icons show. A rating dialog, favourite toggle and download entry read
 * and change the shared courseId, favorite and mEntity fields.
 */
package com.huawei.it.ilearning.course;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.course.adapter.CurriculumAdapter;
import com.huawei.it.ilearning.course.fragment.V2CourseDiscussFragment;
import com.huawei.it.ilearning.course.fragment.V2CourseInfoFragment;
import com.huawei.it.ilearning.course.fragment.V2CourseTocFragment;
import com.huawei.it.ilearning.course.fragment.V2DetailBottomDiscuss;
import com.huawei.it.ilearning.course.fragment.V2DetailBottomInfo;
import com.huawei.it.ilearning.course.fragment.V2DetailBottomToc;
import com.huawei.it.ilearning.course.service.CourseService;
import com.huawei.it.ilearning.course.widget.LinkedViewPager;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.SystemBarTintManager;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.RatingBarEx;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseCollectEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseInfoEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseTocEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;
import huawei.ilearning.apps.v2.customwidget.SwipeRefreshLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 课程详情主界面（三个界面都在这里预加载）
 * 加载课程信息界面
 * 加载课程目录界面
 * 加载课程讨论界面
 * 底部的按钮 关注、评论、我要加入、课件下载按钮等
 */
public class CurriculumDetailsActivity extends AppcompatBaseActivity implements TopBarView.OnClickListener, V2CourseDiscussFragment.OnAttacherListener {

    /**
     * Log tag passed to LogTools for lifecycle, warning and parse-error messages.
     */
    private final static String TAG = "CurriculumDetailsActivity";

    /**
     * Share action from the options menu; it stays null until onCreateOptionsMenu runs, so the
     * offset listener checks it before swapping its icon.
     */
    MenuItem sharedMenuItem;

    /**
     * Download database helper, built in onCreate from the application context.
     */
    private DownloadInfoBiz biz;

    private int cannotdownload = 0;
    private int hasselect = 0;
    private int onclickflag = 0;

    /**
     * Built by initCommentDialog only when courseId is non-zero, so it stays null for a missing
     * id; the menu holder checks for null before showing it.
     */
    private Dialog commentDialog;
    private TextView tv_score_dialog;
    private RelativeLayout rl_submit;
    private RatingBarEx ratingBar;

    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * The top pager holds the content fragments and drives the bottom pager, which
     * initFragmentAdapter attaches as its follower so both sit on the same index.
     */
    LinkedViewPager curriculum_viewpage, curriculum_bottom;// curriculum_viewpage为上部预加载的界面
    /**
     * Its enabled state is switched by the app bar offset listener, by page selection and by the
     * scroll callbacks of the contents and discussion fragments.
     */
    SwipeRefreshLayoutCompat swipe_refresh;

    AppBarLayout appbar;
    ProgressBar net_bar;
    /**
     * Both checkboxes are wired in setListener; the collect box mirrors the favorite field after
     * the favourite-state request returns.
     */
    private CheckBox course_down_tv;//下载
    private CheckBox course_collect_tv;//收藏

    private TextView course_join_tv;// 参加人数
    private TextView course_good_level;// 好评
    private TextView course_content_title;// 课程名称
    TextView v2_course_list_tv, v2_course_comment_tv, v2_course_info_tv;// 课程目录、评论、信息按钮
    ImageView v2_course_list_ivw, v2_course_comment_ivw, v2_course_info_ivw;
    ImageView curriculum_img;// 题目图片
    private FrameLayout curriculum_detail_fl;
    private ImageView imgLoading;//加载动画

    private InputMethodManager manager;
    // 是否直接显示评论页
    private boolean isSelectComment = false;
    /**
     * Taken from imgLoading's background in beginLoading; hideLoading checks for null so it can
     * run before any loading has started.
     */
    private AnimationDrawable mAnimationDrawable;

    private FragmentManager fm;
    /**
     * Read from the "courseId" extra, defaulting to 0; zero means no course, so initData shows the
     * request error, no rating dialog is built and submitRating sends nothing.
     */
    private int courseId;
    /**
     * Fixed order info (0), contents (1), discussion (2); showAuth, the refresh listener, the
     * offset listener and the tab highlight methods all index it by these positions.
     */
    private List<AppSupportFragment> list;
    /**
     * Bottom companions in the same index order as list, so one index names a matching top and
     * bottom page.
     */
    private List<AppSupportFragment> followList;
    private V2CourseInfoFragment mcif;//课程信息
    private V2CourseTocFragment mddf;//课程目录
    private V2CourseDiscussFragment mcdf;//课程讨论
    private V2DetailBottomInfo bottominfo;//信息
    private V2DetailBottomToc bottomToc;//目录
    private V2DetailBottomDiscuss bottomDiscuss;//讨论

    private CurriculumAdapter myadapter, myFollowadapter;// fragment适配器
    private boolean favorite;
    private TopBarView titleView;

    private TextView center_txt;// 标题
    Toolbar toolbar;
    /**
     * Stays -1 until a contents reply copies the server's learned count; the total likewise stays
     * 0 until then.
     */
    private int sectionLearnedCount = -1;// 已经学完的章节
    private int sectionTotalCount = 0;// 服务器返回的总共的章节

    /**
     * Overwritten in setPictureLayout by the real display width, which sizes the cover image.
     */
    private int screenWidth = 720;// 屏幕像素宽
    public ArrayList<V2CourseChaptersEntity> list_CourseChapters; //目录返回的实体
    /**
     * Last contents entity received; the download click needs it non-null with authFlag "1", so
     * downloads stay blocked until the first successful load.
     */
    private V2CourseTocEntity mEntity;

    private final int DOWNLOAD_VIEW_GONE = 100;
    private boolean isItemChecked = true;// CheckBox

    /**
     * Kept in a field so setListener, which runs again from onNewIntent, can detach the previous
     * listener first and leave exactly one attached.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * Posts enableRefreshRunnable with a delay; onDestroy removes any pending post so it cannot
     * fire after teardown.
     */
    private final Handler refreshHandler = new Handler();
    /**
     * Re-enables pull-to-refresh; the offset listener posts it 500 ms after the bar is fully
     * expanded and cancels it as soon as the bar moves again.
     */
    private final Runnable enableRefreshRunnable = new Runnable() {
        public void run() {
            swipe_refresh.setEnabled(true);
        }
    };

    /**
     * Returns the course name from the last contents reply, or null before any reply has arrived.
     */
    public String getCourseTitle() {
        return mCourseTitle;
    }

    private String mCourseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.nav_bar_bg_color);// 通知栏所需颜色
        Intent intent = getIntent();
        // A missing extra yields 0, which later steps treat as no course.
        courseId = intent.getIntExtra("courseId", 0);
        isSelectComment = intent.getBooleanExtra("selectComment", false);
        biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
        //当系统版本小于4.4系统时，不显示透明
        if (PublicUtil.getSDKVersionId() < 19) {
            // Below API 19 a layout without the translucent status bar is used; the same version
            // check recurs in the refresh logic.
            setContentView(R.layout.activity_curriculum_details);
        } else {
            setContentView(R.layout.activity_curriculum_details_back);
        }
        // Must run first: every later step uses the views and toolbar it looks up.
        initView();
        toggleTitleView(false);
        if (courseId != 0) {
            // Only built for a real id, so submitRating and the menu never see a dialog for course
            // 0.
            initCommentDialog();
        }
        setPictureLayout();
        // Shows the loading overlay and starts the contents request; the reply arrives later
        // through callback, after the remaining steps have run.
        checkCompetence();// 检测权限
        // Fragments must exist before the adapters are created and before setListener casts list
        // entries 1 and 2.
        initFragment();
        initFragmentAdapter();
        // 设置监听
        setListener();
        // Selects the start page and asks for the favourite state.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent below returns the new one.
        setIntent(intent);
        // The fragments are not recreated; only the discussion page is refreshed with the id.
        courseId = getIntent().getIntExtra("courseId", 0);
        // The views are looked up again and the header, permission and favourite requests repeat
        // for the new id.
        initView();
        toggleTitleView(false);
        if (courseId != 0) {
            initCommentDialog();
        }
        setPictureLayout();
        checkCompetence();// 检测权限
        if (mcdf != null) {
            mcdf.refreshView(courseId);
        }
        // Reattaches the listeners; the offset listener is swapped rather than added twice.
        setListener();
        // isSelectComment is not reread here, so the start page follows the value taken in
        // onCreate.
        initData();
    }

    /**
     * Looks up views, configures the refresh spinner and installs the toolbar as the action bar
     * with a white back icon and an empty title.
     */
    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        center_txt = (TextView) findViewById(R.id.center_txt);
        swipe_refresh = (SwipeRefreshLayoutCompat) findViewById(R.id.swipe_refresh);
        // With scaling on, the spinner starts 20 px above the top and comes to rest 100 px down.
        swipe_refresh.setProgressViewOffset(true, -20, 100);
        swipe_refresh.setSize(SwipeRefreshLayout.LARGE);//设置进度样式
        swipe_refresh.setDistanceToTriggerSync(200);//设置下拉多少距离触发事件
        swipe_refresh.setColorSchemeResources(R.color.xff4c4c);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        course_join_tv = (TextView) findViewById(R.id.course_join_tv);
        course_good_level = (TextView) findViewById(R.id.course_good_level);
        course_down_tv = (CheckBox) findViewById(R.id.course_down_tv);
        course_collect_tv = (CheckBox) findViewById(R.id.course_collect_tv);
        curriculum_img = (ImageView) findViewById(R.id.curriculum_img);
        course_content_title = (TextView) findViewById(R.id.course_content_title);
        curriculum_viewpage = (LinkedViewPager) findViewById(R.id.curriculum_viewpage);
        curriculum_bottom = (LinkedViewPager) findViewById(R.id.curriculum_bottom);

        v2_course_list_tv = (TextView) findViewById(R.id.v2_course_list_tv);
        v2_course_comment_tv = (TextView) findViewById(R.id.v2_course_comment_tv);
        v2_course_info_tv = (TextView) findViewById(R.id.v2_course_info_tv);

        v2_course_list_ivw = (ImageView) findViewById(R.id.v2_course_list_ivw);
        v2_course_comment_ivw = (ImageView) findViewById(R.id.v2_course_comment_ivw);
        v2_course_info_ivw = (ImageView) findViewById(R.id.v2_course_info_ivw);
        // Collapsing Toolbar

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        // 不显示标题
        collapsingToolbarLayout.setTitleEnabled(false);
        // toolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.toolbarTextStyle);
        setSupportActionBar(toolbar);
        // 返回按钮
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.icon_hea_back);
        // Marks the header as showing the white icon, which arms the offset listener's collapsed
        // branch to switch to the dark icon.
        flagHeaderIconIsWihte = true;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // 所有的悬浮窗口
        curriculum_detail_fl = (FrameLayout) findViewById(R.id.curriculum_detail_fl);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);// 加载动画

    }


    /**
     * 添加fragment布局
     */
    private void initFragment() {
        // Insertion order defines the indices used across the class, so reordering the adds breaks
        // every hard-coded position.
        list = new ArrayList<AppSupportFragment>();
        mddf = new V2CourseTocFragment(bottomToc);
        mcdf = new V2CourseDiscussFragment(bottomDiscuss);
        mcif = new V2CourseInfoFragment();
        // One bundle carrying the course id is shared as arguments by all three top fragments.
        Bundle bundle = new Bundle();// 课程id传入各fragment

        LogUtils.i("LLpp传入的课程的Id为:" + courseId);
        bundle.putInt("courseId", courseId);
        mddf.setArguments(bundle);// 课程id传入目录
        mcdf.setArguments(bundle);// 课程id传入评论
        mcif.setArguments(bundle);// 课程id传入信息

        list.add(mcif);// 信息
        list.add(mddf);// 目录
        list.add(mcdf);// 讨论
        // 添加到下部导航界面
        followList = new ArrayList<AppSupportFragment>();
        bottominfo = new V2DetailBottomInfo();
        // Bottom contents and discussion pages receive their top counterparts, linking each bottom
        // bar to the page it controls.
        bottomToc = new V2DetailBottomToc(mddf);
        bottomDiscuss = new V2DetailBottomDiscuss(mcdf);
        followList.add(bottominfo);// 信息
        followList.add(bottomToc);// 目录
        followList.add(bottomDiscuss);// 讨论

    }

    /*
     * 获取下部的界面列表
     */
    public List<AppSupportFragment> getFollowList() {
        // Returns the live list field, so callers see the same fragment instances the adapter
        // uses.
        return followList;
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 请求课程目录 来获取课程id 用来获取课程目录信息 并且判断权限
     */
    private static final int REQ_GET_COURSE_DETAIL = 2;

    /**
     * Shows the overlay, then requests the contents under REQ_GET_COURSE_DETAIL; onFinish hides
     * the overlay. Used at start and by both retry hooks.
     */
    private void checkCompetence() {
        beginLoading();
        // 是否有权限
        V2CourseService.getCourseToc(this, REQ_GET_COURSE_DETAIL, callback, courseId);
    }


    /**
     * The fallback top bar is shown only on the failure paths, giving back and share buttons while
     * content is missing; a load hides it again.
     */
    private void toggleTitleView(boolean isShow) {
        if (isShow) {
            titleView.setVisibility(View.VISIBLE);
            titleView.toggleLeftView(R.drawable.ico_nav_back);
            titleView.toggleCenterView();
            titleView.toggleRightView();
            titleView.setClickListener(this);
        } else {
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);// 加载成功隐藏标题
            }
        }

    }

    /**
     * 初始化出现的对话框
     */
    private void initCommentDialog() {
        // The dialog is 80% of the screen width, e.g. 1080 px wide gives 864 px, and its height
        // matches the parent.
        commentDialog = new Dialog(this, R.style.dialog);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (width * 0.8);//设置自定义对话框宽度
        View dView = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null);
        ratingBar = (RatingBarEx) dView.findViewById(R.id.ratingBar);
        tv_score_dialog = (TextView) dView.findViewById(R.id.tv_score_dialog);
        // The score label starts at 0 to match an unrated bar.
        tv_score_dialog.setText("0");
        rl_submit = (RelativeLayout) dView.findViewById(R.id.rl_submit);
        // 监听提交按钮
        rl_submit.setOnClickListener(listener);
        commentDialog.setContentView(dView, lp);
        // Fires for user changes and for the setRating(0) reset in the menu, so the submit state
        // and label are recomputed either way.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar,
                                        float rating, boolean fromUser) {
                setRatingBarClickable();
            }
        });
    }

    /**
     * 设置评分控件是否可点击
     */
    private void setRatingBarClickable() {
        // Truncates for the label, e.g. a rating of 3.5 shows "3"; submit is clickable only when
        // the rating is non-zero.
        int rating = (int) ratingBar.getRating();
        if (ratingBar.getRating() == 0) {
            rl_submit.setClickable(false);
        } else {
            rl_submit.setClickable(true);
        }
        tv_score_dialog.setText(rating + "");
    }

    /**
     * 提交评分
     */
    private void submitRating() {
        // Sends the bar's progress value, and only for a non-zero course id; request code 1 routes
        // the reply to the rating case in callback.
        int grade = ratingBar.getProgress();
        if (courseId != 0) {
            // Sends the grade, the course id and the session user's account.
            V2CourseService.courseGrade(this, 1, callback, grade, courseId, Session.getSession().getUserInfo().getW3HuaweiAccount(), 1, "mobile");
        }
    }

    /**
     * 请求更新课程，用于提交评分成功之后进行课程的更新
     */
    private static final int REQ_UPDATECOURSE = 4;

    /**
     * 进行回调请求
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {
            switch (requestCode) {
                case 1:// 提交评分
                    // The dialog is hidden whatever status comes back.
                    commentDialog.hide();
                    // Status 1 counts as success, and then a course update request is sent; its
                    // reply lands in the default branch.
                    if (resultEntity.status == 1) {
                        ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.grade_success));
                        // 更新课程请求
                        V2CourseService.updateCourseLastUpdateDate(CurriculumDetailsActivity.this, REQ_UPDATECOURSE, callback, courseId);
                    } else {
                        ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.grade_failure));
                    }
                    break;
                case REQ_GET_COURSE_DETAIL: // 请求获取课程目录的方法
                    // 隐藏标题
                    toggleTitleView(false);
                    // 获取课程目录信息
                    V2CourseTocEntity tocEntity = (V2CourseTocEntity) resultEntity.getSingleT_data(V2CourseTocEntity.class);
                    // 判断请求是否被成功
                    if (resultEntity != null && resultEntity.status == 0) {
                        // Status 0 means the course has no data: a toast is shown and the screen
                        // closes.
                        ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.search_no_data));
                        finish();// 结束该课程
                    } else if (tocEntity != null) {
                        // On a usable entity the overlay goes away and the access flag, compared
                        // case-insensitively with "1", is pushed to all pages before the header is
                        // filled.
                        onLoadingComplete();
                        showAuth("1".equalsIgnoreCase(tocEntity.authFlag));
                        mEntity = tocEntity;
                        sectionLearnedCount = tocEntity.sectionLearnedCount;
                        sectionTotalCount = tocEntity.sectionTotalCount;
                        course_content_title.setText(tocEntity.courseName);// 课程名称设置
                        mCourseTitle = tocEntity.courseName;
                        // A null or empty print count shows 0 joined, e.g. "" becomes "0" followed
                        // by the join label.
                        if (tocEntity.printCount != null && !tocEntity.printCount.isEmpty()) {
                            course_join_tv.setText(tocEntity.printCount + getResources().getString(R.string.course_icon_join));
                        } else {
                            course_join_tv.setText(0 + getResources().getString(R.string.course_icon_join));
                        }
                        ImageLoader loader = ImageLoader.getInstance();
                        // 加载网络图片
                        loader.displayImage(Url.getImageUrl(tocEntity.cover), curriculum_img, Options.normarl());
                        // The contents page gets the reply's data string as a JSON object; if that
                        // string cannot be parsed, the contents page keeps its previous content.
                        try {
                            // 设置课程目录数据
                            notifyTopFragment(new JSONObject(resultEntity.data));
                        } catch (JSONException e) {
                        }
                    } else {
                        // Neither status 0 nor a parsable entity: the request error view is shown
                        // and a warning logged.
                        showRequestException();
                        LogTools.w(TAG, "课程详情获取失败，");

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            switch (requestCode) {
                case REQ_GET_COURSE_DETAIL: // 获取课程目录请求方法
                    notifyInfo(jsonResult);// 转换数据结构
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFinish(int requestCode) {
            hideLoading();
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            if (requestCode == REQ_GET_COURSE_DETAIL) {
                showRequestException();
                toggleTitleView(true);
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            if (requestCode == REQ_GET_COURSE_DETAIL) {
                showNetWorkException();
                toggleTitleView(true);
            }
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            if (requestCode == REQ_GET_COURSE_DETAIL) {
                showNoData();
                toggleTitleView(true);
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
            }
        }
    };

    /**
     * 获取收藏状态
     */
    EntityCallbackHandlerExtra callbackCollect = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {
            V2CourseCollectEntity v2Collec = (V2CourseCollectEntity) resultEntity.getSingleT_data(V2CourseCollectEntity.class);
            if (v2Collec == null) {
                favorite = false;
            } else {
                favorite = v2Collec.favorite;
            }
            if (favorite) {
                course_collect_tv.setChecked(true);
            } else {
                course_collect_tv.setChecked(false);
            }
        }

        @Override
        public void onFinish(int requestCode) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * fragment 数据请求
     */
    public void initData() {
        if (courseId == 0) {
            showRequestException();
        } else {
            if (isSelectComment) {
                chagePage(2);
            } else {
                chagePage(1);
            }
            // 是否收藏
            V2CourseService.getCourseCollect(this, 1, callbackCollect, courseId, 1);
        }
    }

    /**
     * Sets both pagers directly instead of relying on the follower link alone.
     */
    private void chagePage(int page) {
        curriculum_viewpage.setCurrentItem(page);
        curriculum_bottom.setCurrentItem(page);
    }

    /**
     * The add and cancel replies are ignored; the click handlers flip favorite and show their
     * toast as soon as the request is sent.
     */
    EntityCallbackHandlerExtra callbackCancelFavorite = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {

        }

        @Override
        public void onFinish(int requestCode) {

        }
    };

    EntityCallbackHandlerExtra callbackAddFavorite = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {

        }

        @Override
        public void onFinish(int requestCode) {

        }
    };


    /**
     * 显示页面加载效果
     */
    @Override
    public void beginLoading() {
        // Requires imgLoading's background to be an AnimationDrawable, otherwise the cast throws.
        curriculum_detail_fl.setVisibility(View.VISIBLE);
        mAnimationDrawable = (AnimationDrawable) imgLoading.getBackground();
        mAnimationDrawable.start();
    }

    /**
     * 隐藏页面加载效果
     */
    @Override
    public void hideLoading() {
        curriculum_detail_fl.setVisibility(View.GONE);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    // 设置各界面的权限
    private void showAuth(boolean isAuth) {

        if (followList.get(1) instanceof V2DetailBottomToc) {
            ((V2DetailBottomToc) followList.get(1)).setAuth(isAuth);
        }
        if (followList.get(2) instanceof V2DetailBottomDiscuss) {
            ((V2DetailBottomDiscuss) followList.get(2)).setAuth(isAuth);
        }
        if (list.get(0) instanceof V2CourseInfoFragment) {
            ((V2CourseInfoFragment) list.get(0)).setAuth(isAuth);
        }
        if (list.get(1) instanceof V2CourseTocFragment) {
            ((V2CourseTocFragment) list.get(1)).setAuth(isAuth);
        }
        if (list.get(2) instanceof V2CourseDiscussFragment) {
            ((V2CourseDiscussFragment) list.get(2)).setAuth(isAuth);
        }
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
        checkCompetence();
    }

    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        checkCompetence();
    }

    /**
     * 设置下拉刷新状态
     *
     * @param isRefreshing
     */
    public void setRefreshing(boolean isRefreshing) {
        // The refresh-complete toast is shown on every call, whether the spinner is being started
        // or stopped.
        if (swipe_refresh != null) {
            swipe_refresh.setRefreshing(isRefreshing);
            ToastUtils.toastShort(this, getResources().getString(R.string.l_refreshcomplete));
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Setting a click listener makes the header consume clicks, so taps there do not reach
        // views behind it.
        collapsingToolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //监听键盘聚焦消失事件（弹出评论框状态）
        findViewById(R.id.v_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 点击非评论界面相应位置，隐藏输入框
                ((V2DetailBottomDiscuss) followList.get(2)).isShowHideInput(motionEvent);
                return false;
            }
        });
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 已经被下拉到顶部
                if (list != null) {
                    // 加载信息
                    if (curriculum_viewpage.getCurrentItem() == 0 && list.size() >= 1) {
                        ((V2CourseInfoFragment) list.get(0)).requestData(true);
                    } else if (curriculum_viewpage.getCurrentItem() == 1 && list.size() >= 2) {
                        ((V2CourseTocFragment) list.get(1)).doRequestCourseTopic(true);
                    } else if (curriculum_viewpage.getCurrentItem() == 2 && list.size() >= 3) {
                        ((V2CourseDiscussFragment) list.get(2)).doRequestCommentLists(true);
                    }
                }
            }
        });
        // Detaches the listener added by an earlier setListener call before a new one is made.
        if (offsetChangedListener != null) {
            appbar.removeOnOffsetChangedListener(offsetChangedListener);
        }
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Below API 19, page 0 never counts as top while pages 1 and 2 always do; from 19
                // up, page 0 always counts as top and pages 1 and 2 ask their fragment.
                boolean isTop = false;// 标记
                switch (curriculum_viewpage.getCurrentItem()) {
                    case 0:
                        if (PublicUtil.getSDKVersionId() < 19) {
                            isTop = false;
                        } else {
                            isTop = true;// 课程信息界面 起作用
                        }
                        break;
                    case 1:
                        // 课程目录（低版本）
                        if (PublicUtil.getSDKVersionId() < 19) {
                            isTop = true;
                        } else {
                            isTop = ((V2CourseTocFragment) list.get(1)).isTop();
                        }
                        break;
                    case 2:
                        // 课程讨论（低版本）
                        if (PublicUtil.getSDKVersionId() < 19) {
                            isTop = true;
                        } else {
                            isTop = ((V2CourseDiscussFragment) list.get(2)).isTop();
                        }
                        break;
                    default:
                        break;
                }
                // Fully expanded and at top: refresh turns on 500 ms later, replacing any pending
                // post. Otherwise it turns off at once, e.g. an offset of -1 disables it
                // immediately.
                if (verticalOffset >= 0 && isTop) {
                    refreshHandler.removeCallbacks(enableRefreshRunnable);
                    refreshHandler.postDelayed(enableRefreshRunnable, 500);
                } else {
                    refreshHandler.removeCallbacks(enableRefreshRunnable);
                    swipe_refresh.setEnabled(false);
                }
                // The collapse threshold is minus the cover height, e.g. a 604 px cover gives
                // -604; at or below it the dark back and share icons and the course title appear.
                int offset = 0 - curriculum_img.getHeight();
                if (verticalOffset <= offset) {
                    // Neither header flag is ever set back to false, so once the bar has collapsed
                    // once, every later offset callback reapplies the icons of the side it is on.
                    if (flagHeaderIconIsWihte) {
                        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ico_nav_back));
                        flagHeaderIconIsRed = true;
                        if (getSupportActionBar() != null && center_txt != null) {
                            getSupportActionBar().setTitle("");
                            center_txt.setText(mCourseTitle);
                        }
                        if (sharedMenuItem != null) {
                            sharedMenuItem.setIcon(getResources().getDrawable(R.drawable.ico_nav_shared));
                        }
                    }
                } else {
                    if (flagHeaderIconIsRed) {
                        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_hea_back));
                        flagHeaderIconIsWihte = true;
                        if (getSupportActionBar() != null && center_txt != null) {
                            getSupportActionBar().setTitle("");
                            center_txt.setText("");
                        }
                        if (sharedMenuItem != null) {
                            sharedMenuItem.setIcon(getResources().getDrawable(R.drawable.icon_hea_share));
                        }
                    }
                }
            }
        };
        appbar.addOnOffsetChangedListener(offsetChangedListener);

        ((V2CourseDiscussFragment) list.get(2)).setRecyclerViewScrollListener(new V2CourseDiscussFragment.OnRecyclerViewScrollListener() {
            @Override
            public void onScroll(boolean isTop) {
                swipe_refresh.setEnabled(isTop);
            }

        });
        ((V2CourseTocFragment) list.get(1)).setRecyclerViewScrollListener(new V2CourseTocFragment.OnRecyclerViewScrollListener() {
            @Override
            public void onScroll(boolean isTop) {
                swipe_refresh.setEnabled(isTop);
            }
        });

        v2_course_info_tv.setOnClickListener(listener);
        v2_course_list_tv.setOnClickListener(listener);
        v2_course_comment_tv.setOnClickListener(listener);

        // Swiping keeps the tab highlight in step: position 0 is info, 1 is contents, 2 is
        // discussion.
        curriculum_viewpage.setOnPageChangeListener(new LinkedViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        onSelectedRadioGroup3();
                        break;
                    case 1:
                        onSelectedRadioGroup1();
                        break;
                    case 2:
                        onSelectedRadioGroup2();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // 监听收藏
        course_collect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through V2CourseService and add through CourseService; both flip
                // favorite right away, so a second tap sends the opposite request.
                if (favorite) {
                    V2CourseService.getCancelFavorite(CurriculumDetailsActivity.this, 0, callbackCancelFavorite, courseId, 1);
                    favorite = favorite ? false : true;
                    ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.l_favourite_cancle_success));
                } else if (favorite == false) {
                    CourseService.getAddFavorite(CurriculumDetailsActivity.this, 0, callbackAddFavorite, courseId, 1);
                    favorite = favorite ? false : true;
                    ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.l_favourite_success));
                }
            }
        });
        /**
         * 下载点击事件
         */
        course_down_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否有相应的权限
                if (mEntity == null || !mEntity.authFlag.equals("1")) {
                    showToast(getResources().getString(R.string.no_permission_study));
                } else {
                    Intent intent = new Intent();
                    // The download screen is started by an implicit action string carrying the
                    // course id.
                    intent.setAction("com.huawei.it.ilearning.course.CourseDownLoadActivity");
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 改变图标颜色
     */
    boolean flagHeaderIconIsRed = false;
    /**
     * The red and white header flags together gate the icon swaps in the offset listener; see the
     * note there.
     */
    boolean flagHeaderIconIsWihte = false;


    /**
     * 监听标签按钮和提交评分按钮
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.v2_course_list_tv) {
                // Highlights the tab, then switches pages; onPageSelected highlights again if the
                // page actually changes.
                onSelectedRadioGroup1();
                chagePage(1);
            } else if (id == R.id.v2_course_comment_tv) {
                onSelectedRadioGroup2();
                chagePage(2);
            } else if (id == R.id.v2_course_info_tv) {
                onSelectedRadioGroup3();
                chagePage(0);
            } else if (id == R.id.rl_submit) {
                submitRating();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mean_curriculum_share, menu);
        // Kept for the offset listener, which swaps its icon between white and dark.
        sharedMenuItem = menu.findItem(R.id.action_shared);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share only shows a toast and home hides the keyboard and finishes; every item reports as
        // handled.
        if (item.getItemId() == R.id.action_shared) {
            this.handlerShared();
        } else if (item.getItemId() == android.R.id.home) {
            this.handlerExit();
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogTools.i(TAG, "[onStop]");
    }

    /**
     * Highlights contents and allows refresh only if the contents list is at its top.
     */
    private void onSelectedRadioGroup1() {
        v2_course_list_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_course_comment_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_info_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        v2_course_comment_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_course_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        swipe_refresh.setEnabled(((V2CourseTocFragment) list.get(1)).isTop());
    }

    /**
     * Highlights discussion and allows refresh only if the discussion list is at its top.
     */
    private void onSelectedRadioGroup2() {
        v2_course_list_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_comment_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_course_info_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_course_comment_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        v2_course_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        swipe_refresh.setEnabled(((V2CourseDiscussFragment) list.get(2)).isTop());
    }

    /**
     * Highlights info; refresh follows the same version rule as page 0 in the offset listener.
     */
    private void onSelectedRadioGroup3() {
        v2_course_list_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_comment_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_course_info_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_course_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_course_comment_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_course_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        if (PublicUtil.getSDKVersionId() < 19) {
            swipe_refresh.setEnabled(false);
        } else {
            swipe_refresh.setEnabled(true);
        }
    }

    /**
     * Both adapters share one FragmentManager; the top pager leads and the bottom one follows its
     * page changes.
     */
    private void initFragmentAdapter() {
        fm = getSupportFragmentManager();
        myadapter = new CurriculumAdapter(fm, list);
        curriculum_viewpage.setAdapter(myadapter);
        myFollowadapter = new CurriculumAdapter(fm, followList);
        curriculum_bottom.setAdapter(myFollowadapter);
        curriculum_viewpage.setFollowViewPager(curriculum_bottom);
        curriculum_viewpage.setIsFollowViewPager(false);
        curriculum_bottom.setIsFollowViewPager(true);
    }

    // 触摸屏幕 软键盘消失
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child consumed; on ACTION_DOWN the keyboard is hidden for
        // the focused view, if it has a window token.
        manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRightBtnClick(View v) {
        handlerShared();
    }

    private void handlerShared() {
        // Sharing currently only shows the v2_wait message.
        ToastUtils.toastShort(this, getResources().getString(R.string.v2_wait));
    }

    private void handlerExit() {
        // Hides the keyboard for the focused view before closing the screen.
        PublicUtil.hidenSoftInput(this, this.getCurrentFocus());
        finish();
    }

    @Override
    public void onLeftBtnClick(View v) {
        handlerExit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets hasselect and reapplies the language held by the base class.
        hasselect = 0;
        Language.changeLanguage(this, language);
    }

    /**
     * 根据手机屏幕宽度调整课程图片的位置
     */
    private void setPictureLayout() {
        // The height is first set to dp_150 and then replaced by 56% of the width, e.g. 1080 px
        // gives 604 px; the collapsing layout adds dp_75 below that.
        ViewGroup.LayoutParams layoutParams2 = curriculum_img.getLayoutParams();
        layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
        curriculum_img.setLayoutParams(layoutParams2);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int imgHeight = (int) (screenWidth * 0.56f);
        curriculum_img.getLayoutParams().height = imgHeight;
        ViewGroup.LayoutParams vl = collapsingToolbarLayout.getLayoutParams();
        if (vl != null) {
            vl.height = imgHeight + getResources().getDimensionPixelSize(R.dimen.dp_75);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending refresh re-enable before teardown.
        refreshHandler.removeCallbacks(enableRefreshRunnable);
        super.onDestroy();
    }

    /**
     * Binds four menu rows to one click handler; the view passed in must contain all eight ids, or
     * the listener setup throws.
     */
    class MenuHodler {
        ImageView iconShare0, heart_sel, favourite, mydownload_course;
        RelativeLayout lly_heart_sel, lly_mydownload_course, lly_favourite, lly_iconShare0;

        public MenuHodler(View v) {

            iconShare0 = (ImageView) v.findViewById(R.id.iconShare0);
            heart_sel = (ImageView) v.findViewById(R.id.heart_sel);
            favourite = (ImageView) v.findViewById(R.id.favourite);
            mydownload_course = (ImageView) v.findViewById(R.id.mydownload_course);
            lly_heart_sel = (RelativeLayout) v.findViewById(R.id.lly_heart_sel);
            lly_mydownload_course = (RelativeLayout) v.findViewById(R.id.lly_mydownload_course);
            lly_favourite = (RelativeLayout) v.findViewById(R.id.lly_favourite);
            lly_iconShare0 = (RelativeLayout) v.findViewById(R.id.lly_iconShare0);
            initListener();

        }

        public void initListener() {
            lly_heart_sel.setOnClickListener(menuListener);
            lly_mydownload_course.setOnClickListener(menuListener);
            lly_favourite.setOnClickListener(menuListener);
            lly_iconShare0.setOnClickListener(menuListener);
        }

        private View.OnClickListener menuListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The share row shows a not-available toast, the favourite row resets and opens
                // the rating dialog, and the heart row toggles the favourite state and its icon.
                int id = v.getId();
                if (id == R.id.lly_iconShare0) {
                    ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.function_not));
                } else if (id == R.id.lly_favourite) {
                    if (commentDialog != null) {
                        if (ratingBar != null) {
                            ratingBar.setRating(0);
                        }
                        commentDialog.show();
                    }
                } else if (id == R.id.lly_heart_sel) {
                    /**
                     * 收藏
                     */
                    if (favorite) {
                        V2CourseService.getCancelFavorite(CurriculumDetailsActivity.this, 0, callbackCancelFavorite, courseId, 1);
                        heart_sel.setImageResource(R.drawable.icon_v2_fav_no);
                        favorite = favorite ? false : true;
                        ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.l_favourite_cancle_success));
                    } else if (favorite == false) {
                        CourseService.getAddFavorite(CurriculumDetailsActivity.this, 0, callbackAddFavorite, courseId, 1);
                        heart_sel.setImageResource(R.drawable.icon_v2_fav_no_yes);
                        favorite = favorite ? false : true;
                        ToastUtils.toastShort(CurriculumDetailsActivity.this, getResources().getString(R.string.l_favourite_success));
                    }
                }
            }
        };
    }


    @Override
    public void onChange(String goodScale) {
        // Called by the discussion fragment; e.g. a goodScale of "95" shows the good-degree label
        // followed by "95%".
        course_good_level.setText(getResources().getString(R.string.course_goodDegree) + goodScale + "%");
    }

    /**
     * 根据目录信息更新目录fragment 显示
     * 转换数据结构 目录类
     *
     * @param jsonObject
     */
    public void notifyTopFragment(JSONObject jsonObject) {
        // Hands the contents JSON to the contents fragment, which builds its own data from it.
        if (mddf != null) {
            mddf.handlerResult(jsonObject);
        }
    }

    /**
     * 解析课程信息并通知信息界面
     *
     * @param result
     */
    public void notifyInfo(String result) {
        // Parses the whole reply with Gson and updates the info page only when the data part is
        // present; syntax errors are logged and the page keeps its content.
        if (mcif != null) {
            try {
                V2CourseInfoEntity v2CourseInfoEntity = new Gson().fromJson(result, V2CourseInfoEntity.class);// 转换数据结构
                if (v2CourseInfoEntity.data != null) {
                    mcif.handlerResult(v2CourseInfoEntity);
                }
            } catch (JsonSyntaxException e) {
                LogTools.e(TAG, "e:" + e.toString());
            }
        }
    }
}
