/*
 * Shows the user's zones in a grid, fetched once in onCreate as page 1 with 30 items under request
 * code 256. init must run before loadData, because the callback refreshes mAdapter. A non-empty
 * result goes to V2MyZoneListAdapter. An empty one shows a message plus an underlined link that
 * opens the zone search screen by intent action. Tapping a cell opens that zone's detail and
 * reports a click event named after the zone. The retry hooks resend the same single-page request.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.os.IHandler;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2MyZoneListAdapter;
import com.huawei.it.ilearning.zone.entity.V2HomeZoneEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 我的专区展示页面
 */
public class V2ZoneListActivity extends V2BaseActivity implements
        AdapterView.OnItemClickListener, TopBarView.OnClickListener, IHandler {
    private GridView grid_list;
    private V2MyZoneListAdapter mAdapter;
    /**
     * Replaced by the parsed list on every success, so after the first response it is no longer
     * the list the adapter was built with.
     */
    private List<V2HomeZoneEntity> data;
    private TopBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_zone_list);
        initView();
        showTitile();
        init();
        beginLoading();
        loadData();
    }

    private void initView() {
        grid_list = (GridView) findViewById(R.id.grid_list);
        titleView = (TopBarView) findViewById(R.id.titleView);
    }

    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(
                R.string.my_learning_zone));
        titleView.toggleRightView();
        titleView.setClickListener(this);
    }

    private void init() {
        data = new ArrayList<V2HomeZoneEntity>();
        mAdapter = new V2MyZoneListAdapter(this, data);
        // A transparent selector hides the default pressed highlight, and cache colour hint 0
        // keeps a solid colour from being drawn behind cells while scrolling.
        grid_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid_list.setCacheColorHint(0);
        grid_list.setAdapter(mAdapter);
        grid_list.setOnItemClickListener(this);
    }

    /**
     * Unlike the discussion list, resuming does not reload; the grid changes only on a retry or
     * when the activity is recreated.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData() {
        // Only one page of 30 is requested and there is no paging, so zones past the thirtieth are
        // not shown.
        V2ZoneService.getHomeZoneList(this, 256,
                callback, 1, 30);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            onLoadingComplete();
            if (requestCode == 256) {
                // re is read without a null check, unlike the status check in the discussion list.
                data = re.getV2List(V2HomeZoneEntity.class);
                if (EmptyHelper.isNotEmpty(data)) {
                    mAdapter.refresh(data);
                } else {
                    showNoData();
                    getEmptyView2().setText(
                            getResources().getString(
                                    R.string.v2_cbg_no_study_space));
                    // Wrapping the text in u tags through Html.fromHtml underlines it, so the
                    // empty-view text reads as a link.
                    getEmptyView().setText(Html.fromHtml("<u>" + getResources().getString(R.string.v2_add_zone) + "</u>"));
                    getEmptyView().setTextColor(getResources().getColor(R.color.topbar_red_ff5c52));
                    getEmptyView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Implicit intent by action string; startActivity throws
                            // ActivityNotFoundException if no installed activity declares that
                            // action.
                            intent.setAction("com.huawei.it.ilearning.home.seacher.V2SearchZoneActivity");
                            startActivity(intent);
                        }
                    });
                }
            }

        }

        // Nothing to finish here: this screen has no refresh view to notify.
        @Override
        public void onFinish(int requestCode) {
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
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
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode,
                String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            showNoData();
            getEmptyView2().setText(
                    getResources()
                            .getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    /**
     * Required by IHandler; no UI message is acted on.
     */
    @Override
    public void handleUIMessage(Message msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        V2HomeZoneEntity item = mAdapter.getItem(position);
        Intent intent = new Intent(V2ZoneListActivity.this,
                V2ZoneDetailActivity.class);
        intent.putExtra("zoneId", item.zoneId);
        startActivity(intent);
        // The zone name is appended to the event id, so each zone reports its own event; a null
        // name becomes the text "null".
        OperatingReportUtil.onEventSearch(V2ZoneListActivity.this, "iLearning_new_zone_home_click" + item.zoneName,
                "专区首页 - 专区名字:" + item.zoneName);
    }

    /**
     * Left empty because showTitile sets no right-button content.
     */
    @Override
    public void onRightBtnClick(View v) {
    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
        AnimationUtils.playBackAnimation(this);
    }

    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        loadData();
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
        loadData();
    }
}
