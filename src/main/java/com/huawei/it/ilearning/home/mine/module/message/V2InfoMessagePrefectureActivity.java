/*
 * Shows a paged list of prefecture announcements: each page is requested through V2MineService,
 * and each parsed reply is added to mdata, which the list adapter displays. onCreate binds the
 * views, requests page 1, then wires up pull-to-refresh and item clicks. Refresh resets
 * currentPage to 1, while load-more advances it and asks for the next page only while the page
 * does not pass totalPage, which comes from the last reply. On the final page a "no more data"
 * footer replaces the refresh view's own footer. Tapping a row opens a detail screen through an
 * implicit intent action.
 */
package com.huawei.it.ilearning.home.mine.module.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.message.adapter.V2InfoMessagePrefectureAdapter;
import com.huawei.it.ilearning.home.mine.module.message.bean.CommentBean;
import com.huawei.it.ilearning.home.mine.module.message.bean.CommentBeanItem;
import com.huawei.it.ilearning.home.mine.service.V2MineService;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.DisplayUtils;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的－专区公告；
 */
public class V2InfoMessagePrefectureActivity extends V2BaseActivity implements TopBarView.OnClickListener {

	private TopBarView titleView;
	private PullToRefreshView msg_mRefresh_prefecture;
	private ListView prefecture_lv;
	private V2InfoMessagePrefectureAdapter v2InfoMessagePrefectureAdapter;
	/**
	 * The same list instance is handed to every adapter created here, so clearing or appending to
	 * it and then calling notifyDataSetChanged updates the rows.
	 */
	private List<CommentBeanItem> mdata = new ArrayList<CommentBeanItem>();
	/**
	 * Page index starting at 1; reset to 1 on refresh and incremented on load-more.
	 */
	private int currentPage = 1;
	/**
	 * Stays 0 until a reply carries a pageVO, so an early load-more moves currentPage to 2, finds
	 * 2 <= 0 false and sends no request.
	 */
	private int totalPage;
	/**
	 * Null until the last page is first reached; kept so the footer can be removed when a later
	 * reply is not the last page.
	 */
	private TextView noMoreData;
	private Intent mintent;
	/**
	 * Passed to the service and echoed to every callback; the callbacks here do not branch on it.
	 */
	public static final int getPrefectureDataRequestCode=4000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_mine_message_prefecture);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		prefecture_lv = (ListView) findViewById(R.id.prefecture_lv);
		msg_mRefresh_prefecture = (PullToRefreshView) findViewById(R.id.msg_mRefresh_prefecture);
		showTitile();
	}

	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getString(R.string.prefecture_announcement));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}

	private void initData() {
		loadData(currentPage);

	}

	private void loadData(int page) {
		// The dialog opened here is closed by onSuccess, onFinish or onFailure.
		showWaitDialog();
		// Pages hold 10 items; "7" selects prefecture notices. The adapter is created once, before
		// the first reply arrives, and shows the current mdata.
		V2MineService.findUserNoticeListDetails(getApplicationContext(), getPrefectureDataRequestCode, mCallbackHandlerExtra,page, 10, V2InfoMessageFragment.MSG_PREFECTURE);
		if (v2InfoMessagePrefectureAdapter == null) {
			v2InfoMessagePrefectureAdapter = new V2InfoMessagePrefectureAdapter(getApplicationContext(), mdata);
			prefecture_lv.setAdapter(v2InfoMessagePrefectureAdapter);
		}
	}

	/**
	 * Handles all replies for loadData; they read currentPage when the reply arrives, not the
	 * value it had at request time.
	 */
	EntityCallbackHandlerExtra mCallbackHandlerExtra = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			dismissWaitDialog();
		}

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			super.onSuccess(requestCode, jsonResult);
			CommentBean mCommentBean = JSON.parseObject(jsonResult, CommentBean.class);
			if (mCommentBean != null && mCommentBean.getData() != null && mCommentBean.getData().getResult() != null) {
				// A page-1 reply replaces the list and any other page appends to it, e.g. page 2
				// adds its items after the 10 from page 1.
				if(currentPage==1){
					mdata.clear();
				}
				mdata.addAll(mCommentBean.getData().getResult());
				isAddFootView(mCommentBean);
				v2InfoMessagePrefectureAdapter.notifyDataSetChanged();
			}else{
				// A reply without data, data or result shows the empty view instead of touching
				// the list.
				showNoData();
				getEmptyView2().setText(getResources().getString(R.string.l_no_data));
				getEmptyView().setTextColor(getResources().getColor(R.color.topbar_red_ff5c52)) ;
			}
			dismissWaitDialog();
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			showNetWorkException();
			onLoadingComplete();
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
		}


		@Override
		public void onFinish(int requestCode) {
			dismissWaitDialog();
		}

		@Override
		public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
			super.onInterfaceDataError(requestCode, errorCode, msg);
			showNoData();
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			super.onFailure(errorCode, msg);
			dismissWaitDialog();
			// These three codes are reported as a network problem; every other code is reported as
			// a request error.
			if (errorCode == 10009 ||
					errorCode == 10011 ||
					errorCode == 10013) {
				showNetWorkException();
			} else {
				showRequestException();
			}
		}
	};


	/**
	 * totalPage is updated only when the reply has a pageVO; with none, the footer state stays as
	 * it was.
	 */
	private void isAddFootView(CommentBean bean) {
		if (bean.getData().getPageVO() != null) {
			totalPage = bean.getData().getPageVO().getTotalPages();// 总页数
			if (currentPage == totalPage) {
				msg_mRefresh_prefecture.hidenFooterView();
				// The footer is added at most once; the adapter is then set again so the list
				// shows the newly added footer.
				if (prefecture_lv.getFooterViewsCount() == 0) {
					prefecture_lv.addFooterView(getNoMoreDataTextView(), null, false);
					v2InfoMessagePrefectureAdapter = new V2InfoMessagePrefectureAdapter(getApplicationContext(), mdata);
					prefecture_lv.setAdapter(v2InfoMessagePrefectureAdapter);
					if (currentPage == 1) {
						prefecture_lv.setSelection(0);
					} else {
						// Scrolls to the row just after the last item, which is the footer; e.g.
						// 20 loaded items give selection 20.
						prefecture_lv.setSelection(mdata.size());

					}
				}

			} else {
				// When the last page has not been reached, a footer left from an earlier last-page
				// reply is removed and the refresh view's own footer is shown again.
				if (noMoreData != null) {
					prefecture_lv.removeFooterView(noMoreData);
				}
                msg_mRefresh_prefecture.showFooterView();
			}
		}
	}

	private TextView getNoMoreDataTextView() {
		// Builds a new 50 dp, centered, white footer on each call and keeps it in noMoreData.
		noMoreData = new TextView(this);
		noMoreData.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtils.dip2px(getApplicationContext(), 50)));
		noMoreData.setText(getString(R.string.msg_nomoreData));
		noMoreData.setGravity(Gravity.CENTER);
		noMoreData.setBackgroundColor(Color.WHITE);
		noMoreData.setTextColor(getResources().getColor(R.color.x808080));
		noMoreData.setTextSize(14);
		return noMoreData;
	}

	private void initAction() {

		msg_mRefresh_prefecture.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				currentPage = 1;
				loadData(currentPage);
				// Called right after the request is sent, so the pull indicator ends before the
				// reply arrives.
				msg_mRefresh_prefecture.onRefreshOrLoadComplete();
			}

			@Override
			public void onLoadMore() {
				// With totalPage 3 and currentPage 3, the page becomes 4, no request is sent, and
				// currentPage stays 4.
				currentPage++;
				if (currentPage <= totalPage) {
					loadData(currentPage);
				}
				msg_mRefresh_prefecture.onRefreshOrLoadComplete();
			} 
		});
		msg_mRefresh_prefecture.executeRefresh(true);

		prefecture_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The footer row's position equals mdata.size(), so this check keeps footer taps
				// from indexing past the list.
				if (position < mdata.size()) {
					CommentBeanItem mCommentBeanItem = mdata.get(position);
					// The extras under these three keys are what the detail screen is handed.
					Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneAnnouncementDetailAcitvity");
					intent.putExtra("NoticeTitle", mCommentBeanItem.getMessageTitle());
					intent.putExtra("NoticeDate", mCommentBeanItem.getLastMessageTime());
					intent.putExtra("NoticeContent", mCommentBeanItem.getNoticeCounten());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRightBtnClick(View v) {

	}
	@Override
	public void onLeftBtnClick(View v) {
		// The left top-bar button closes the screen; the right one does nothing.
		finish();
	}
}
