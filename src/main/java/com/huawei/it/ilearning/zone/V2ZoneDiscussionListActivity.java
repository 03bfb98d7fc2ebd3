/*
 * Shows the discussion list of one zone, using the zone id and name taken from the launching
 * intent. onCreate finds the views, sets up the title bar and adapter, then fetches page 1. Every
 * fetch goes through loadData with request code 257 and ends in the shared callback. On success
 * the callback fills the adapter; on a bad or empty response it shows an empty view. onFinish
 * passes the current page and the total page count to the pull-to-refresh view. Tapping a row
 * opens the detail screen, the right title button opens the create screen, and the retry hooks
 * reload page 1.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2DiscussionAdapter;
import com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 专区讨论列表
 */
public class V2ZoneDiscussionListActivity extends V2BaseActivity implements
		TopBarView.OnClickListener {
	private ListView mDiscussionList;
	private V2DiscussionAdapter mAdapter;
	private String zoneId;
	private String zoneName;
	/**
	 * Starts at 1 and is replaced by the total page count from each successful response. onFinish
	 * passes it, with the adapter's current page, to the refresh view.
	 */
	private int totalPages = 1;
	private PullToRefreshView refreshView;

	private ArrayList<V2ZoneDiscussionEntity> discussions;
	private TopBarView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_learningprefecture_dicussion_list);

		zoneId = this.getIntent().getStringExtra("zoneId");
		zoneName = this.getIntent().getStringExtra("zoneName");

		initView();
		// These steps must run in this order. initData uses the views found by initView, and
		// loadData reads mAdapter.getPageSize(), so it would hit a null adapter if it ran before
		// initData.
		showTitile();
		initData();
		beginLoading();
		loadData(1);

	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		mDiscussionList = (ListView) findViewById(R.id.listview_discussion_list);
		titleView = (TopBarView) findViewById(R.id.titleView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list each time the screen returns to the front, for example after coming
		// back from the create or detail screen.
		refreshView.executeRefresh();
	}

	/**
	 * 显示标题
	 */
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getResources().getString(
				R.string.discuss_list));
		titleView.toggleRightView(R.drawable.pen_3);
		titleView.setClickListener(this);
	}

	private void loadData(int page) {

		// 257 is the request code. The callback's onSuccess and onFinish act only on this code.
		V2ZoneService.getDiscussionList(this, 257,
				callback, zoneId, page, mAdapter.getPageSize());
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		discussions = new ArrayList<V2ZoneDiscussionEntity>();
		mAdapter = new V2DiscussionAdapter(this, discussions);
		mDiscussionList.setAdapter(mAdapter);
		mDiscussionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				V2ZoneDiscussionEntity item = mAdapter.getItem(position);
				Intent intent = new Intent(V2ZoneDiscussionListActivity.this,
						V2ZoneDiscussionDetailActivity.class);
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("zoneName", zoneName);
				intent.putExtra("expertCircleQuestionId",
						item.expertCircleQuestionId);
				intent.putExtra("extra_reply_num", item.replayNum);
				intent.putExtra("extra_desc", item.description);
				// The extra named extra_icon carries the user name, not an image.
				intent.putExtra("extra_icon", item.userName);
				intent.putExtra("extra_subject", item.subject);
				// Uses the Chinese creator name when it is present and falls back to createName
				// only when it is null. An empty string is still passed as it is.
				intent.putExtra("extra_createname",
						item.createNameCN == null ? item.createName
								: item.createNameCN);
				intent.putExtra("extra_date", item.creationDate);
				startActivity(intent);
				OperatingReportUtil.onEvent(V2ZoneDiscussionListActivity.this, 
						"iLearning_new_discuss_detail_click");   
				AnimationUtils.playFowardAnimation(V2ZoneDiscussionListActivity.this);
			}
		});
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// Both handlers ask the adapter which page to fetch next, and both send the result
				// to the same callback.
				loadData(mAdapter.loadingFirstPage());
			}

			@Override
			public void onLoadMore() {
				loadData(mAdapter.loadingNextPage());
			}
		});
		// Load-more starts off, so at this point only pull-to-refresh can trigger a request.
		refreshView.setLoadable(false);

	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {

			// Runs for any request code, before the 257 check.
			onLoadingComplete();
			if (requestCode == 257) {
				// A null result or a status other than 1 shows the generic no-data text. A status
				// of 1 with an empty list shows the zone-specific no-discussion text instead.
				if (re != null && re.status == 1) {
					totalPages = re.getV2TotalPages();
					List<V2ZoneDiscussionEntity> datas = re
							.getV2List(V2ZoneDiscussionEntity.class);
					if (EmptyHelper.isNotEmpty(datas)) {
						mAdapter.refresh(datas);

					} else {
						showNoData();
						getEmptyView2().setText(
								getResources().getString(
										R.string.v2_zone_no_discussion));
						// Hides the first empty view so that the message is shown only in the
						// second one.
						getEmptyView().setVisibility(View.GONE);
					}
				} else {
					showNoData();
					getEmptyView2().setText(
							getResources().getString(
									R.string.havenothingdata));
					getEmptyView().setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void onFinish(int requestCode) {
			if (requestCode == 257) {
				refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(),
						totalPages);
				// The footer is hidden after each request 257 completes.
				refreshView.hidenFooterView();
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			LogTools.i("errorCode", "errorCode is :  " + errorCode);
			// These three error codes show the network error screen. Any other code shows the
			// request error screen.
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
			// An interface data error is shown as no data, not as an error screen.
			showNoData();
			getEmptyView2().setText(
					getResources()
							.getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}
	};

	@Override
	public void onRightBtnClick(View v) {
		Intent intent = new Intent(this, V2ZoneCreateDiscussionActivity.class);
		intent.putExtra("zoneId", zoneId);
		startActivity(intent);
		OperatingReportUtil.onEvent(this, "iLearning_new_creat_discuss_click");   
		AnimationUtils.playFowardAnimation(this);
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
		AnimationUtils.playBackAnimation(this);
	}

	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		// A retry always restarts at page 1, no matter which page failed.
		loadData(1);
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		loadData(1);
	}
	
}
