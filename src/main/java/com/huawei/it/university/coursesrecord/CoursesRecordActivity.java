/*
 * Shows the user's course records as a paged, pull-to-refresh list, fetched through
 * CoursesBookingService and drawn by CoursesRecordAdapter. onCreate looks up the views, builds the
 * adapter and pull listeners, then asks for page 1. Pull-down and load-more each ask the adapter
 * for a page number and pass it to getData. Every reply lands on the shared callback, which
 * refills the adapter, ends the refresh and switches the empty text and the network-error panel on
 * or off. The adapter holds the current page and page size, so the activity keeps no paging
 * counters of its own.
 */
package com.huawei.it.university.coursesrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

/**
 * 排课记录
 */
public class CoursesRecordActivity extends HUBaseActivity implements View.OnClickListener {

    private RelativeLayout rlt_btn_left;

    private ImageView btn_left;

    private TextView tv_center;

    private ListView mListView;

    private PullToRefreshView mRefreshView;

    private CoursesRecordAdapter mAdapter;

    

    /** 网络异常 **/
    private RelativeLayout rlt_net_error;

    private TextView tvw_net_error_text;

    private TextView tvw_empty;

    /**
     * Holds the list from the last reply. Because it is static, all instances of this activity
     * share it, so a recreated activity hands the previous list to its new adapter in
     * initViewData.
     */
    private static List<CoursesBookingEntity> list;

    /*
     * 消息回调
     */
    EntityCallbackListener callback = new EntityCallbackListener() {
        // A null or empty page only shows the empty text. A non-empty page first gives the server
        // time to the adapter. If the adapter's current page has already reached totalpage, it
        // ends loading with (0, 0).
        @Override
        public void onSuccess(int requestCode, final ResultEntity result) {
        	
            list = result.getList(CoursesBookingEntity.class);
        	LogUtils.e("CoursesRecordActivity........requestCode=" + requestCode + ",re=" + result.toString());
        	
        	if(null == list || list.size() == 0){
        		mRefreshView.onRefreshComplete();
                tvw_empty.setVisibility(View.VISIBLE);
                mRefreshView.setVisibility(View.VISIBLE);
        	}else{
        		mAdapter.setSystemdate(result.systemdate);
        		
        		if(mAdapter.getCurrentPage() >= result.totalpage){
                	mRefreshView.onRefreshOrLoadComplete(0, 0);
                }
        		
        		//销毁掉内容加载不出的提示界面
        		mRefreshView.setVisibility(View.VISIBLE);
        		tvw_empty.setVisibility(View.GONE);
        	}
            

            // Runs on both branches, so the adapter always receives exactly what came back,
            // including a null or empty list.
            mAdapter.refresh(list);
            // Tells the refresh view the adapter's current page and the server's total page count
            // once the refresh or load-more is done.
            mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), result.totalpage);
            
            // Any successful reply hides the error panel, whether or not the list was empty.
            rlt_net_error.setVisibility(View.GONE);
        }

        // Always clears the rows and ends the refresh. Only error codes other than 99 show the
        // error panel with the load-failure text; with 99 the panels keep their previous
        // visibility.
        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            mAdapter.refresh(null);
            mRefreshView.onRefreshOrLoadComplete(0, 0);
            if (errorCode != 99) {
            	mRefreshView.setVisibility(View.VISIBLE);
            	rlt_net_error.setVisibility(View.VISIBLE);
            	tvw_empty.setVisibility(View.GONE);
            	tvw_net_error_text.setText(R.string.load_fail_text);
			}
            
        }

        @Override
        public void onFinish(int requestCode) {
        }

        // With no network, the rows are cleared and the error panel shows the network text in
        // place of the empty text.
        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);

            mAdapter.refresh(null);
            mRefreshView.setVisibility(View.VISIBLE);
            rlt_net_error.setVisibility(View.VISIBLE);
        	tvw_empty.setVisibility(View.GONE);
        	tvw_net_error_text.setText(R.string.net_error_text);
            mRefreshView.onRefreshOrLoadComplete(0, 0);
        }
    };

    /**
     * findView must run before initViewData, which uses the views it finds. getData comes last
     * because it reads the page size from mAdapter, which is created in initViewData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courses_record);
        findView();
        initViewData();
        getData(1);
    };

    /**
     * Besides looking up views, it makes this activity the click handler for the back area and the
     * error panel.
     */
    private void findView() {
        btn_left = (ImageView) findViewById(R.id.btn_left);
        rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        mRefreshView = (PullToRefreshView) findViewById(R.id.mRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        tvw_empty = (TextView) findViewById(R.id.tvw_empty);
        rlt_net_error = (RelativeLayout) findViewById(R.id.rlt_net_error);
        tvw_net_error_text = (TextView) findViewById(R.id.tvw_net_error_text);
        rlt_btn_left.setOnClickListener(this);
        rlt_net_error.setOnClickListener(this);
    }

    /**
     * The pull listener turns pull-down into a request for the adapter's first page and load-more
     * into a request for its next page. In both cases the adapter, not the activity, advances the
     * page number.
     */
    public void initViewData() {
        // 标题
        rlt_btn_left.setVisibility(View.VISIBLE);
        btn_left.setImageResource(R.drawable.icon_back);
        tv_center.setText(R.string.courses_record);

        mAdapter = new CoursesRecordAdapter(getApplicationContext(), list, mRefreshView);
        mAdapter.refresh(list);
        mListView.setAdapter(mAdapter);

        mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                getData(mAdapter.loadingFirstPage());

            }

            @Override
            public void onLoadMore() {
                getData(mAdapter.loadingNextPage());

            }
        });
        mRefreshView.executeRefresh();
    }

    public void initData() {

    }

    /**
     * Results come back on callback. The page size is taken from the adapter, so the adapter's
     * page counting matches what the server was asked for.
     */
    private void getData(int currentPage) {
        CoursesBookingService.getCoursesBookingList(this, 0, callback, 2, currentPage, mAdapter.getPageSize());
    }

    /**
     * The back area closes the screen. Tapping the error panel retries by starting a refresh on
     * the refresh view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_btn_left:
                // 返回
                finish();
                break;
            case R.id.rlt_net_error:// 刷新列表
                mRefreshView.executeRefresh();
                break;
        }
    }

}
