/*
 * Hosts the four bottom tabs of the main screen in one container. switchFragment hides the current
 * tab fragment and shows the chosen one, creating and adding it on first selection. It then
 * updates the tab highlight, the sub-tab strip shown only on home, and the title bar. The right
 * title button, back handling and result forwarding all depend on currentIndex and on which slots
 * of fragments exist. The unread-notice count is queried on resume while the static flag is set,
 * and again on every switch to the mine tab. Language changes are passed to each created fragment.
 */
package com.huawei.it.ilearning.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.ilearning.home.course.fragment.V2CourseFragment;
import com.huawei.it.ilearning.home.find.find.fragment.V2ZoneFragment;
import com.huawei.it.ilearning.home.main.fragment.V2ThirdHomeFragment;
import com.huawei.it.ilearning.home.mine.fragment.V2MineFragment;
import com.huawei.it.ilearning.home.mine.module.message.bean.InfoMessageBean;
import com.huawei.it.ilearning.home.mine.service.V2MineService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.Constants;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.libray.widget.indicator.ScrollIndicatorView;
import com.huawei.it.university.HuMainActivity;
import com.huawei.it.university.ad.activity.ADActivity;

import java.util.List;

/**
 * 新版主界面：首页、全部课程、学习专区、个人中心四个页签
 * <p>
 * 标题栏左侧返回旧版，中间进入搜索，右侧扫一扫（专区页签为筛选，个人中心为设置）；
 * 首页的子门户标签栏由本界面持有，交给 V2ThirdHomeFragment。页签Fragment首次选中时创建，
 * 之后以 show/hide 切换，V2CourseFragment 在 onHiddenChanged 中取用卡片名称。
 */
public class V2MainActivity extends V2BaseActivity implements IMainFragment, TopBarView.OnClickListener,
        View.OnClickListener {

    /**
     * Tab indices also index fragments, tabViews and TAB_EVENTS, and serve as each fragment's tag.
     */
    public static final int TAB_HOME = 0;

    public static final int TAB_COURSE = 1;

    public static final int TAB_ZONE = 2;

    public static final int TAB_MINE = 3;

    /**
     * One analytics event per tab, in tab index order; onClick reports TAB_EVENTS[i] for tapped
     * tab i.
     */
    private static final String[] TAB_EVENTS = {
            OperatingReportUtil.ILEARNING_NEW_HOME_BOTTOM_HOME_CLICK,
            OperatingReportUtil.ILEARNING_NEW_HOME_BOTTOM_COURSE_CLICK,
            OperatingReportUtil.ILEARNING_NEW_HOME_BOTTOM_ZONE_CLICK,
            OperatingReportUtil.ILEARNING_NEW_HOME_BOTTOM_MINE_CLICK };

    private static final int REQUEST_NO_READ_NOTICE = 1;

    /**
     * 是否需要重新查询未读通知数（消息页点击通知后置为true）
     */
    private static boolean isfreashNoReadNotice = true;

    private TopBarView titleView;

    private ScrollIndicatorView subWebTabView;

    private TextView[] tabViews;

    /**
     * One slot per tab, null until that tab is first selected.
     */
    private LazyFragment[] fragments = new LazyFragment[4];

    /**
     * -1 means no tab shown yet, so the first switchFragment passes the equality check and hides
     * nothing.
     */
    private int currentIndex = -1;

    private boolean hasNoReadNotice;

    /**
     * Static, so another screen can ask for a re-query without a reference to this activity; the
     * next onResume performs it.
     */
    public static void setIsfreashNoReadNotice(boolean isfreash) {
        isfreashNoReadNotice = isfreash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页签Fragment不从保存的状态恢复，每次创建时重新添加
        super.onCreate(null);
        setContentView(R.layout.v2_main_activity);
        titleView = (TopBarView) findViewById(R.id.titleView);
        subWebTabView = (ScrollIndicatorView) findViewById(R.id.v2_main_sub_tabs);
        // The order must match TAB_HOME to TAB_MINE, since the click index i is passed to
        // switchFragment.
        tabViews = new TextView[] { (TextView) findViewById(R.id.v2_main_tab_home),
                (TextView) findViewById(R.id.v2_main_tab_course), (TextView) findViewById(R.id.v2_main_tab_zone),
                (TextView) findViewById(R.id.v2_main_tab_mine) };
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // 华为FAE/TE/CE按钮：欢迎界面查得讲师身份时显示，进入讲师模块
        View teacherView = findViewById(R.id.v2_main_teacher);
        // The layout's own visibility applies unless the stored flag is true; the click listener
        // is set either way.
        if (SharedPreferencesUtil.getBoolean(this, Constants.HU_ISTEACHER)) {
            teacherView.setVisibility(View.VISIBLE);
        }
        teacherView.setOnClickListener(this);
        titleView.setClickListener(this);
        titleView.getCenterView().setOnClickListener(this);
        // Home is the first tab shown.
        switchFragment(TAB_HOME);
        // 新界面的下载服务：登录后的主界面启动，设置界面注销时 destoryV2Download 停止
        AppProxy.app().creatV2Download();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so createFragment, which reads getIntent(), sees the new "Id" if home has not
        // been created yet.
        setIntent(intent);
        // 从其他界面以 "Id" 打开某个子门户：回到首页并选中该子门户
        String subWebId = intent.getStringExtra("Id");
        // When home is already current, switchFragment returns at once and the sub-portal is
        // chosen only through setSelectCBGShow.
        switchFragment(TAB_HOME);
        if (!TextUtils.isEmpty(subWebId)) {
            ((V2ThirdHomeFragment) fragments[TAB_HOME]).setSelectCBGShow(subWebId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag starts true, so the first resume queries. It is cleared by each query and set
        // again on failure or through setIsfreashNoReadNotice.
        if (isfreashNoReadNotice) {
            queryNoReadNotice();
        }
    }

    /**
     * 切换页签，index：0首页，1全部课程，2学习专区，3个人中心
     */
    public void switchFragment(int index) {
        // Out-of-range indices and the current tab are ignored, so a repeated tap neither re-adds
        // nor re-shows a fragment.
        if (index < TAB_HOME || index > TAB_MINE || index == currentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding the old fragment and adding or showing the new one happen in one transaction.
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            ft.hide(fragments[currentIndex]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            ft.add(R.id.v2_main_content, fragments[index], String.valueOf(index));
        } else {
            ft.show(fragments[index]);
        }
        // Allows committing after state is saved without an exception; saved fragment state is not
        // restored anyway, since onCreate passes null.
        ft.commitAllowingStateLoss();
        currentIndex = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        subWebTabView.setVisibility(index == TAB_HOME ? View.VISIBLE : View.GONE);
        showTitle();
        // Selecting the mine tab always re-queries, whatever the flag.
        if (index == TAB_MINE) {
            queryNoReadNotice();
        }
    }

    private LazyFragment createFragment(int index) {
        LazyFragment fragment;
        if (index == TAB_HOME) {
            // Home gets the sub-tab strip owned here and the launching intent's "Id" as an
            // argument. For example, an intent with Id "x" gives args Id "x"; without the extra
            // the value is null.
            V2ThirdHomeFragment home = V2ThirdHomeFragment.getInstance();
            home.setTabView(subWebTabView);
            Bundle args = new Bundle();
            args.putString("Id", getIntent().getStringExtra("Id"));
            home.setArguments(args);
            fragment = home;
        } else if (index == TAB_COURSE) {
            fragment = V2CourseFragment.getInstance();
        } else if (index == TAB_ZONE) {
            fragment = V2ZoneFragment.getInstance();
        } else {
            fragment = V2MineFragment.getInstance();
        }
        return fragment;
    }

    /**
     * 首页卡片点击：切到全部课程并选中与卡片同名的分类
     */
    public void selectCourseWithId(String cardName) {
        // Switching first makes sure the course fragment exists before setCardName. If courses is
        // already current, the existing fragment simply gets the name.
        switchFragment(TAB_COURSE);
        ((V2CourseFragment) fragments[TAB_COURSE]).setCardName(cardName);
    }

    @Override
    public Fragment getHomeFragment() {
        // Null until the home tab has been created.
        return fragments[TAB_HOME];
    }

    private void showTitle() {
        titleView.toggleLeftViewDefaul();
        titleView.customeIconAndStringView(titleView.getCenterView(), R.drawable.v2_search_new,
                getString(R.string.home_main_search));
        // Right button text by tab: filter on zone, settings on mine, scan otherwise. It matches
        // the branches of onRightBtnClick.
        if (currentIndex == TAB_ZONE) {
            titleView.toggleRightView(getString(R.string.home_main_filter));
        } else if (currentIndex == TAB_MINE) {
            titleView.toggleRightView(getString(R.string.setting));
        } else {
            titleView.toggleRightView(getString(R.string.l_scan));
        }
    }

    private void queryNoReadNotice() {
        // Cleared before the request so later resumes do not query again; onFailure sets it back.
        isfreashNoReadNotice = false;
        V2MineService.findUserNoReadNoticeCount(this, REQUEST_NO_READ_NOTICE, noReadCallback);
    }

    private EntityCallbackHandlerExtra noReadCallback = new EntityCallbackHandlerExtra() {

        /**
         * 返回各类通知的未读数，任一类有未读即显示红点
         */
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Reset on each success, so a result with no unread notices clears the dot.
            hasNoReadNotice = false;
            List<InfoMessageBean> types = re.getListForData(InfoMessageBean.class);
            if (types != null) {
                for (InfoMessageBean type : types) {
                    // Counts arrive as strings: empty or "0" means none, while a count such as "3"
                    // sets the flag.
                    if (!TextUtils.isEmpty(type.getNoReadCount()) && !"0".equals(type.getNoReadCount())) {
                        hasNoReadNotice = true;
                    }
                }
            }
            // A mine fragment not yet created is not updated; the value stays only in
            // hasNoReadNotice.
            if (fragments[TAB_MINE] != null) {
                ((V2MineFragment) fragments[TAB_MINE]).refreshStatus(hasNoReadNotice);
            }
        }

        @Override
        public void onFinish(int requestCode) {
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            // 下次回到本界面时再查
            isfreashNoReadNotice = true;
        }
    };

    @Override
    public void onClick(View v) {
        // The centre search view is matched by reference before the id checks.
        if (v == titleView.getCenterView()) {
            Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
            startActivity(intent);
            OperatingReportUtil.onEvent(this, OperatingReportUtil.ILEARNING_NEW_HOME_TOP_CENTER_SEARCH_CLICK);
            return;
        }
        if (v.getId() == R.id.v2_main_teacher) {
            // 欢迎界面存有启动广告时先进广告页，广告页之后进入讲师首页
            Intent intent = new Intent(this, HuMainActivity.class);
            // With the stored ad flag set, the ad screen opens first with the stored attachment id
            // and start and end times. Otherwise the lecturer home opens directly.
            if (SharedPreferencesUtil.getBoolean(this, Constants.SHOW_ADS)) {
                intent.setClass(this, ADActivity.class);
                intent.putExtra(Constants.AD_ATTACHID, SharedPreferencesUtil.getString(this, Constants.AD_ATTACHID));
                intent.putExtra(Constants.AD_START, SharedPreferencesUtil.getLong(this, Constants.AD_START));
                intent.putExtra(Constants.AD_END, SharedPreferencesUtil.getLong(this, Constants.AD_END));
            }
            startActivity(intent);
            return;
        }
        // A tap on the current tab still reports its event, though switchFragment does nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                switchFragment(i);
                OperatingReportUtil.onEvent(this, TAB_EVENTS[i]);
            }
        }
    }

    /**
     * 返回旧版主界面
     */
    @Override
    public void onLeftBtnClick(View v) {
        Intent intent = new Intent();
        // The old main screen is started by class name.
        intent.setClassName(this, "com.huawei.it.ilearning.android.activity.MainActivity");
        startActivity(intent);
        OperatingReportUtil.onEvent(this, OperatingReportUtil.ILEARNING_NEW_HOME_TOP_LEFT_BACK_CLICK);
        // Finishing leaves this screen out of the back stack.
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        // Zone opens its filter menu, mine opens settings, and the other tabs open the scanner.
        if (currentIndex == TAB_ZONE) {
            ((V2ZoneFragment) fragments[TAB_ZONE]).showFilterMenu();
        } else if (currentIndex == TAB_MINE) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.it.ilearning.home.V2SettingActivity");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.it.ilearning.qr.BarcodeActivityV2");
            startActivity(intent);
            OperatingReportUtil.onEvent(this, OperatingReportUtil.ILEARNING_NEW_HOME_TOP_RIGHT_ERWEIMA_CLICK);
        }
    }

    /**
     * 卡片管理界面（101、102）等以本界面发起，结果交给首页处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the home fragment only when it has been created.
        if (fragments[TAB_HOME] != null) {
            fragments[TAB_HOME].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onLanguageChange(int languageIndex) {
        super.onLanguageChange(languageIndex);
        // Tab texts, lecturer button and title are reset for the new language, and then each
        // created fragment is told.
        tabViews[TAB_HOME].setText(R.string.home_main_tab_home);
        tabViews[TAB_COURSE].setText(R.string.home_main_tab_course);
        tabViews[TAB_ZONE].setText(R.string.home_main_tab_zone);
        tabViews[TAB_MINE].setText(R.string.home_main_tab_mine);
        ((TextView) findViewById(R.id.v2_main_teacher)).setText(R.string.cb_role_name_lecturer);
        showTitle();
        for (LazyFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onLanguageChange(languageIndex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the zone tab, an open popup takes the back press and closes instead of the activity.
        if (currentIndex == TAB_ZONE && ((V2ZoneFragment) fragments[TAB_ZONE]).ispopShowing()) {
            ((V2ZoneFragment) fragments[TAB_ZONE]).dismisspop();
            return;
        }
        super.onBackPressed();
    }
}
