/*
 * Shows the detail screen of one face-to-face item, chosen by the "ftfId" intent extra. The header
 * holds a picture, a title, the joined count, a good-rating and a favourite checkbox, and it sits
 * above two linked pagers whose three pages (info, toc, discussion) pair a content fragment in
 * list with a bottom fragment in followList at the same index. initData requests the detail, and
 * the shared callback parses it, refills classList, selects a class and pushes the detail into the
 * info and toc fragments. Selecting a class notifies the two OnClassChangedListener fields and,
 * when enrollStatusList has no status for that class, requests one, so the toc button waits on
 * that reply. Favourite toggling, enroll status and detail loading all report to the one callback,
 * told apart by request code.
 */
package com.huawei.it.ilearning.ftf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.base.utils.PublicUtil;
import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.adapter.FtfAdapter;
import com.huawei.it.ilearning.ftf.entity.V2FtfClassEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfDetailEntity;
import com.huawei.it.ilearning.ftf.fragment.V2DetailBottomDiscuss;
import com.huawei.it.ilearning.ftf.fragment.V2DetailBottomInfo;
import com.huawei.it.ilearning.ftf.fragment.V2DetailBottomToc;
import com.huawei.it.ilearning.ftf.fragment.V2FtfDiscussFragment;
import com.huawei.it.ilearning.ftf.fragment.V2FtfInfoFragment;
import com.huawei.it.ilearning.ftf.fragment.V2FtfTocFragment;
import com.huawei.it.ilearning.ftf.service.V2FtfService;
import com.huawei.it.ilearning.ftf.widget.FtfClassDialog;
import com.huawei.it.ilearning.ftf.widget.LinkedViewPager;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.SystemBarTintManager;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2CourseTocEntity;
import huawei.ilearning.apps.v2.customwidget.SwipeRefreshLayoutCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements TopBarView clicks for the fallback title bar that appears only on load errors, and
 * the discussion fragment's onChange, which rewrites the good-rating text.
 */
public class V2FtfDetailActivity extends AppcompatBaseActivity implements TopBarView.OnClickListener, V2FtfDiscussFragment.OnAttacherListener {
    private static final String TAG = "V2FtfDetailActivity";
    TextView v2_ftf_list_tv, v2_ftf_comment_tv, v2_ftf_info_tv;
    ImageView v2_ftf_list_ivw, v2_ftf_comment_ivw, v2_ftf_info_ivw;
    private FrameLayout ftf_detail_fl;
    private ImageView imgLoading;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Replaced in setPictureLayout by the real display width in pixels; 720 only holds until then.
     */
    private int screenWidth = 720;

    SwipeRefreshLayoutCompat swipe_refresh;
    AppBarLayout appbar;
    private TextView ftf_join_tv, ftf_good_level;
    private CheckBox ftf_collect_tv;
    ImageView ftf_img;
    private TextView ftf_content_title;
    LinkedViewPager ftf_viewpage;
    LinkedViewPager ftf_bottom;
    MenuItem sharedMenuItem;
    private FtfAdapter myadapter;
    private FtfAdapter myFollowadapter;
    private FragmentManager fm;
    private V2FtfDiscussFragment mcdf;
    private V2DetailBottomToc bottomToc;
    private V2DetailBottomInfo bottominfo;
    private V2DetailBottomDiscuss bottomDiscuss;
    private List<AppSupportFragment> list;
    private List<AppSupportFragment> followList;
    private V2FtfTocFragment mddf;
    private V2FtfInfoFragment mcif;
    private int ftfId;
    private Toolbar toolbar;
    private V2FtfDetailEntity detailEntity;
    private boolean favorite;
    /**
     * Holds a default title until fillData replaces it with faceteachName; it is also sent as the
     * title when favouriting and shown centred once the header collapses.
     */
    private String mFtfTitle = "面授详情";
    /**
     * -1 means no class is selected; onNewIntent resets it so the next detail reply selects the
     * first class, and fillClassData sets it to the chosen index.
     */
    private int currentClassIndex = -1;

    private TextView center_txt;
    private TopBarView titleView;
    private LinearLayout lly_class;
    private TextView tvw_class_name;

    private FtfClassDialog classDialog;
    /**
     * Cleared and refilled on every detail reply; the class dialog is built over this same list.
     */
    private List<V2FtfClassEntity> classList = new ArrayList();
    /**
     * Caches the raw data string of enroll-status replies keyed by studyclassId, so switching back
     * to a class reuses its status instead of requesting it again.
     */
    private Map<Integer, String> enrollStatusList = new ArrayMap<>();
    /**
     * The class whose enroll status was last requested. Its reply is filed under this class.
     */
    private V2FtfClassEntity enrollStatusClass;
    /**
     * Set by the info page and the toc bar through the two public setters; either may still be
     * null when a class is first selected.
     */
    private OnClassChangedListener classChangedInfoListener;
    private OnClassChangedListener classChangedTocListener;

    private boolean isSelectComment;
    /**
     * Each request to V2FtfService carries one of these codes, and every callback method switches
     * on it to tell the replies apart.
     */
    private static final int REQ_GET_COLLECT = 1;
    private static final int REQ_GET_DETAIL = 2;
    private static final int REQ_GET_ENROLL_STATUS = 3;
    private static final int REQ_GET_COLLECT_CANCEL = 4;

    private V2CourseTocEntity mEntity;
    /**
     * Returns the default title until the detail reply has been applied by fillData.
     */
    public String getCourseTitle() {
        return mFtfTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.nav_bar_bg_color);

        Intent intent = getIntent();
        // A missing extra yields -1, while 0 is treated by initData as an invalid id.
        ftfId = intent.getIntExtra("ftfId", -1);
        isSelectComment = intent.getBooleanExtra("selectComment", false);
        // Below API level 19 a different layout is inflated; the discussion page's pull-to-refresh
        // rule branches on the same level.
        if (PublicUtil.getSDKVersionId() < 19) {
            setContentView(R.layout.activity_f2f_details);
        } else {
            setContentView(R.layout.activity_f2f_details_back);
        }
        // Order matters: initView must run first because every later step uses the views it finds,
        // and initFragment must precede initFragmentAdapter and setListener, which both index list
        // and followList.
        initView();
        beginLoading();
        toggleTitleView(false);
        setPictureLayout();
        initFragment();
        initFragmentAdapter();
        // Starts on the toc page (index 1) and highlights its tab; initData may then move both
        // pagers to the discussion page.
        chagePage(1);
        onSelectedRadioGroup1();
        setListener();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity instance is reused, so extras are read again and views looked up again, but
        // the fragments and adapters built in onCreate are kept; that is why the discussion
        // fragment gets the new id and refetches its comments by hand below.
        super.onNewIntent(intent);
        setIntent(intent);
        ftfId = getIntent().getIntExtra("ftfId", -1);
        isSelectComment = getIntent().getBooleanExtra("selectComment", false);
        currentClassIndex = -1;
        initView();
        beginLoading();
        toggleTitleView(false);
        chagePage(1);
        onSelectedRadioGroup1();
        initData();
        // Dropping the dialog makes the next class-row tap build a fresh one from the refreshed
        // classList.
        classDialog = null;

        if (mcdf != null) {
            mcdf.setFtfId(ftfId);
            mcdf.doRequestCommentLists(false);//重新从后台获取数据
        }
    }

    /**
     * Looks up all views and configures the refresh indicator and toolbar; onNewIntent calls it
     * again, which repeats the same lookups on the existing layout.
     */
    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        center_txt = (TextView) findViewById(R.id.center_txt);

        swipe_refresh = (SwipeRefreshLayoutCompat) findViewById(R.id.swipe_refresh);
        // The spinner travels from -20 to 100 px and fires after a 200 px pull, drawn large in the
        // theme red.
        swipe_refresh.setProgressViewOffset(true, -20, 100);
        swipe_refresh.setSize(SwipeRefreshLayout.LARGE);
        swipe_refresh.setDistanceToTriggerSync(200);
        swipe_refresh.setColorSchemeResources(R.color.xff4c4c);

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        ftf_join_tv = (TextView) findViewById(R.id.f2f_join_tv);
        ftf_good_level = (TextView) findViewById(R.id.f2f_good_level);
        ftf_collect_tv = (CheckBox) findViewById(R.id.f2f_collect_tv);

        ftf_img = (ImageView) findViewById(R.id.f2f_img);
        ftf_content_title = (TextView) findViewById(R.id.f2f_content_title);

        ftf_viewpage = (LinkedViewPager) findViewById(R.id.f2f_viewpage);
        ftf_bottom = (LinkedViewPager) findViewById(R.id.f2f_bottom);

        v2_ftf_list_tv = (TextView) findViewById(R.id.v2_f2f_list_tv);
        v2_ftf_comment_tv = (TextView) findViewById(R.id.v2_f2f_comment_tv);
        v2_ftf_info_tv = (TextView) findViewById(R.id.v2_f2f_info_tv);

        v2_ftf_list_ivw = (ImageView) findViewById(R.id.v2_f2f_list_ivw);
        v2_ftf_comment_ivw = (ImageView) findViewById(R.id.v2_f2f_comment_ivw);
        v2_ftf_info_ivw = (ImageView) findViewById(R.id.v2_f2f_info_ivw);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setTitleEnabled(false);

        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setTitleTextAppearance(this, R.style.toolbarTextStyle);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.icon_hea_back);
        // Marks that the white back icon is in place; the app-bar offset listener reads this flag
        // before swapping icons.
        flagHeaderIconIsWihte = true;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        //初始化Loading控件
        ftf_detail_fl = (FrameLayout) findViewById(R.id.f2f_detail_fl);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);

        lly_class = (LinearLayout) findViewById(R.id.lly_class);
        tvw_class_name = (TextView) findViewById(R.id.tvw_class_name);
    }

    /**
     * Builds the dialog only when classList has entries and returns whether it can be shown; the
     * selected index is passed as -1 here and set on the dialog after show by the click handler.
     */
    private boolean initDialog() {
        boolean canShow = true;
        if (classList.size() > 0) {
            classDialog = new FtfClassDialog(this, classList, -1);
            classDialog.setOnItemListener(new FtfClassDialog.OnItemListener() {
                @Override
                public void itemClick(int position) {
                    fillClassData(position);
                }
            });
        } else {
            canShow = false;
        }
        return canShow;
    }

    /**
     * index must lie within classList. The label and the info listener update at once, while the
     * toc button gets the cached status or waits for a new status request.
     */
    private void fillClassData(int index) {
        currentClassIndex = index;
        tvw_class_name.setText(classList.get(index).studyclassName);
        if (classChangedInfoListener != null) {
            classChangedInfoListener.changeView(classList.get(index));
        }
        if (classChangedTocListener != null) {
            if (enrollStatusList.containsKey(classList.get(index).studyclassId)) {
                classChangedTocListener.changeButton(classList.get(index), enrollStatusList.get(classList.get(index).studyclassId));
            } else {
                // The reply handler files the status under the class that was requested.
                getEnrollStatus(classList.get(index));
            }
        }
    }

    /**
     * 获取班级报名状态
     */
    private void getEnrollStatus(V2FtfClassEntity classEntity) {
        // The loading overlay shown here is hidden by the callback's onFinish. enrollStatusClass
        // is recorded before the request goes out so the reply can be filed under the class it
        // belongs to.
        beginLoading();
        enrollStatusClass = classEntity;
        V2FtfService.ftfEnrollStatus(this, REQ_GET_ENROLL_STATUS, callback,
                classEntity.enrollMembers, classEntity.enrollMembersMax, classEntity.enrollStartDate,
                classEntity.enrollStopDate, classEntity.enrollType, classEntity.openDate, classEntity.closeDate, classEntity.studyclassId);
    }

    /**
     * Wires every listener; it relies on list and followList already holding three fragments each,
     * since several handlers index position 2.
     */
    private void setListener() {
        if (bottomToc != null) {
            // After enrolling, the current class's cached status is removed and the detail
            // reloaded; the reply reselects currentClassIndex through fillClassData, which then
            // finds no cached status and requests a fresh one.
            bottomToc.setOnEnrollSuccess(new V2DetailBottomToc.onEnrollSuccess() {
                @Override
                public void success() {
                    if (enrollStatusList.containsKey(classList.get(currentClassIndex).studyclassId)) {
                        enrollStatusList.remove(classList.get(currentClassIndex).studyclassId);
                    }
                    initData();
                }
            });
        }
        lly_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing dialog is reused; otherwise initDialog tries to build one, and a
                // false result (no classes) leads to the toast instead.
                if (classDialog != null || initDialog()) {
                    classDialog.show();
                    classDialog.setCurrentClassIndex(currentClassIndex);
                } else {
                    ToastUtils.toastShort(V2FtfDetailActivity.this, getString(R.string.l_no_class_info));
                }
            }
        });
        collapsingToolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Touches on this view are passed to the bottom discussion fragment (followList index 2)
        // so it can show or hide its input; returning false lets the touch carry on to other
        // handlers.
        findViewById(R.id.v_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((V2DetailBottomDiscuss) followList.get(2)).isShowHideInput(event);
                return false;
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only reloads comments while the discussion page, index 2, is the current
                // content page.
                if (list != null && ftf_viewpage.getCurrentItem() == 2 && list.size() >= 3){
                    ((V2FtfDiscussFragment)list.get(2)).doRequestCommentLists(true);
                }
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                boolean isRecyclerViewTop = false;
                // Only the discussion page can enable refresh; below API 19 it counts as at the
                // top, otherwise the fragment reports whether its list is scrolled to the top.
                switch (ftf_viewpage.getCurrentItem()) {
                    case 0:
                        //详情策略
                        isRecyclerViewTop = false;
                        break;
                    case 1:
                        //目录策略
                        isRecyclerViewTop = false;
                        break;
                    case 2:
                        //评论策略
                        if (PublicUtil.getSDKVersionId() < 19) {
                            isRecyclerViewTop = true;
                        } else {
                            isRecyclerViewTop = ((V2FtfDiscussFragment)list.get(2)).isTop();
                        }
                    default:

                        break;
                }
                // Refresh is enabled 500 ms after the bar is fully expanded with the list at the
                // top; any other offset cancels pending enables and disables it at once, so a
                // quick collapse inside that delay cannot leave it on.
                if (i >= 0 && isRecyclerViewTop) {
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipe_refresh.setEnabled(true);
                        }
                    }, 500);
                } else {
                    refreshHandler.removeCallbacksAndMessages(null);
                    swipe_refresh.setEnabled(false);
                }

                // The threshold is minus the picture height: with a 1080 px wide screen the
                // picture is 604 px, so an offset of -604 or lower switches to the dark back and
                // share icons and shows the title in the centre.
                int offset = 0 - ftf_img.getHeight();
                if (i <= offset) {
                    // Neither flag is cleared in this listener, so once both have been set each
                    // callback reapplies the icons for whichever side of the threshold the offset
                    // falls.
                    if (flagHeaderIconIsWihte) {

                        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ico_nav_back));
                        flagHeaderIconIsRed = true;
                        if (getSupportActionBar() != null && center_txt != null) {
                            getSupportActionBar().setTitle("");
                            center_txt.setText(mFtfTitle);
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
        });

        ((V2FtfDiscussFragment)list.get(2)).setRecyclerViewScrollListener(new V2FtfDiscussFragment.OnRecyclerViewScrollListener() {
            @Override
            public void onScroll(boolean isTop) {
                // The discussion list reports on each scroll whether it sits at the top, and
                // refresh is enabled only then.
                swipe_refresh.setEnabled(isTop);
            }
        });

        v2_ftf_info_tv.setOnClickListener(listener);
        v2_ftf_list_tv.setOnClickListener(listener);
        v2_ftf_comment_tv.setOnClickListener(listener);

        // Fires for swipes and for chagePage alike; page 0 is info, 1 is toc and 2 is discussion,
        // which map to the RadioGroup3, 1 and 2 highlight methods.
        ftf_viewpage.setOnPageChangeListener(new LinkedViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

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
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        ftf_collect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box stays disabled until onFinish re-enables it, so a second tap cannot send
                // a request while one is in flight.
                ftf_collect_tv.setEnabled(false);
                // favorite chooses between cancelling and adding; it changes only on a successful
                // reply, not here.
                if (favorite){//取消收藏
                    V2FtfService.ftfCollectCancel(V2FtfDetailActivity.this, REQ_GET_COLLECT_CANCEL, callback, ftfId, 6);
                }else if (!favorite){
                    V2FtfService.ftfCollect(V2FtfDetailActivity.this, REQ_GET_COLLECT, callback, 6, ftfId, mFtfTitle);
                }
            }
        });
    }

    public List<AppSupportFragment> getFollowList() {
        return followList;
    }

    /**
     * Receives replies for every request this screen sends; each method switches on the request
     * code.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {
            switch (requestCode) {
                case REQ_GET_COLLECT://收藏成功
                    // Flipping only on success matters: onFinish then sets the checkbox to
                    // favorite, so a failed request undoes the tick the click already toggled.
                    favorite = !favorite;
                    ToastUtils.toastShort(V2FtfDetailActivity.this, getResources().getString(R.string.l_favourite_success));
                    break;
                case REQ_GET_COLLECT_CANCEL://取消收藏
                    favorite = !favorite;
                    ToastUtils.toastShort(V2FtfDetailActivity.this, getResources().getString(R.string.l_favourite_cancle_success));
                    break;
                case REQ_GET_DETAIL:
                    toggleTitleView(false);
                    // resultEntity.data is parsed with Gson; a null result leaves the screen as it
                    // was.
                    detailEntity = new Gson().fromJson(resultEntity.data, V2FtfDetailEntity.class);
                    if (detailEntity != null) {
                        classList.clear();
                        if (detailEntity.studyclassList != null) {
                            classList.addAll(detailEntity.studyclassList);
                        }
                        if (classList.size() > 0) {
                            // A previous selection is kept, so after an enroll-success reload
                            // class 1 stays selected; after a new intent the index is -1 and class
                            // 0 is chosen. This runs before the detail is pushed to the fragments
                            // and the header.
                            fillClassData(currentClassIndex == -1 ? 0 : currentClassIndex);
                        }
                        notifyInfoAndToc();
                        fillData();
                    }
                    break;
                case REQ_GET_ENROLL_STATUS:
                    // The status is filed under the class it was requested for. The button shows
                    // the selected class's status once it is known; none is selected while a new item loads.
                    enrollStatusList.put(enrollStatusClass.studyclassId, resultEntity.data);
                    // The reply is filed under enrollStatusClass, not the current class; the
                    // button is updated only when the current class now has a status.
                    if (currentClassIndex != -1 && enrollStatusList.containsKey(classList.get(currentClassIndex).studyclassId)) {
                        classChangedTocListener.changeButton(classList.get(currentClassIndex), enrollStatusList.get(classList.get(currentClassIndex).studyclassId));
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // The loading overlay is hidden for every request code, whether the request succeeded
            // or failed.
            hideLoading();
            switch (requestCode){
                case REQ_GET_COLLECT:
                case REQ_GET_COLLECT_CANCEL:
                    ftf_collect_tv.setEnabled(true);
                    ftf_collect_tv.setChecked(favorite);
            }
        }

        @Override
        public void onFailure(int requestCode, int errorNo) {
            super.onFailure(requestCode, errorNo);
            // Collect failures only toast; a failed detail load shows the fallback title bar with
            // a retry view.
            switch (requestCode){
                case REQ_GET_COLLECT://收藏失败
                    ToastUtils.toastShort(V2FtfDetailActivity.this, getResources().getString(R.string.l_favourite_failed));
                    break;
                case REQ_GET_COLLECT_CANCEL:
                    ToastUtils.toastShort(V2FtfDetailActivity.this, getResources().getString(R.string.l_favourite_cancle_failed));
                    break;
                case REQ_GET_DETAIL:
                    toggleTitleView(true);
                    showRequestException();
                    break;
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            // Only the detail request reacts to a missing network; the other requests just finish.
            if (requestCode == REQ_GET_DETAIL) {
                toggleTitleView(true);
                showNetWorkException();
            }
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorNo, String message) {
            super.onInterfaceDataError(requestCode, errorNo, message);
            // A detail reply with an interface error shows the empty view with the no-data text
            // and hides the other empty view.
            if (requestCode == REQ_GET_DETAIL) {
                showNoData();
                toggleTitleView(true);
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
            }
        }
    };

    /**
     * Picks the starting page, then requests the detail; with ftfId 0 the exception view is shown
     * but the request is still sent.
     */
    public void initData() {
        if (ftfId == 0) {//无效id
            showRequestException();
        } else if (isSelectComment) {
            chagePage(2);
        } else {
            chagePage(1);
        }
        V2FtfService.getFtfDetail(this, REQ_GET_DETAIL, callback, ftfId);
    }

    /**
     * Moves both pagers together so the content page and its bottom bar stay paired.
     */
    private void chagePage(int page) {
        ftf_viewpage.setCurrentItem(page);
        ftf_bottom.setCurrentItem(page);
    }

    /**
     * The title bar is shown only on error paths, with this activity as its click listener;
     * otherwise it is hidden when not already gone.
     */
    private void toggleTitleView(boolean display) {
        if (display) {
            titleView.setVisibility(View.VISIBLE);
            titleView.toggleLeftView(R.drawable.ico_nav_back);
            titleView.toggleCenterView();
            titleView.toggleRightView();
            titleView.setClickListener(this);
        } else {
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assumes detailEntity is non-null. An empty goodAppraisePercent displays as "100%", any
     * nonzero isFavorite counts as favourited, and with no classes the toc bar's button is set to
     * status 0.
     */
    private void fillData() {
        ImageLoader.getInstance().displayImage(Url.getImageUrl(detailEntity.faceteachPic), ftf_img, Options.normarl());
        mFtfTitle = detailEntity.faceteachName;
        ftf_content_title.setText(mFtfTitle);

        ftf_join_tv.setText(detailEntity.allclassmatesNum + getString(R.string.join_people));
        ftf_good_level.setText(getString(R.string.course_goodDegree) + (StringUtils.isEmptyOrNull(detailEntity.goodAppraisePercent) ? "100%" : detailEntity.goodAppraisePercent));
        ftf_collect_tv.setChecked(detailEntity.isFavorite == 0 ? false : true);
        favorite = detailEntity.isFavorite == 0 ? false : true;
        if (detailEntity.studyclassList == null || detailEntity.studyclassList.size() == 0) {
            bottomToc.setButtonStatus(0);
        }

        bottomToc.setFtfName(detailEntity.faceteachName);
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
    }

    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
    }

    /**
     * 下拉加载后的操作，设置SwipeRefreshLayout刷新状态
     */
    public void setRefreshing(boolean isRefreshing){
        // Shows the refresh-complete toast on each call, whatever value isRefreshing has.
        if (swipe_refresh != null){
            swipe_refresh.setRefreshing(isRefreshing);
            ToastUtils.toastShort(this, getResources().getString(R.string.l_refreshcomplete));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mean_curriculum_share, menu);
        sharedMenuItem = menu.findItem(R.id.action_shared);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share only shows a please-wait toast, home hides the keyboard and finishes, and true is
        // returned for any item.
        if (item.getItemId() == R.id.action_shared) {
            handlerShared();
        } else if (item.getItemId() == android.R.id.home) {
            handlerExit();

        }
        return true;
    }

    /**
     * Highlights the toc tab; the info and toc tabs switch refresh off, since only the discussion
     * tab can enable it.
     */
    private void onSelectedRadioGroup1() {
        v2_ftf_list_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_ftf_comment_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_ftf_info_tv.setTextColor(getResources().getColor(R.color.black_thin));

        v2_ftf_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        v2_ftf_comment_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));

        v2_ftf_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        swipe_refresh.setEnabled(false);
    }

    private void onSelectedRadioGroup2() {
        v2_ftf_list_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_ftf_comment_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
        v2_ftf_info_tv.setTextColor(getResources().getColor(R.color.black_thin));

        v2_ftf_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_ftf_comment_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));

        v2_ftf_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        // Refresh is enabled only if the comment list is already scrolled to the top.
        swipe_refresh.setEnabled(((V2FtfDiscussFragment) list.get(2)).isTop());
    }

    private void onSelectedRadioGroup3() {
        v2_ftf_list_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_ftf_comment_tv.setTextColor(getResources().getColor(R.color.black_thin));
        v2_ftf_info_tv.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));

        v2_ftf_list_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
        v2_ftf_comment_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));

        v2_ftf_info_ivw.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
        swipe_refresh.setEnabled(false);
    }

    /**
     * Both adapters share one FragmentManager; the content pager is told about the bottom pager
     * and marked as the leader, and the bottom pager as the follower.
     */
    private void initFragmentAdapter() {
        fm = getSupportFragmentManager();
        myadapter = new FtfAdapter(fm, list);
        ftf_viewpage.setAdapter(myadapter);//设置Adapter
        myFollowadapter = new FtfAdapter(fm, followList);
        ftf_bottom.setAdapter(myFollowadapter);//设置FollowAdapter
        ftf_viewpage.setFollowViewPager(ftf_bottom);
        ftf_viewpage.setIsFollowViewPager(false);
        ftf_bottom.setIsFollowViewPager(true);
    }

    /**
     * The order of adds fixes the page indices used elsewhere (0 info, 1 toc, 2 discussion); the
     * same Bundle carrying ftfId is given to all three content fragments.
     */
    private void initFragment() {
        list = new ArrayList<>();
        mddf = new V2FtfTocFragment();
        mcdf = new V2FtfDiscussFragment();
        mcif = new V2FtfInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("ftfId", ftfId);
        mddf.setArguments(bundle);
        mcdf.setArguments(bundle);
        mcif.setArguments(bundle);

        list.add(mcif);
        list.add(mddf);
        list.add(mcdf);

        followList = new ArrayList<>();
        bottominfo = new V2DetailBottomInfo();
        bottomToc = new V2DetailBottomToc();
        // The bottom discussion fragment is built around the content discussion fragment it
        // serves.
        bottomDiscuss = new V2DetailBottomDiscuss(mcdf);

        followList.add(bottominfo);
        followList.add(bottomToc);
        followList.add(bottomDiscuss);
    }

    @Override
    public void onRightBtnClick(View v) {
        handlerShared();
    }

    private void handlerShared() {
        ToastUtils.toastShort(this, getResources().getString(R.string.v2_wait));
    }

    private void handlerExit() {
        PublicUtil.hidenSoftInput(this, getCurrentFocus());
        finish();
    }

    @Override
    public void onLeftBtnClick(View v) {
        handlerExit();
    }

    /**
     * The dp_150 height set first is replaced by the width-derived one. With a 720 px screen the
     * picture is 403 px high, and the collapsing toolbar becomes dp_135 plus those 403 px.
     */
    private void setPictureLayout() {
        ViewGroup.LayoutParams imgLp = ftf_img.getLayoutParams();
        imgLp.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
        ftf_img.setLayoutParams(imgLp);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int mProjectILLImageViewHeight = (int) (screenWidth * 0.56f);
        ftf_img.getLayoutParams().height = mProjectILLImageViewHeight;

        ViewGroup.LayoutParams toolbarLp = collapsingToolbarLayout.getLayoutParams();
        if (toolbarLp != null) {
            toolbarLp.height = getResources().getDimensionPixelSize(R.dimen.dp_135) + mProjectILLImageViewHeight;
        }
    }

    /**
     * Posts the delayed refresh enable on the thread that created the activity; the offset
     * listener clears all its callbacks to cancel pending enables.
     */
    private final Handler refreshHandler = new Handler();
    boolean flagHeaderIconIsRed = false;
    boolean flagHeaderIconIsWihte = false;
    private AnimationDrawable mAnimationDrawable;

    /**
     * Shows the overlay and starts the frame animation stored as imgLoading's background;
     * hideLoading stops it.
     */
    @Override
    public void beginLoading() {
        ftf_detail_fl.setVisibility(View.VISIBLE);
        mAnimationDrawable = (AnimationDrawable) imgLoading.getBackground();
        mAnimationDrawable.start();
    }

    @Override
    public void hideLoading() {
        ftf_detail_fl.setVisibility(View.GONE);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * Called only after detailEntity has been parsed and checked non-null; the toc fragment is
     * skipped when the entity has no detail list.
     */
    public void notifyInfoAndToc() {
        if (mcif != null) {
            mcif.handlerResult(detailEntity);
        }

        if (mddf != null && detailEntity.faceteachDetailList != null) {
            mddf.handlerResult(detailEntity.faceteachDetailList);
        }
    }

    /**
     * Tab taps highlight their tab and move both pagers: toc to page 1, discussion to page 2, info
     * to page 0.
     */
    View.OnClickListener listener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.v2_f2f_list_tv) {
                onSelectedRadioGroup1();
                chagePage(1);
            } else if (id == R.id.v2_f2f_comment_tv) {
                onSelectedRadioGroup2();
                chagePage(2);
            } else if (id == R.id.v2_f2f_info_tv) {
                onSelectedRadioGroup3();
                chagePage(0);
            }
        }
    };

    /**
     * Called by the info page; a null listener just clears the field, and the bounds check keeps
     * the replay to a valid index.
     */
    public void setOnClassChangedInfoListener(OnClassChangedListener infoListener) {
        classChangedInfoListener = infoListener;
        // The detail may have answered before the info page set its listener: the chosen class goes on at once.
        if (infoListener != null && currentClassIndex != -1 && currentClassIndex < classList.size()) {
            infoListener.changeView(classList.get(currentClassIndex));
        }
    }

    /**
     * Called by the toc bar; replaying the current class may send a status request when none is
     * cached.
     */
    public void setOnClassChangedTocListener(OnClassChangedListener tocListener) {
        classChangedTocListener = tocListener;
        // The detail may have answered before the toc bar set its listener: the chosen class's status goes on at once.
        if (tocListener != null && currentClassIndex != -1 && currentClassIndex < classList.size()) {
            if (enrollStatusList.containsKey(classList.get(currentClassIndex).studyclassId)) {
                tocListener.changeButton(classList.get(currentClassIndex), enrollStatusList.get(classList.get(currentClassIndex).studyclassId));
            } else {
                getEnrollStatus(classList.get(currentClassIndex));
            }
        }
    }

    @Override
    public void onChange(String prefix) {
        ftf_good_level.setText(getResources().getString(R.string.course_goodDegree) + prefix + "%");
    }

    /**
     * changeView lets the info page show a class, and changeButton lets the toc bar set its button
     * from the raw enroll-status string.
     */
    public interface OnClassChangedListener {
        public void changeView(V2FtfClassEntity entity);

        public void changeButton(V2FtfClassEntity entity, String enrollStatus);
    }
}
