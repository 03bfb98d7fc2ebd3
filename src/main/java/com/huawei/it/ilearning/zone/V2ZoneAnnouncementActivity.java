/*
 * Shows a zone's announcements in a list. The zone id arrives as an Intent extra, and one page of
 * up to 30 entries is requested through V2ZoneService. The shared callback either fills the
 * adapter or switches to a no-data, network-error or request-error view. Retry hooks from the base
 * activity repeat the same request, and tapping an entry opens the detail screen with its title,
 * date and content passed as extras.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2AnnouncementAdapter;
import com.huawei.it.ilearning.zone.entity.V2AnnouncementEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

/**
 * 区域公告
 */
public class V2ZoneAnnouncementActivity extends V2BaseActivity implements TopBarView.OnClickListener {
    /**
     * Sent as the page size with every announcement request.
     */
    private static final int PAGE_SIZE = 30;
    private V2AnnouncementAdapter mAdapter;
    private ListView mListView;
    /**
     * Read once in onCreate; it is null if the launching Intent has no zoneId extra.
     */
    private String zoneId;

    private TopBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.v2_activity_learningprefecture_announcement);
        // zoneId must be set before initData, because the first request carries it.
        zoneId = this.getIntent().getStringExtra("zoneId");
        initView();
        showTitile();
        initData();
    }

    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(R.string.v2_learning_announcement));
        titleView.setClickListener(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        titleView = ((TopBarView) findViewById(R.id.titleView));
        mListView.setOnItemClickListener(new mOnItemClickListener());
    }

    protected void showEmptyView() {
    }

    protected void initData() {
        mAdapter = new V2AnnouncementAdapter(this);
        mListView.setAdapter(mAdapter);
        // Paired with onLoadingComplete, which onSuccess calls first.
        beginLoading();
        loadData(0);
    }

    public void loadData(int page) {
        // Request code 264 is the value onSuccess switches on. The page number comes from
        // mAdapter.getCurrentPage() and the size from PAGE_SIZE.
        V2ZoneService.getAnnouncementList(this, 264, callback, mAdapter.getCurrentPage(), PAGE_SIZE, zoneId);
    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
        AnimationUtils.playBackAnimation(this);
    }

    @Override
    public void onRightBtnClick(View v) {

    }


    /**
     * Created as a field when the activity is built, so it already exists when initData first
     * calls loadData.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Runs before the switch, so the loading state ends for every request code.
            onLoadingComplete();
            switch (requestCode) {
                case 264:
                    if (re != null) {
                        List<V2AnnouncementEntity> mList = re.getV2List(V2AnnouncementEntity.class);
                        // A non-empty list goes to the adapter. An empty list shows the
                        // zone-specific no-announcement text, and a null result shows the generic
                        // no-data text; both hide the first empty view.
                        if (EmptyHelper.isNotEmpty(mList)) {
                            mAdapter.refresh(mList);
                        } else {
                            showNoData();
                            getEmptyView2().setText(getResources().getString(R.string.v2_zone_no_announcement));
                            getEmptyView().setVisibility(View.GONE);
                        }
                    } else {
                        showNoData();
                        getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                        getEmptyView().setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int httpCode) {
            super.onFailure(requestCode, httpCode);
            LogTools.i("errorCode", "errorCode is :  " + httpCode);
            // The branch depends on httpCode, not requestCode: 10013, 10009 and 10011 show the
            // network-error view, and any other code shows the request-error view.
            switch (httpCode) {
                case 10013:
                case 10009:
                case 10011:
                    showNetWorkException();
                    break;
                default:
                    showRequestException();
                    break;
            }
        }

        @Override
        public void onFinish(int requestCode) {

        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        /**
         * 数据解析异常处理
         * @param requestCode
         * @param errorCode
         * @param msg
         */
        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            // Parse errors reuse the generic no-data text, the same view as a null result.
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        // After the base handling, the retry repeats the same request as the first load.
        loadData(0);
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
        loadData(0);
    }

    /**
     * The clicked item is cast to V2AnnouncementEntity, so the adapter must hold only that type.
     */
    private class mOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            V2AnnouncementEntity entity = (V2AnnouncementEntity) parent.getItemAtPosition(position);
            Intent in = new Intent(V2ZoneAnnouncementActivity.this, V2ZoneAnnouncementDetailAcitvity.class);
            // These extra keys must match the ones V2ZoneAnnouncementDetailAcitvity reads in
            // onCreate.
            in.putExtra("NoticeTitle", entity.noticeTitle);
            in.putExtra("NoticeDate", entity.creationDate);
            in.putExtra("NoticeContent", entity.noticeContent);
            startActivity(in);
        }
    }

}
