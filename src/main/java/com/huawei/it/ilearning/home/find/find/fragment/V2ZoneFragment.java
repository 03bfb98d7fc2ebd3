/*
 * Shows a zones screen with two parts: a header grid of zones the user has joined, and a
 * pinned-section list of zones not joined, grouped under the first letter of each name. It also
 * has a popup for filtering by first- and second-level department. Every zone load goes through
 * loadzongListforid. Its request 289 returns both lists in one JSON response, which
 * callBackHandler splits into joinzonglist for the grid and, through refreshZone, into the letter
 * map that zoneSectionAdapter shows. The department popup uses a separate callback that sends
 * requests 272 (first level) and 273 (second level) into listAdapter, while isFirstDept records
 * which level is on screen. Views are built in onCreateViewLazy before any callback can arrive,
 * and the window layout listener added there is removed in onDestroyView.
 */
package com.huawei.it.ilearning.home.find.find.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.adapter.List0adapter;
import com.huawei.it.ilearning.home.find.find.adapter.V2MyZoneListAdapter;
import com.huawei.it.ilearning.home.find.find.adapter.ZoneSectionAdapter;
import com.huawei.it.ilearning.home.find.find.entity.CircleMember;
import com.huawei.it.ilearning.home.find.find.entity.SortModel;
import com.huawei.it.ilearning.home.find.find.entity.SortNumberMap;
import com.huawei.it.ilearning.home.find.find.entity.V2FindZoneEntity;
import com.huawei.it.ilearning.home.find.find.service.V2FindZoneService;
import com.huawei.it.ilearning.home.seacher.entity.V2WholeCourseEntity;
import com.huawei.it.ilearning.home.seacher.service.SearchCourseService;
import com.huawei.it.ilearning.home.utils.CharacterParser;
import com.huawei.it.ilearning.home.utils.ISearchUtils;
import com.huawei.it.ilearning.home.utils.PinyinComparator;
import com.huawei.it.ilearning.home.widget.pinned.PinnedHeaderListView;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.it.ilearning.libray.widget.NoScrollGridView;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.circle.service.entity.FactionEntity;
import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的专区页面
 */

public class V2ZoneFragment extends LazyFragment {

    private String TAG = "V2ZoneFragment";
    private TopBarView titleView;

    /**
     * Builds a new fragment on every call; nothing is cached despite the local variable's name.
     */
    public static V2ZoneFragment getInstance() {
        V2ZoneFragment sInstance = new V2ZoneFragment();
        return sInstance;
    }


    private PullToRefreshView zoneRefreshView;
    private PinnedHeaderListView zoneListView;
    private TextView textView_myjoin;

    private LinearLayout ll_main_bottom;

    private NoScrollGridView joinGridView;
    LinearLayout lly_content;

    private V2MyZoneListAdapter myJoinedZoneAdapter;
    private ZoneSectionAdapter zoneSectionAdapter;


    private List<SortModel> sourceDateList;
    private RelativeLayout rl_content;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Order matters: initView creates the list, the header grid and the refresh view that
        // initListener and fillDataToView then wire up. The first unfiltered load starts before
        // the popup exists, which is fine because the zone callback never touches popup views.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.v2_circle_member);
        findLoadingView(getContentView());
        initView(getContentView());
        initListener();
        fillDataToView();//全部专区
        loadzongListforid("");
        initMainFilterMenu();
    }

    /**
     * True while the department popup lists first-level departments, false once a second-level
     * list has been loaded into listAdapter.
     */
    private boolean isFirstDept = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Measures the activity's bottom bar with UNSPECIFIED specs so its height is known before
        // layout. showFilterMenu subtracts this height when the fragment root has not been laid
        // out yet.
        isrefrsh = false;
        titleView = (TopBarView) getActivity().findViewById(R.id.titleView);
        ll_main_bottom = (LinearLayout) getActivity().findViewById(R.id.ll_main_bottom);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_main_bottom.measure(w, h);
        _bottom_h = ll_main_bottom.getMeasuredHeight();

    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Runs on every lazy resume. The pull listener set in fillDataToView is what sets isrefrsh
        // and reloads the zones without a department filter.
        zoneRefreshView.executeRefresh();
    }

    /**
     * Set to true by a pull refresh so that refreshZone skips its automatic scroll. Cleared by
     * refreshZone after each successful load and in onActivityCreated.
     */
    private boolean isrefrsh = false;


    /**
     * 刷新专区列表
     *
     * @param data
     */
    private void refreshZone(List<V2FindZoneEntity> data) {
        // Converts, sorts by PinyinComparator, then regroups into zoneHasApalaList. The section
        // adapter reads that same map, so notifying it is enough to redraw.
        sourceDateList = filledData(data);
        Collections.sort(sourceDateList, new PinyinComparator());
        insertSeletion(sourceDateList);
        if (zoneSectionAdapter != null) {
            zoneSectionAdapter.notifyDataSetChanged();
        }
        // Scrolls to position 2 only after a department-filtered load (the field deptID, not the
        // request argument) that returned at least three zones and was not a pull refresh. For
        // example, 5 zones after choosing a department scrolls, but 5 zones after a pull refresh
        // do not.
        if ((EmptyHelper.isNotEmpty(deptID)) && (data.size() >= 3) && (!isrefrsh)) {
            zoneListView.smoothScrollToPositionFromTop(2, 0);
        } else {
            LogTools.p(TAG, "zoneListView.smoothScrollToPosition:  NOScroll");
        }
        isrefrsh = false;
    }

    private Handler handler;

    /**
     * 拼装专区列表数据
     *
     * @param datas
     * @return
     */
    private List<SortModel> filledData(List<V2FindZoneEntity> datas) {
        // Produces one SortModel per entity, in input order, copying the name, picture id and zone
        // id.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < datas.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setZoneName(datas.get(i).zoneName);
            sortModel.setPicId(datas.get(i).picID);
            sortModel.setZoneId(datas.get(i).zoneID);
            // Takes the first character of the string returned by CharacterParser.getSelling for
            // the zone name and uppercases it. For example, a result starting with "b" gives "B".
            // Anything outside A–Z, such as a digit, falls into the "#" bucket.
            String sortString = CharacterParser.getInstance().getSelling(datas.get(i).zoneName).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * Maps each sort letter to its zones. The instance is handed to ZoneSectionAdapter in
     * initView, so it is cleared and refilled in place rather than reassigned.
     */
    private SortNumberMap<String, SortModel> zoneHasApalaList = new SortNumberMap<String, SortModel>();

    /**
     * Expects mSortList to be already sorted. Models are put into the map in that order, one call
     * per model, keyed by their letter.
     */
    private void insertSeletion(List<SortModel> mSortList) {
        int size = mSortList.size();
        // Clearing first drops the letter groups from the previous response, so zones that
        // disappeared from the server reply are not kept.
        zoneHasApalaList.clear();
        for (int i = 0; i < size; i++) {
            SortModel firstModel = mSortList.get(i);
            String first = firstModel.getSortLetters();

            zoneHasApalaList.putValueWithKey(first, firstModel);
        }

    }

    View headerRoot;

    private void initHeaderView() {
        // The header holds the joined-zone grid and its title, and is added to zoneListView as a
        // list header in initView.
        headerRoot = LayoutInflater.from(mContext).inflate(R.layout.v2_zone_header_view, null);
        lly_content = (LinearLayout) headerRoot.findViewById(R.id.lly_content);
        textView_myjoin = (TextView) headerRoot.findViewById(R.id.textView_myjoin);
        joinGridView = (NoScrollGridView) headerRoot.findViewById(R.id.join_gridView);
    }

    private int windowHeight = 0;

    private void initView(View rootView) {
        DisplayMetrics metrics = new DisplayMetrics();
        // windowHeight records the screen height in pixels from the activity's default display.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowHeight = metrics.heightPixels;
        zoneRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);// 专区刷新View
        zoneListView = (PinnedHeaderListView) findViewById(R.id.listView);// 专区View
        emptyTxt = (TextView) findViewById(R.id.emptyTxt);// 空页面提示语
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);// 头布局总布局root
        initHeaderView();
        // The header must be added before setAdapter, so it is in place before the adapter is
        // attached to the list.
        zoneListView.addHeaderView(headerRoot);
        zoneSectionAdapter = new ZoneSectionAdapter(mContext, zoneHasApalaList);
        zoneListView.setFastScrollEnabled(true);
        zoneListView.setAdapter(zoneSectionAdapter);
    }


    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private void initListener() {
        // Registered on the activity's decor view rather than the fragment view, which is why
        // onDestroyView must remove it explicitly.
        globalLayoutListener = new mOnGlobalLayoutListener();
        mContext.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);
        zoneListView
                .setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int section, int position, long id) {
                        LogTools.i(TAG, "[zoneListView.onItemClick] Item click");
                        // The pinned list reports a section index and a position within that
                        // section, so the model is looked up by both rather than by a flat list
                        // position.
                        SortModel model = zoneSectionAdapter.getItem(section, position);
                        LogTools.i(TAG, "[zoneListView.onItemClick] jump zone detail");
                        handlerJoinedZoneJump(model.zoneId, model.zoneName);
                    }

                    @Override
                    public void onSectionClick(AdapterView<?> adapterView, View view,
                                               int section, long id) {
                        LogTools.i(TAG, "[zoneListView.onItemClick]section click");
                    }

                    @Override
                    public void onHeaderViewClick(AdapterView<?> adapterView, View view,
                                                  int position, long id) {
                        LogTools.i(TAG, "[zoneListView.onItemClick]headerView click");
                    }

                    @Override
                    public int getListViewHeaderCount() {
                        return zoneListView.getHeaderViewsCount();
                    }
                });
        joinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myJoinedZoneAdapter != null) {
                    V2FindZoneEntity zoneEntity = myJoinedZoneAdapter.getItem(position);
                    if (zoneEntity != null) {
                        LogTools.i(TAG, "[joinGridView.onItemClick] jump zone detail");
                        //如果是查看更多
                        if ("-1".equals(zoneEntity.zoneID)) {
                            handlerMyZone();
                        } else {
                            handlerJoinedZoneJump(zoneEntity.zoneID, zoneEntity.zoneName);
                        }
                    }
                }
            }
        });
    }


    /**
     * 点击 我加入的专区或者我收藏的专区 查看更多按钮
     */
    private void handlerMyZone() {
        // Opens the full zone list through an implicit intent action string; no extras are passed.
        Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneListActivity");
        mContext.startActivity(intent);
    }


    /**
     * 点击专区列表item 跳转到专区详情
     */
    private void handlerJoinedZoneJump(String zoneID, String zoneName) {
        // Only the zone id travels in the intent. The name is used just to build the analytics
        // event name and description.
        Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
        intent.putExtra("zoneId", zoneID);
        mContext.startActivity(intent);
        //页面统计
        OperatingReportUtil.onEventSearch(mContext,
                "iLearning_new_zone_home_click" + zoneName, "专区首页 - 专区名字:" + zoneName);
    }

    /**
     * Backs myJoinedZoneAdapter and is changed in place by callBackHandler, so the grid adapter
     * never needs to be recreated.
     */
    private List<V2FindZoneEntity> joinzonglist = new ArrayList<>();
    private List<V2FindZoneEntity> nojoinzonelist = new ArrayList<>();

    @Override
    public void fillDataToView() {
        // The grid adapter wraps joinzonglist itself, so later clear and addAll calls followed by
        // notifyDataSetChanged update the grid.
        myJoinedZoneAdapter = new V2MyZoneListAdapter(mContext, joinzonglist);
        // A transparent selector and cache color hint keep the grid from drawing a highlight or
        // tinted background behind items.
        joinGridView.setSelector(new ColorDrawable(0));
        joinGridView.setCacheColorHint(0);
        joinGridView.setAdapter(myJoinedZoneAdapter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
        zoneRefreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // Marks the load as a pull refresh so refreshZone does not auto-scroll. It always
                // reloads without a department filter.
                isrefrsh = true;
                loadzongListforid("");
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Load-more is turned off; the whole zone list arrives in one response.
        zoneRefreshView.setLoadable(false);
        zoneRefreshView.setOnSuperInterEvent(new PullToRefreshView.OnSuperInterceptEvent() {
            @Override
            public boolean isArrowSuperInterceptEvent() {
                // Returns false only while the list exists and reports isIndexScrollerIn, so the
                // refresh view does not claim a gesture that is dragging the letter index.
                if (zoneListView == null || !zoneListView.isIndexScrollerIn()) {
                    return true;
                } else {
                    return false;
                }

            }
        });

    }

    @Override
    public void beginLoadDataFromService(int requestType) {

    }

    private boolean isFirstEnter = true;

    /**
     * Handles request 289 only. Both the joined and the not-joined zone lists come in the same
     * "data" object of the JSON response.
     */
    EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {

        public void onSuccess(int requestID, ResultEntity re) {

        }

        @Override
        public void onSuccess(int requestID, String jsonResult) {
            super.onSuccess(requestID, jsonResult);
            // The loading indicator is cleared before parsing, so it is gone even if parsing
            // throws and is caught below.
            onLoadingComplete();
            try {
                if (289 == requestID) {
                    //---------------------------------------------------加入的专区
                    JSONObject data = new JSONObject(jsonResult).optJSONObject("data");
                    JSONArray array_join = data.optJSONArray("UserJoinZone");

                    //----没加入的专区列表
                    JSONArray array_nojoin = data.optJSONArray("UserNoJoinZone");
                    String jsonResult1 = array_join.toString();
                    String jsonResult2 = array_nojoin.toString();

                    V2FindZoneEntity[] joinzoneArray = JSONUtils.parseArray(jsonResult1, V2FindZoneEntity.class);
                    V2FindZoneEntity[] nojoinzoneArray = JSONUtils.parseArray(jsonResult2, V2FindZoneEntity.class);
                    // Caps the grid at eight cells. For example, 10 joined zones keep indices 0–6
                    // (seven zones) and add a "more" entry with id "-1", giving 8 cells. Exactly 8
                    // zones also becomes seven plus "more", while 5 zones are shown as they are.
                    if (joinzoneArray.length >= 8) {
                        //如果 加入的专区 list 的长度 大于等于8，只显示前7个
                        V2FindZoneEntity[] joinzoneArray1 = Arrays.copyOfRange(joinzoneArray, 0, 7);
                        joinzonglist.clear();
                        joinzonglist.addAll(Arrays.asList(joinzoneArray1));
                        V2FindZoneEntity entity = new V2FindZoneEntity();
                        entity.zoneName = "更多";
                        entity.zoneID = "-1";
                        joinzonglist.add(entity);  // 加一个 "更多" 按钮
                        myJoinedZoneAdapter.notifyDataSetChanged();
                    } else {
                        // 如果 加入的专区 list长度 小于8 则全部显示
                        joinzonglist.clear();
                        joinzonglist.addAll(Arrays.asList(joinzoneArray));
                        myJoinedZoneAdapter.notifyDataSetChanged();
                    }

                    //如果没有加入任何专区那背景图隐藏
                    if (joinzonglist.size() < 1) {
                        lly_content.setVisibility(View.GONE);
                    } else {
                        lly_content.setVisibility(View.VISIBLE);
                    }

                    //----------------------------------------------------没加入的专区
                    nojoinzonelist.clear();
                    nojoinzonelist.addAll(Arrays.asList(nojoinzoneArray));
                    refreshZone(nojoinzonelist);
                    //隐藏空数据提示布局
                    loadingView.hideDataEmpty();


                }
            } catch (Exception e) {
                // Any parsing exception is only logged; the grid and list keep their previous
                // contents.
                LogUtils.e(e.toString());
            }
        }

        @Override
        public void onInterfaceDataError(int requestID, int interfaceCode,
                                         String interfaceDesc) {
            super.onInterfaceDataError(requestID, interfaceCode, interfaceDesc);
            LogUtil.error("isFirstEnter----------------------------------" + isFirstEnter);
            // Retries once, 1000 ms later, when the error description contains "403" on the first
            // failure. isFirstEnter is never set back to true, so any later 403, or any other
            // error, shows the no-data view instead.
            if (interfaceDesc.contains("403") && isFirstEnter) {
                // 首次进入遇到403时延迟1秒重试一次
                isFirstEnter = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadzongListforid("");
                    }
                }, 1000);
            } else {
                LogTools.p(TAG, "onInterfaceDataError:" + interfaceCode);
                showNoData();
                // Shows only the second empty-view text, set to the no-data string, and hides the
                // first.
                getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoNetWork(int requestID) {
            super.onNoNetWork(requestID);
            LogTools.p(TAG, "onNoNetWork: showNetWorkException()");
            showNetWorkException();

        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            LogTools.p(TAG, "onFailure:" + errorCode);
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }

        @Override
        public void onFinish(int requestID) {
            dismissWaitDialog();
            if (zoneRefreshView != null) {
                // Stops the pull-to-refresh animation after every outcome, success or failure,
                // using the grid adapter's current page.
                zoneRefreshView.onRefreshOrLoadComplete(myJoinedZoneAdapter.getCurrentPage(), 100);
                zoneRefreshView.hidenFooterView();
            }
        }
    };

    int totalPages = 0;

    /**
     * The parameter shadows the field deptID, so the field is not changed here. An empty string
     * loads zones without a department filter.
     */
    public void loadzongListforid(String deptID) {
        beginLoading();
        V2FindZoneService.getZoneJoinandNotList(mContext,
                289,
                callBackHandler,
                deptID
        );

    }

    @Override
    protected void onLanguageLazy(int language) {
        super.onLanguageLazy(language);
        // Reloads so the server data matches the new language. The header label is reset because
        // its text was set from resources only when it was inflated.
        loadzongListforid("");

        if (headerRoot != null) {//只切换两个固定文本
            textView_myjoin.setText(R.string.v2_zone_joined);

        }

    }

    @Override
    public void onNetworkDisableTry() {
        // Both retry paths reload without a department filter, even if one had been chosen in the
        // popup.
        loadzongListforid("");
    }

    @Override
    public void onRequestExceptionTry() {
        loadzongListforid("");
    }

    private View filterMenuView;
    private PopupWindow filterMainMenu;
    private ListView list_dpt;
    private List0adapter listAdapter;
    /**
     * The department currently chosen in the popup. Empty means no filter.
     */
    private String deptID = "";
    /**
     * emptyTxt is first taken from the fragment layout in initView and then reassigned in
     * initMainFilterMenu to the popup's empty-tips view, which list_dpt uses.
     */
    private TextView emptyTxt, textview2, textdsad, departmentname;
    private LinearLayout zonepop_back;

    public void showFilterMenu() {

        // Reuses an existing wait dialog when there is one. It is dismissed by the department
        // callback's onFinish through dismissWaitDialog.
        if (waitDialog == null) {
            waitDialog = DialogFactory.showNewBaseWaitDialog(mContext);
        }
        waitDialog.show();
        // Each opening asks again for the first-level departments, and their arrival resets
        // isFirstDept. The popup itself is shown at once, without waiting for the reply.
        requestData4List2();
        if ((filterMainMenu != null)) {
            departmentname.setText(mContext.getString(R.string.v2_primary_department));
            int titlHeght;
            int contentHeight;
            titlHeght = titleView.getHeight();
            contentHeight = mContext.getWindow().getDecorView().getHeight();

            // Prefers the fragment root's height. Before layout it uses the decor view height
            // minus the title bar and bottom bar, and also minus the status bar unless
            // VersionHelper.isOpenStatusTranslate is true. For example, 1920 − 144 − 150 − 72 =
            // 1554 pixels.
            if ((getView() != null) && getView().getHeight() > 0) {
                LogTools.i(TAG, "getView().getHeight():" + getView().getHeight());
                filterMainMenu.setHeight(getView().getHeight());
            } else {
                LogTools.i(TAG, "getView().getHeight(): is 0 ");
                if (VersionHelper.isOpenStatusTranslate()) {
                    filterMainMenu.setHeight(contentHeight - titlHeght - _bottom_h);
                } else {
                    filterMainMenu.setHeight(contentHeight - titlHeght - _bottom_h - getStatusBarHeight());
                }
            }
            // Anchored directly under the title bar with no offset, since dip2px(0) is zero.
            filterMainMenu.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
            filterMainMenu.setFocusable(true);
            filterMainMenu.setOutsideTouchable(true);
            filterMainMenu.update();
        }
    }

    private void initMainFilterMenu() {
        // Built once and reused; later calls do nothing because filterMenuView is already set.
        if (filterMenuView == null) {
            filterMenuView = mContext.getLayoutInflater().inflate(
                    R.layout.zonefilterpop, null);
            filterMainMenu = new PopupWindow(filterMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // PopupWindow needs a background drawable for outside touches and the back key to
            // dismiss it, which is why an empty BitmapDrawable is set.
            filterMainMenu.setBackgroundDrawable(new BitmapDrawable());
            filterMainMenu.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            list_dpt = (ListView) (filterMenuView.findViewById(R.id.list_dpt));//部门list
            textview2 = (TextView) (filterMenuView.findViewById(R.id.textview2));
            departmentname = (TextView) (filterMenuView.findViewById(R.id.departmentname));//部门名称
            textdsad = (TextView) (filterMenuView.findViewById(R.id.textdsad));//主部门名称
            zonepop_back = (LinearLayout) (filterMenuView.findViewById(R.id.zonepop_back));//回退主部门
            zonepop_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At first level, back closes the popup. At second level it sets the label and
                    // asks for the first-level list again; the 272 reply then sets isFirstDept to
                    // true.
                    if (isFirstDept) {
                        departmentname.setText(mContext.getResources().getString(R.string.v2_primary_department));

                        isFirstDept = true;
                        filterMainMenu.dismiss();
                    } else {//如果在二级部门
                        departmentname.setText(mContext.getResources().getString(R.string.v2_primary_department_two));
                        requestData4List2();
                    }
                }
            });
            textdsad.setShadowLayer(10, -10, 0, 0x0A000000);
            textview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterMainMenu.dismiss();
                }
            });
            emptyTxt = (TextView) filterMenuView.findViewById(R.id.tvw_empty_tips);
            list_dpt.setEmptyView(emptyTxt);
            listAdapter = new List0adapter(mContext, false, null);
            list_dpt.setAdapter(listAdapter);
            initSub2Listener();
        }
    }

    private void initSub2Listener() {//一级部门或者二级部门的点击事件
        list_dpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // First-level clicks always fetch second-level departments, including the "all"
                // entry at position 0 with its empty id; only the label change is skipped for
                // position 0.
                if (isFirstDept == true) {//判断问题，如果是一级部门点第一个item是点击全部显示二级部门
                    V2WholeCourseEntity item = listAdapter
                            .getItem(position);
                    if (position != 0) {//设置成二级部门
                        departmentname.setText(mContext.getString(R.string.v2_primary_department_two));
                    }
                    deptID = item.id;

                    // Gives processSecondTags a key made of id and name. For example, id "d1" and
                    // name "Dept" give "d1_Dept".
                    twoid_name = item.id + "_" + item.name;// 将部门ID下的计算进去，作为一个唯一标识
                    LogTools.p(TAG, "点击一级部门的id: " + twoid_name);
                    waitDialog = DialogFactory.showNewBaseWaitDialog(mContext);
                    waitDialog.show();
                    requestData4List3(item.id);

                } else if (position == 0) {//点击全部标志操作
                    waitDialog = DialogFactory.showNewBaseWaitDialog(mContext);
                    waitDialog.show();
                    LogTools.p(TAG, "点击二级部门全部的id: " + deptID);
                    loadzongListforid(deptID);
                    filterMainMenu.dismiss();
                    isFirstDept = true;
                } else {//点击二级部门item
                    // A specific second-level department replaces deptID with its own id before
                    // loading.
                    V2WholeCourseEntity item = listAdapter.getItem(position);
                    deptID = item.id;
                    departmentname.setText(mContext.getResources().getString(R.string.v2_primary_department));
                    filterMainMenu.dismiss();
                    loadzongListforid(deptID);
                    isFirstDept = true;
                }
            }
        });
    }

    // 二级部门
    private String twoid_name;

    // 获取一级部门
    private void requestData4List2() {
        ISearchUtils.setClickIndex(1);
        JSONObject tagParams = ISearchUtils.getZoneDepertFirstParams();

        if (tagParams != null) {
            SearchCourseService.getCourse2Favorite(mContext, 272, callback,
                    null, tagParams.toString(), "searchBtn");
        }
    }

    // 通过一级部门获取二级部门
    private void requestData4List3(String deptid) {
        JSONObject param = ISearchUtils.getZoneDepertSecondParams(deptid);
        if (param != null) {
            SearchCourseService.getCourse2Favorite(mContext, 273, callback,
                    null, param.toString(), "searchBtn");
        }
    }


    private Dialog waitDialog;
    /**
     * Serves the department popup. requestID 272 fills listAdapter with first-level departments
     * and 273 with second-level ones; other ids are ignored.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        public void onSuccess(int requestID, ResultEntity re) {

        }

        public void onSuccess(int requestID, String jsonResult) {

            if (requestID == 272) {
                isFirstDept = true;

                List<V2WholeCourseEntity> data = ISearchUtils
                        .processFirstTags(jsonResult, false);
                if (EmptyHelper.isNotEmpty(data)) {
                    // An "all" entry with an empty id is put at index 0, which is why the list
                    // click handler treats position 0 specially.
                    V2WholeCourseEntity quanbu = new V2WholeCourseEntity();
                    quanbu.id = "";
                    quanbu.name = mContext.getResources().getString(R.string.v2_all);
                    data.add(0, quanbu);
                    if (listAdapter != null) {
                        departmentname.setText(mContext.getString(R.string.v2_primary_department));
                        listAdapter.setData(data);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {//如果没有一级部门，请空二级部门
                    departmentname.setText(mContext.getString(R.string.v2_primary_department));
                }
            } else if (requestID == 273) {
                // twoid_name must have been set by a first-level click before this reply is
                // parsed.
                List<V2WholeCourseEntity> data = ISearchUtils
                        .processSecondTags(twoid_name, jsonResult);
                if (EmptyHelper.isNotEmpty(data)) {
                    if (listAdapter != null) {
                        V2WholeCourseEntity quanbu = new V2WholeCourseEntity();
                        quanbu.id = "";
                        quanbu.name = mContext.getResources().getString(R.string.v2_all);
                        data.add(0, quanbu);
                        listAdapter.setData(data);
                        listAdapter.notifyDataSetChanged();
                        isFirstDept = false;
                    }
                } else {
                    // A department with no sub-departments skips the second level: the popup
                    // closes and zones load for the first-level deptID directly.
                    isFirstDept = true;
                    filterMainMenu.dismiss();
                    loadzongListforid(deptID);
                }
            }

        }

        public void onFinish(int requestID) {
            dismissWaitDialog();
        }

        public void onFailure(int requestID, int failureCode) {
            super.onFailure(requestID, failureCode);
        }

        public void onNoNetWork(int requestID) {
            super.onNoNetWork(requestID);
        }

        public void onInterfaceDataError(int requestID, int interfaceCode, String interfaceDesc) {
            super.onInterfaceDataError(requestID, interfaceCode, interfaceDesc);
        }
    };


    /**
     * Dismisses only the dialog currently stored in waitDialog, and only when the context is an
     * Activity.
     */
    public void dismissWaitDialog() {
        if (mContext instanceof Activity) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }
    }

    public void dismisspop() {
        if ((filterMainMenu != null) && filterMainMenu.isShowing()) {
            filterMainMenu.dismiss();
        }
    }

    /**
     * Requires initMainFilterMenu to have run, because filterMainMenu is otherwise null.
     * dismisspop above checks for this.
     */
    public boolean ispopShowing() {
        return filterMainMenu.isShowing();
    }

    @Override
    public void onDestroyView() {
        // The listener is on the activity window, which outlives this view; removing it stops
        // layout callbacks from reaching a destroyed fragment view.
        if (globalLayoutListener != null && mContext != null) {
            mContext.getWindow().getDecorView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroyView();
    }

    private class mOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Whenever the window lays out again, for example after a soft-input resize allowed by
            // SOFT_INPUT_ADJUST_RESIZE, an open popup is refitted to the fragment root's current
            // height.
            if (filterMainMenu != null && filterMainMenu.isShowing()) {
                if ((getView() != null) && getView().getHeight() > 0) {
                    filterMainMenu.update(ViewGroup.LayoutParams.MATCH_PARENT, getView().getHeight());
                }
            }
        }

    }

    private FactionEntity faction;
    private TextView searchAll;
    private String entityId;
    private View listFooter;
    private int requestActionParam;
    private List<CircleMember> search_list;
    private List<CircleMember> cList = new ArrayList<>();


    public int getStatusBarHeight() {

        int result = 0;

        // Looks up the framework dimension "status_bar_height" by name and returns 0 when the
        // resource is not found.
        int resourseId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourseId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourseId);
        }

        return result;
    }

    /**
     * Bottom bar height in pixels, set in onActivityCreated and 0 before then.
     */
    private int _bottom_h = 0;


}
