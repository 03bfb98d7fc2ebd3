/*
 * Lists a zone's members under letter headings in a pinned-header list with fast scroll. One
 * request with code 1 fetches page 1 with up to 999 members. On success the member count is shown,
 * and refreshZone turns each member into a SortModel keyed by the first pinyin letter of its
 * account. It then sorts them with PinyinComparator and regroups them into zoneHasApalaList.
 * ZoneSectionAdapter holds that same map instance, so the map is cleared and refilled in place
 * rather than replaced, and notifyDataSetChanged redraws. First load, pull-to-refresh and both
 * retry hooks all send this same request.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.ZoneMemberAdapter;
import com.huawei.it.ilearning.zone.adapter.ZoneSectionAdapter;
import com.huawei.it.ilearning.zone.entity.SortModel;
import com.huawei.it.ilearning.zone.entity.SortNumberMap;
import com.huawei.it.ilearning.zone.entity.V2ZoneMemberEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.it.ilearning.zone.utils.CharacterParser;
import com.huawei.it.ilearning.zone.utils.PinyinComparator;
import com.huawei.it.ilearning.zone.widget.pinned.PinnedHeaderListView;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 空间成员
 */
public class V2ZoneMemberActivity extends V2BaseActivity implements
        TopBarView.OnClickListener {

    private View view;
    private TextView tv_zoneNumber;
    private PinnedHeaderListView member_head_list;
    private ZoneMemberAdapter mAdapter;
    private List<V2ZoneMemberEntity> data;
    private String zoneId;
    public int totalPage;
    private TopBarView titleView;
    private PullToRefreshView mRefreshView;
    private List<SortModel> sourceDateList;
    private ZoneSectionAdapter zoneSectionAdapter;
    /**
     * Handed by reference to ZoneSectionAdapter in init, so it must stay the same object;
     * insertSeletion refills it instead of reassigning.
     */
    private SortNumberMap<String, SortModel> zoneHasApalaList = new SortNumberMap<String, SortModel>();

    View headerRoot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_member_v2);
        // Must be inflated before the end of onCreate, where it may be added as a list header.
        initHeaderView();
        // zoneId stays null when there is no intent or no zoneId extra, and is sent as is.
        checkArgus();
        initView();
        showTitile();
        init();
        beginLoading();
        getMemberList();
        // Added only when VersionHelper.isOpenStatusTranslate() is true, after init has set the
        // adapter; getListViewHeaderCount then reports it.
        if (VersionHelper.isOpenStatusTranslate())
            member_head_list.addHeaderView(headerRoot);
    }

    private void initHeaderView() {
        // Inflated with no parent, so the layout params on the layout's root element are not
        // applied.
        headerRoot = LayoutInflater.from(this).inflate(
                R.layout.v2_zonenumber_header_view, null);
    }

    private void initView() {
        tv_zoneNumber = ((TextView) findViewById(R.id.tv_zoneNumber));
        member_head_list = (PinnedHeaderListView) findViewById(R.id.member_head);
        titleView = (TopBarView) findViewById(R.id.titleView);
        mRefreshView = (PullToRefreshView) findViewById(R.id.mRefreshView_member);
    }

    /**
     * show title bar
     */
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(
                R.string.v2_learning_prefecture_member));
        titleView.toggleRightView();
        titleView.setClickListener(this);
    }

    private void checkArgus() {
        Intent intent = getIntent();
        if (intent != null) {
            zoneId = intent.getStringExtra("zoneId");
        }
    }

    /**
     * 为ListView填充数据
     *
     * @param datas
     */
    private List<SortModel> filledData(List<V2ZoneMemberEntity> datas) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        // datas must be non-null; the only caller passes a list already checked as non-empty.
        for (int i = 0; i < datas.size(); i++) {
            SortModel sortModel = new SortModel();
            // SortModel fields are reused: the member's display name goes into the zone-name slot
            // and the account into the picture id.
            sortModel.setZoneName(datas.get(i).userName);
            sortModel.setPicId(datas.get(i).w3Account);

            // 汉字转换成拼音
            String sortString = CharacterParser.getInstance()
                    .getSelling(datas.get(i).w3Account).substring(0, 1)
                    .toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // For example an account starting "zhang" files under "Z", while one starting with
                // a digit fails the [A-Z] test and files under "#".
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }

        return mSortList;
    }

    private void refreshZone(List<V2ZoneMemberEntity> data) {
        sourceDateList = filledData(data);
        // Sorting before grouping fixes the order in which models reach the section map.
        Collections.sort(sourceDateList, new PinyinComparator());
        insertSeletion(sourceDateList);
        if (zoneSectionAdapter != null) {
            zoneSectionAdapter.notifyDataSetChanged();
        }
    }

    private void insertSeletion(List<SortModel> mSortList) {
        int size = mSortList.size();

        // Cleared first so a refresh does not add the same members twice.
        zoneHasApalaList.clear();
        for (int i = 0; i < size; i++) {
            SortModel firstModel = mSortList.get(i);
            String first = firstModel.getSortLetters();
            // Many models share one letter key; each is filed under its own letter.
            zoneHasApalaList.putValueWithKey(first, firstModel);
        }
    }

    private void init() {
        data = new ArrayList<V2ZoneMemberEntity>();

        zoneSectionAdapter = new ZoneSectionAdapter(V2ZoneMemberActivity.this,
                zoneHasApalaList);

        member_head_list.setFastScrollEnabled(true);

        member_head_list.setAdapter(zoneSectionAdapter);
        member_head_list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            // Row, section and header taps do nothing; the listener only supplies the header count
            // to the list.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int section, int position, long id) {
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int section, long id) {

            }

            @Override
            public void onHeaderViewClick(AdapterView<?> adapterView,
                                          View view, int position, long id) {
            }

            @Override
            public int getListViewHeaderCount() {
                return member_head_list.getHeaderViewsCount();
            }
        });

        // The footer is hidden and load-more is empty, because all members arrive in one request.
        mRefreshView.hidenFooterView();
        mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void loadData(int currentPage) {
        // Same request as getMemberList: code 1, page 1, size 999, so members past 999 are not
        // fetched.
        V2ZoneService.getMemberList(V2ZoneMemberActivity.this,
                1, null, callback,
                zoneId, 1, 999);
    }

    @Override
    public void onRequestExceptionTry() {

        getMemberList();
    }

    @Override
    public void onNetworkDisableTry() {
        getMemberList();
    }

    @Override
    public void onRightBtnClick(View v) {
    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {

            onLoadingComplete();

            switch (requestCode) {
                // Reads the member list without checking re for null.
                case 1:
                    data = re.getV2List(V2ZoneMemberEntity.class);
                    if (EmptyHelper.isEmpty(data)) {
                        showNoData();
                        getEmptyView2().setText(
                                getResources().getString(
                                        R.string.v2_noclassmate_joined));
                        getEmptyView().setVisibility(View.GONE);
                    } else {
                        // The count fills the v2zone_number format, for example 12 members gives
                        // that string with 12.
                        tv_zoneNumber.setText(getResources().getString(
                                R.string.v2zone_number, data.size()));
                        refreshZone(data);
                    }
                    break;
                case 2:
                    // Code 2 reads no data and only starts the refresh view's refresh.
                    mRefreshView.executeRefresh();
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onFinish(int requestCode) {
            // Reports fixed values 1 and 999 for every request code rather than the real page and
            // total.
            mRefreshView
                    .onRefreshOrLoadComplete(
                            1,
                            999);
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            if ((errorCode == 10009)
                    || (errorCode == 10011)
                    || (errorCode == 10013)) {
                showNetWorkException();
            } else {
                showRequestException();
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            // Unlike onFailure, does not call super before showing the network error view.
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode,
                                         String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            showNoData();
            getEmptyView2().setText(
                    getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取成员列表
     *
     */
    private void getMemberList() {
        V2ZoneService.getMemberList(V2ZoneMemberActivity.this,
                1, null, callback,
                zoneId, 1, 999);
    }
}
