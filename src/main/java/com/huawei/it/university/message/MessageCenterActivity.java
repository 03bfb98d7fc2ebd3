/*
 * Shows the user's messages as a paged, pull-to-refresh list drawn by MessageCenterAdapter. It
 * uses the same CoursesBookingService list call as the course-record screen, but passes 3 where
 * that screen passes 2. initViewData sets up the adapter and pull listeners and starts a refresh.
 * Each pull asks the adapter for a page number and passes it to getData, whose reply reaches the
 * callback. Before display, a successful reply is filtered: messages of type "11" and messages
 * with null content are dropped. The failure, service-error and no-network handlers each end the
 * refresh and choose between the empty text and the error panel.
 */
package com.huawei.it.university.message;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends HUBaseActivity implements View.OnClickListener {

    private RelativeLayout rlt_btn_left, rlt_net_error;

    private ImageView btn_left;

    private TextView tv_center, tvw_empty, tvw_net_error_text;

    private ListView mListView;

    private PullToRefreshView mRefreshView;

    private MessageCenterAdapter mAdapter;

    /**
     * An instance field here, holding the list from the last successful reply. The adapter starts
     * with it, and it is null at first.
     */
    private List<CoursesBookingEntity> list;

    /*
     * 消息回调
     */
    EntityCallbackListener callback = new EntityCallbackListener() {
        // list must not be null here, because both size() and the filtering loop dereference it.
        // An empty page still passes the server time to the adapter and, once the current page has
        // reached totalpage, ends loading with (0, 0).
        @Override
        public void onSuccess(int requestCode, final ResultEntity result) {
        	// Entries to drop are collected here and removed after the loop. Removing them from
        	// list inside the for-each would throw ConcurrentModificationException.
        	List<CoursesBookingEntity> tempList = new ArrayList<CoursesBookingEntity>();
            list = result.getList(CoursesBookingEntity.class);
        	LogUtils.e("mca MessageCenterActivity  requestCode=" + requestCode + ",re=" + result.toString());
        	// The empty check runs before filtering. A page whose entries are all filtered out
        	// therefore hides the empty text and shows no rows.
        	if(list.size() == 0){
        		mRefreshView.onRefreshComplete();
        		mAdapter.setSystemdate(result.systemdate);
        		if(mAdapter.getCurrentPage() >= result.totalpage){
                	mRefreshView.onRefreshOrLoadComplete(0, 0);
                }
        		tvw_empty.setVisibility(View.VISIBLE);
        		mRefreshView.setVisibility(View.VISIBLE);
        	}else{
        		mAdapter.setSystemdate(result.systemdate);
        		tvw_empty.setVisibility(View.GONE);
        		mRefreshView.setVisibility(View.VISIBLE);
        	}
            
            /**
             * 屏蔽条件： 1：消息类型为11。 2：消息内容为空。
             */
            for (CoursesBookingEntity temp : list) {
				// messageType is compared with the string "11" by calling equals on it, so each
				// entry needs a non-null type.
				if (temp.messageType.equals("11") || temp.messageContent == null) {
					tempList.add(temp);
				}
			}
            // removeAll uses equals, so every entry equal to a collected one is removed as well.
            list.removeAll(tempList);
			
            mAdapter.refresh(list);
            
            // Passes the current page and total page count to the refresh view to end the refresh
            // or load-more in progress.
            mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), result.totalpage);
            rlt_net_error.setVisibility(View.GONE);
        }

        // Unlike the course-record screen, this leaves the adapter's rows in place. Only codes
        // other than 99 show the error panel with the load-failure text.
        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            
            mRefreshView.onRefreshOrLoadComplete(0, 0);
            if (errorCode != 99) {
            	mRefreshView.setVisibility(View.VISIBLE);
            	tvw_empty.setVisibility(View.GONE);
            	rlt_net_error.setVisibility(View.VISIBLE);
            	tvw_net_error_text.setText(R.string.load_fail_text);
			}
            
        }

        // A service-side error is shown as the empty text rather than the error panel, and the
        // current rows are kept.
        @Override
        public void onMEAPCallServiceError(int requestCode, int errorCode, String msg) {
            super.onMEAPCallServiceError(requestCode, errorCode, msg);
            LogUtils.e("CourseBooking  msg=" + msg);
            mRefreshView.onRefreshOrLoadComplete(0, 0);
            mRefreshView.setVisibility(View.VISIBLE);
            tvw_empty.setVisibility(View.VISIBLE);
            rlt_net_error.setVisibility(View.GONE);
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
            mRefreshView.onRefreshOrLoadComplete(0, 0);
            tvw_net_error_text.setText(R.string.net_error_text);
        }
    };

    /**
     * No getData call is made here. The only request started from onCreate goes through
     * mRefreshView.executeRefresh in initViewData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        findView();
        initViewData();
    };

    /**
     * Click listeners are not set here; initViewData registers them after the adapter exists.
     */
    private void findView() {
        btn_left = (ImageView) findViewById(R.id.btn_left);
        rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        mRefreshView = (PullToRefreshView) findViewById(R.id.mRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        rlt_net_error = (RelativeLayout) findViewById(R.id.rlt_net_error);
        tvw_net_error_text = (TextView) findViewById(R.id.tvw_net_error_text);
        tvw_empty = (TextView) findViewById(R.id.tvw_empty);
    }

    public void initViewData() {

        // 标题
        rlt_btn_left.setVisibility(View.VISIBLE);
        btn_left.setImageResource(R.drawable.icon_back);
        tv_center.setText(R.string.message_center);

        mAdapter = new MessageCenterAdapter(getApplicationContext(), list, mRefreshView);
        mAdapter.refresh(list);
        mListView.setAdapter(mAdapter);
        // Colour 0 is fully transparent ARGB, so the window background shows through the list and
        // the refresh view.
        mListView.setBackgroundColor(0);
        mRefreshView.setBackgroundColor(0);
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
        rlt_btn_left.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        rlt_net_error.setOnClickListener(this);
    }

    /**
     * The page size comes from the adapter, so the server's paging matches the adapter's page
     * counter.
     */
    private void getData(int currentPage) {
        CoursesBookingService.getCoursesBookingList(this, 0, callback, 3, currentPage, mAdapter.getPageSize());
    }

    /**
     * The back icon and its surrounding area both close the screen. The error panel retries by
     * calling getData directly with the first page, without going through the refresh view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_btn_left:
            case R.id.btn_left:
                finish();
                break;
            case R.id.rlt_net_error:// 刷新列表
            	getData(mAdapter.loadingFirstPage());
                break;
        }
    }
}
