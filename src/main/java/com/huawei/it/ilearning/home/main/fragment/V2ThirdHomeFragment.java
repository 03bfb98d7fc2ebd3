/*
 * Shows a row of sub-portal tabs above a pager, where the first tab is fixed and the rest come
 * from a sub-portal list. On lazy view creation it builds a tab adapter and a pager adapter around
 * one shared entity list. It then queues a cache read on the worker handler and starts a server
 * request. A cached list is handed to the UI handler and applied through refreshSubWeb, while a
 * parsed server list is applied only while noCacheData is true; the raw server JSON is also
 * written back to the cache on the worker. Two listeners keep tabs and pages in step, and results
 * from launched activities are routed to the page currently shown.
 */
package com.huawei.it.ilearning.home.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.home.cbg.fragment.V2CBGFragment;
import com.huawei.it.ilearning.home.main.adapter.MainTabIndicatorAdapter;
import com.huawei.it.ilearning.home.main.adapter.V2HomeFragmentPagerAdapter;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.NoScrollViewPager;
import com.huawei.it.ilearning.libray.widget.indicator.Indicator;
import com.huawei.it.ilearning.libray.widget.indicator.ScrollIndicatorView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class V2ThirdHomeFragment extends LazyFragment {

    private static final String TAG = "V2ThirdHomeFragment";

    private View rootView;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Pager position of the tab whose subWebId equals Id. It is set to j + 1 because position 0
     * holds the fixed first tab, so a match at j = 2 gives position 3. It keeps its previous value
     * when nothing matches.
     */
    public int NO_DEFAULT_INDEX = 0;

    /**
     * Passed to V2HomeService and checked in both onSuccess callbacks to recognise the sub-portal
     * list request.
     */
    private static final int REQUEST_CBG_GET_TITLE = 0x00;

    /**
     * 标题栏
     */
    private ScrollIndicatorView mTabView;

    /**
     * tab适配器
     */
    private MainTabIndicatorAdapter tabIndicatorAdapter;

    private V2HomeFragmentPagerAdapter homeViewPagerApdater;

    /**
     * 内容容器
     */
    private NoScrollViewPager viewPager;

    /**
     * Worker message that writes the server JSON (msg.obj) into the cache under "SubWebList".
     */
    private static final int MSG_WORK_PUT_SUB_CACHE = 100;

    /**
     * Worker message that reads "SubWebList" from the cache and records whether anything usable
     * was found.
     */
    private static final int MSG_WORK_LOAD_CACHE = 101;

    /**
     * UI message whose obj is a cached list ready to be applied to the tabs.
     */
    static final int MSG_REFRESH_SUBWEB = 1;

    private ACache mCache;

    /**
     * Sub-portal to open first, parsed from the "Id" argument; 0 selects the default tab in
     * fillDataToView.
     */
    private int Id;

    /**
     * 无缓存标识
     */
    private volatile boolean noCacheData = true;

    public V2ThirdHomeFragment() {
    }

    /**
     * Shared list given to both adapters. After resetEntityList its element 0 is always the fixed
     * tab, so list indexes equal pager and tab positions.
     */
    private List<V2SubWebSitValidEntity> entities = new ArrayList<V2SubWebSitValidEntity>();

    /**
     * 获取实例
     */
    public static V2ThirdHomeFragment getInstance() {
        V2ThirdHomeFragment newHomeFragment = new V2ThirdHomeFragment();
        return newHomeFragment;
    }


    /**
     * Must be called before onCreateViewLazy, because initHomeFragment uses mTabView without a
     * null check.
     */
    public void setTabView(ScrollIndicatorView tabVIew){
        this.mTabView = tabVIew;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Integer.valueOf throws NumberFormatException for a non-numeric string, and
        // getArguments() must not be null here.
        if (getArguments().getString("Id") != null) {
            Id = Integer.valueOf(getArguments().getString("Id"));
        }
        // The handlers are created before messages are sent to them, and initView runs before
        // initHomeFragment so viewPager exists. The cache read and the server request then run at
        // the same time, and noCacheData decides which result is shown.
        mCache = ACache.get(mContext);
        initUIHandler();
        initWorkHandler("V2ThirdHome");
        setContentView(R.layout.main_fragment);
        initView();
        initHomeFragment();
        getWorkHandler().sendEmptyMessage(MSG_WORK_LOAD_CACHE);
        beginLoadDataFromService(0);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.view_content);
        viewPager.setOffscreenPageLimit(0);

    }

    @Override
    public void handleWorkerMessage(Message msg) {
        super.handleWorkerMessage(msg);
        int what = msg.what;
        if (what == MSG_WORK_PUT_SUB_CACHE) {
            // Stores the raw response text; loadDataFromChace reads it back under the same key and
            // parses it again.
            mCache.put("SubWebList", String.valueOf(msg.obj));
        } else if (what == MSG_WORK_LOAD_CACHE) {
            // The result says whether no usable cache was found. Until this runs, noCacheData
            // keeps its initial true, so a server list that arrives first is applied; a cached
            // list read here still replaces it.
            noCacheData = loadDataFromChace();
        }
    }

    @Override
    public void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
        if (msg.what == MSG_REFRESH_SUBWEB) {
            // The cast holds because loadDataFromChace is the only sender of MSG_REFRESH_SUBWEB
            // and posts a List<V2SubWebSitValidEntity>.
            refreshSubWeb((List<V2SubWebSitValidEntity>) msg.obj);
        }
    }

    /**
     * 更新子门户导航栏
     */
    private void refreshSubWeb(List<V2SubWebSitValidEntity> list) {
        // A null or empty list leaves the current tabs as they are.
        if (EmptyHelper.isNotEmpty(list)) {
            resetEntityList();
            for (int j = 0; j < list.size(); j++) {
                entities.add(list.get(j));
                // If several entries match Id, the last one sets the index.
                if (list.get(j).subWebId == Id) {
                    NO_DEFAULT_INDEX = j + 1;
                }
            }
            fillDataToView();
        }
    }

    private boolean loadDataFromChace() {
        // Stays true unless a non-empty list was parsed and posted, and the caller stores it into
        // noCacheData.
        boolean mayHasNoCacheData = true;
        String SubWebList_str = mCache.getAsString("SubWebList");
        if (EmptyHelper.isNotEmpty(SubWebList_str)) {
            // Cleared as soon as any cached string exists, even if parsing then fails. The
            // caller's assignment of the return value replaces this anyway.
            noCacheData = false;
            ResultEntity re = new ResultEntity();
            try {
                // A parse error is only logged. re is a freshly created object, so the null check
                // below always passes and getListForData decides the outcome.
                JSONUtils.parseObject(SubWebList_str, re);
            } catch (JSONException e) {
                LogTools.e(e.getMessage());
            }
            if (re != null) {
                List<V2SubWebSitValidEntity> list = re.getListForData(V2SubWebSitValidEntity.class);
                if (EmptyHelper.isNotEmpty(list)) {
                    // The list is posted to the UI handler instead of being applied on the worker,
                    // so the views are updated in handleUIMessage.
                    getUIHandler()
                            .sendMessage(getUIHandler().obtainMessage(MSG_REFRESH_SUBWEB, list));
                    mayHasNoCacheData = false;
                }
            }
        }
        return mayHasNoCacheData;
    }

    /**
     * 初始化标题栏和内容区域
     */
    private void initHomeFragment() {
        // Starts with only the fixed tab, so both adapters have one item before any data arrives.
        resetEntityList();

        /* 初始化indicator数据 */
        tabIndicatorAdapter = new MainTabIndicatorAdapter(mContext);
        tabIndicatorAdapter.refreshData(entities);
        mTabView.setAdapter(tabIndicatorAdapter);
        mTabView.setOnItemSelectListener(onItemSelectedListener);

        /* 初始化fragment添加到viewpager中 */
        homeViewPagerApdater = new V2HomeFragmentPagerAdapter(getChildFragmentManager(), entities);
        viewPager.setAdapter(homeViewPagerApdater);
        // Page 0 of the pager adapter is cast to V2ChoiceHomeFragment to register the card
        // listener. If the adapter returns another type for position 0, the cast throws.
        viewPager.addOnPageChangeListener(onPageChangeListener);
        ( (V2ChoiceHomeFragment)homeViewPagerApdater.getItem( 0) ).setSelectCardPositionListerner(selectCardPositionListerner);

    }

    /**
     * Forwards the chosen card's name to the host activity, which must be a V2MainActivity or the
     * cast throws.
     */
    private V2ChoiceHomeFragment.SelectCardPositionListerner selectCardPositionListerner = new V2ChoiceHomeFragment.SelectCardPositionListerner() {
            @Override
            public void callBackPositon(V2Home2CardEntity mCardEntity) {
                ( (V2MainActivity)getActivity() ).selectCourseWithId(mCardEntity.getCardName());
            }
        };

    /**
     * Compares id, ignoring case, with the text form of each subWebId and selects the first match
     * in both the tab view and the pager. No match changes nothing, and id must not be null.
     */
    public void setSelectCBGShow(String id) {

        for (int i = 0; i < entities.size(); i++) {
            if (id.equalsIgnoreCase(String.valueOf(entities.get(i).getSubWebId()))) {
                mTabView.setCurrentItem(i, true);
                tabIndicatorAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    public V2ChoiceHomeFragment getV2ChoiceHomeFragment() {
        // Returns null until initHomeFragment has created the pager adapter.
        return homeViewPagerApdater != null ? ( (V2ChoiceHomeFragment)homeViewPagerApdater.getItem( 0) ) : null;
    }

    /**
     * 第一次启动home页面之后，如果切换语言需要重新加载一下
     */
    private void updateHomeFragmentOnLanguage() {
        // Set back to true so the server response after a language change is applied even though a
        // cached list was shown before.
        noCacheData = true;

        viewPager.removeAllViews();
        resetEntityList();
        tabIndicatorAdapter.refreshData(entities);
        homeViewPagerApdater.refreshData(entities);
    }

    private void resetEntityList() {
        entities.clear();
        // The fixed tab uses sub-portal id 0 and a string resource, so rebuilding the list picks
        // up the current language.
        entities.add(new V2SubWebSitValidEntity(0, mContext.getResources().getString(R.string.home_choice_tab)));
    }

    @Override
    public void fillDataToView() {

        // When the fragment is not visible, nothing is pushed to the adapters, but entities stays
        // filled for a later call.
        boolean isVisible = getUserVisibleHint();
        if (entities == null || entities.size() < 1) {
            LogUtils.e("子门户信息为空...");
        } else {
            if (!isVisible) {
                LogUtils.e("fragment not show");
            } else {
                // 配置初始化tab
                if (homeViewPagerApdater != null) {
                    homeViewPagerApdater.refreshData(entities);
                    // The card listener is registered again on page 0 after every refresh of the
                    // pager adapter.
                    getV2ChoiceHomeFragment().setSelectCardPositionListerner(selectCardPositionListerner);
                }
                if (tabIndicatorAdapter != null) {
                    tabIndicatorAdapter.refreshData(entities);
                }
                // 判断显示哪一个tab
                if (homeViewPagerApdater.getCount() > 0) {
                    String str = "";
                    if (Id != 0) {
                        viewPager.setCurrentItem(NO_DEFAULT_INDEX);
                        str = "iLearning_new_home_cbg_click";
                    } else {
                        viewPager.setCurrentItem(DEFAULT_INDEX);
                        str = "iLearning_new_home_bottom_home_click";
                    }
                    if (!TextUtils.isEmpty(str)) {
                        OperatingReportUtil.onEvent(getActivity(), str);
                    }
                }
            }

        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Moves the indicator whenever the pager changes page, including changes made from
            // code.
            mTabView.setCurrentItem(position, true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mTabView.onPageScrollStateChanged(state);
        }
    };

    private Indicator.OnItemSelectedListener onItemSelectedListener = new Indicator.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View selectItemView, int select, int preSelect) {
            // A tab tap moves the pager, and onPageSelected then sets the same tab on the
            // indicator.
            viewPager.setCurrentItem(select, true);
        }
    };

    /**
     * Set in onLoading and cleared in onFinish, so beginLoadDataFromService skips a new request
     * while one is reported as running.
     */
    boolean isRequestRun;

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onNoNetWork(int requestCode) {
            if (EmptyHelper.isNotEmpty(entities)) {
                LogTools.i(TAG, "Tab user cache");
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            isRequestRun = true;
            LogUtils.i("start request!");
        }

        @Override
        public void onFinish(int requestCode) {
            isRequestRun = false;
            LogUtils.i("end request!");

        }

        @Override
        public void onFailure(int requestCode, int error_code) {
            super.onFailure(requestCode, error_code);

        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (re == null) {
                return;
            }

            // Results that arrive after the fragment has been detached are dropped.
            if (isDetached()) {
                LogTools.e("V2ThirdHomeFragment", "fragment is detached .can't ");
                return;
            }
            // Once a cached list has been found, the parsed server list is not applied. The raw
            // response is still cached by the String onSuccess.
            if (noCacheData) {
                if (requestCode == REQUEST_CBG_GET_TITLE) {
                    List<V2SubWebSitValidEntity> subWebSitValidEntities = re
                            .getListForData(V2SubWebSitValidEntity.class);
                    if (subWebSitValidEntities != null && subWebSitValidEntities.size() > 0) {
                        LogUtils.i("解析子门户数据:" + subWebSitValidEntities.toString());
                        resetEntityList();
                        for (int j = 0; j < subWebSitValidEntities.size(); j++) {
                            entities.add(subWebSitValidEntities.get(j));
                            if (subWebSitValidEntities.get(j).subWebId == Id) {
                                // Uses the same j + 1 offset as refreshSubWeb, because the fixed
                                // tab takes position 0.
                                NO_DEFAULT_INDEX = j + 1;
                            }
                        }
                        fillDataToView();
                    } else {
                        // An empty or missing server list shows the no-data state instead of
                        // changing the tabs.
                        showNoData();
                    }
                }
            }
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            if (requestCode == REQUEST_CBG_GET_TITLE) {
                // Every successful list response is cached for the next start, whether or not it
                // was shown.
                getWorkHandler().sendMessage(getWorkHandler().obtainMessage(MSG_WORK_PUT_SUB_CACHE, jsonResult));
            }
        }
    };

    @Override
    public void beginLoadDataFromService(int op) {

        if (!isRequestRun) {
            V2HomeService.getSubWebSitValidList(mContext, REQUEST_CBG_GET_TITLE, callback);
        } else {
            LogUtils.i("request is running ");
        }

    }

    /**
     * 根据requestCode区分返回结果，需要时选中当前卡片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.i("V2NewHomeFragment:onActivityResult");

        // Results that arrive before the views and adapters are built are ignored.
        if (homeViewPagerApdater == null || viewPager == null) {
            LogTools.i(TAG, " homeViewPagerApdater or viewPager is empty ");
            return;
        }

        switch (requestCode) {
            case REQ_RESULT_CBG_CARD:
                if (Activity.RESULT_OK == resultCode) {
                    // The current pager position indexes entities directly, since both share one
                    // order. The page fragment is then looked up by that entry's subWebId.
                    int selectPostion = viewPager.getCurrentItem();
                    V2SubWebSitValidEntity entity = entities.get(selectPostion);
                    Fragment fragment = homeViewPagerApdater.getItemFragment(entity.subWebId);
                    if (fragment != null && fragment instanceof V2CBGFragment) {
                        ( (V2CBGFragment)fragment ).onSelectCard();
                    }
                }
                break;
            case REQ_RESULT_HOME_CARD:
                if (Activity.RESULT_OK == resultCode) {
                    int selectPostion = viewPager.getCurrentItem();
                    V2SubWebSitValidEntity entity = entities.get(selectPostion);
                    Fragment fragment = homeViewPagerApdater.getItemFragment(entity.subWebId);
                    if (fragment != null && fragment instanceof V2ChoiceHomeFragment) {
                        ( (V2ChoiceHomeFragment)fragment ).onSelectCard();
                    }
                }
                break;
            case REQ_RESULT_HOME_COURSE:
                if (Activity.RESULT_OK == resultCode) {
                    // Only sets a static flag on V2copyFragment; nothing else is refreshed here.
                    V2copyFragment.isNeedRefresh = true;
                }
                break;
        }
    }

    /**
     * Request codes for activities started from the pages; onActivityResult checks them together
     * with RESULT_OK.
     */
    public static final int REQ_RESULT_CBG_CARD = 101;

    public static final int REQ_RESULT_HOME_CARD = 102;

    public static final int REQ_RESULT_HOME_COURSE = 103;

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        resetChildManager(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i("onDetach ..... ");
        // Clears the shared list, the adapter's cached pages and the pager views, so a later
        // attach starts from nothing.
        if (entities != null) {
            entities.clear();
        }
        if (homeViewPagerApdater != null) {
            homeViewPagerApdater.clearCachePager();
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }

        resetChildManager(this);
    }

    @Override
    protected void onLanguageLazy(int currentLangugeType) {
        super.onLanguageLazy(currentLangugeType);
        // Rebuilds the list with only the fixed tab in the new language, then requests the
        // sub-portal list again.
        updateHomeFragmentOnLanguage();
        beginLoadDataFromService(0);
    }

}
