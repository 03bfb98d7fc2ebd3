/*
 * Shows a paged list of comment notices that the user can refresh, page through and tap to open.
 * Each page request goes from loadData to V2MineService with ten items per page. The callback
 * parses the JSON reply into CommentBean, drops items of type replyZoneHelp and appends the rest
 * to mdata, the list behind the adapter. currentPage is shared by the pull listener and the
 * callback and decides whether a reply replaces the list (page 1) or extends it. requestPage comes
 * from the reply's page info and stops load-more past the last page.
 */
package com.huawei.it.ilearning.home.mine.module.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.message.adapter.V2InfoMessageCommentAdapter;
import com.huawei.it.ilearning.home.mine.module.message.bean.CommentBean;
import com.huawei.it.ilearning.home.mine.module.message.bean.CommentBeanItem;
import com.huawei.it.ilearning.home.mine.service.V2MineService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class V2InfoMessageCommentActivity extends V2BaseActivity implements TopBarView.OnClickListener {
	private static final String TAG = "V2InfoMessageCommentActivity";
	private PullToRefreshView msg_mRefresh_comment;
	private TopBarView titleView;
	private ListView comment_lv;
	private TextView noMoreData;
	private V2InfoMessageCommentAdapter v2InfoMessageCommentAdapter;
	public static final int getCommentDataRequestCode = 2000;
	/**
	 * Backs the adapter; the callback clears it only for page 1 and otherwise appends, so it holds
	 * every page loaded since the last refresh.
	 */
	private List<CommentBeanItem> mdata = new ArrayList<CommentBeanItem>();
	/**
	 * 1-based page the next reply belongs to; the pull listener sets it before a request and the
	 * callback reads it when the reply arrives.
	 */
	private int currentPage = 1;
	/**
	 * Total page count from the latest reply's page info; it stays 0 until such a reply arrives,
	 * so load-more before then sends no request.
	 */
	private int requestPage;
	private Intent mintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_mine_message_comment);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		comment_lv = (ListView) findViewById(R.id.comment_lv);
		msg_mRefresh_comment = (PullToRefreshView) findViewById(R.id.msg_mRefresh_comment);
        showTitile();
	}
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getString(R.string.discuss_comment));
        titleView.toggleRightView();
        titleView.setClickListener(this);
    }


	private void initData() {
		loadData(currentPage);
		// The adapter gets mdata itself, so the callback's clears and appends show up after
		// notifyDataSetChanged.
		v2InfoMessageCommentAdapter = new V2InfoMessageCommentAdapter(getApplicationContext(), mdata);
		comment_lv.setAdapter(v2InfoMessageCommentAdapter);
		msg_mRefresh_comment.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				currentPage = 1;
				loadData(currentPage);
				// Completion is signalled right after the request is sent, not when its reply
				// comes back.
				msg_mRefresh_comment.onRefreshOrLoadComplete();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the check: with requestPage 3 and currentPage 3 it
				// becomes 4 and no request is sent.
				currentPage++;
				if(currentPage <= requestPage){
					loadData(currentPage);
				}
				msg_mRefresh_comment.onRefreshOrLoadComplete();
			}
		});
		msg_mRefresh_comment.executeRefresh(true);
	}
	
	private void isAddFootView(CommentBean mCommentBean) {
		if (mCommentBean.getData().getPageVO() != null) {
			requestPage = mCommentBean.getData().getPageVO().getTotalPages();
			// With totalPages 3, the reply for page 3 adds the no-more-data footer, while pages 1
			// and 2 keep the pull-up footer.
			if (currentPage == requestPage) {
				msg_mRefresh_comment.hidenFooterView();
				// The footer count check keeps the no-more-data row from being added twice when
				// the last page is reached again after a refresh.
				if (comment_lv.getFooterViewsCount() == 0) {
					comment_lv.addFooterView(getNoMoreDataTextView(), null, false);
					// The adapter is rebuilt over the same mdata and set again after the footer is
					// added.
					v2InfoMessageCommentAdapter = new V2InfoMessageCommentAdapter(getApplicationContext(), mdata);
					comment_lv.setAdapter(v2InfoMessageCommentAdapter);
				}
			} else {
				// noMoreData is only set once the footer has been built, so before the last page
				// there is nothing to remove.
				if (noMoreData != null)
					comment_lv.removeFooterView(noMoreData);
				msg_mRefresh_comment.showFooterView();
			}
		}
	}

	/** 加载数据 */
	public void loadData(int page) {
		showWaitDialog();
		// Asks for the given page with 10 items; the reply comes back through
		// mCallbackHandlerExtra under request code 2000.
		V2MineService.findUserNoticeListDetails(getApplicationContext(), getCommentDataRequestCode,
				mCallbackHandlerExtra, page, 10, "3");
	}
	
    EntityCallbackHandlerExtra mCallbackHandlerExtra = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
		}

		@Override
		public void onSuccess(int requestCode, String out) {
			super.onSuccess(requestCode, out);
			CommentBean mCommentBean = JSON.parseObject(out, CommentBean.class);// 解析
			if (mCommentBean.getData() != null && mCommentBean.getData().getResult() != null) {
				// A page 1 reply replaces the list, which is how a pull-to-refresh discards older
				// pages.
				if(currentPage==1){
					mdata.clear();
				}
				// Removal works on the parsed result list itself, so addAll below gets only the
				// remaining items, and a page can add fewer than 10 rows.
				Iterator<CommentBeanItem> mIterator = mCommentBean.getData().getResult().iterator();
                while(mIterator.hasNext()){
    				if("replyZoneHelp".equalsIgnoreCase(mIterator.next().getMessageType())){
    					mIterator.remove();
    				}
                }
                mdata.addAll(mCommentBean.getData().getResult());
                isAddFootView(mCommentBean);
                v2InfoMessageCommentAdapter.notifyDataSetChanged();
			} else {
				// A reply without data or result leaves mdata untouched and shows the empty view
				// instead.
				showNoData();
				getEmptyView2().setText(getResources().getString(R.string.my_favourite_not));
				getEmptyView().setText(Html.fromHtml(
						"<u>" + getResources().getString(R.string.v2_add_plan) + "</u>"));
				getEmptyView().setTextColor(getResources().getColor(R.color.topbar_red_ff5c52));
			}
			dismissWaitDialog();
		}

		@Override
		public void onInterfaceDataError(int requestCode, int responseCode, String message) {
			super.onInterfaceDataError(requestCode, responseCode, message);
			showNoData();
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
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
			dismissWaitDialog();
			// connection-level error codes
			if(errorCode == 10009 || errorCode == 10011
					||errorCode == 10013){
				showNetWorkException();
			}else{
				showRequestException();
			}
		}

		@Override
		public void onFinish(int requestCode) {
			// Runs after each request and hides the pull view whenever no items have been loaded.
			if (mdata == null || mdata.size() == 0) {
				msg_mRefresh_comment.setVisibility(View.GONE);
			} else {
				msg_mRefresh_comment.setVisibility(View.VISIBLE);
			}
			dismissWaitDialog();
		};

	};
	private void initAction() {
        comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View mView, int position,
            long mL) {
                // The no-more-data footer sits at position mdata.size(), so this check keeps taps
                // on it from reaching mdata.get.
                if(position < mdata.size()){
                    jumpComment(mdata.get(position));
                }
            }
        });
	}

	// 跳转
	private void jumpComment(CommentBeanItem comment) {
		LogTools.i(TAG, "comment.type:"+comment.getMessageType());
		// Only an exact, case-sensitive ReplyZone type opens the discussion screen, and every
		// other type is opened as a course comment.
		if("ReplyZone".equals(comment.getMessageType())){
			Intent intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneDiscussionDetailActivity");
			intent.putExtra("zoneId", String.valueOf(comment.getObjID()));
			intent.putExtra("zoneName", comment.getObjName());				
			intent.putExtra("extra_desc", comment.getMessageContent());
			intent.putExtra("expertCircleQuestionId", String.valueOf(comment.getQuoteId()));
			intent.putExtra("EXTRA_MSG_DIS", "V2InfoMessageCommentActivity");
			OperatingReportUtil.onEvent(this,"iLearning_new_discuss_detail_click");

			startActivity(intent);
		}else{
	        mintent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
	        // Here objID goes in as getObjID returns it, unlike the zone branch, which turns it
	        // into a String.
	        mintent.putExtra("courseId", comment.getObjID());
	        mintent.putExtra("selectComment", true);
	        startActivity(mintent);
		}		
	}

	private TextView getNoMoreDataTextView() {
		// A new view is built each call and kept in noMoreData so isAddFootView can later remove
		// this same instance.
		noMoreData = new TextView(this);
		// The 50dp height is converted to pixels, e.g. 100 px at density 2.0.
		noMoreData.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getApplicationContext(), 50)));
		noMoreData.setText(getString(R.string.msg_nomoreData));
		noMoreData.setGravity(Gravity.CENTER);
		noMoreData.setBackgroundColor(Color.WHITE);
		noMoreData.setTextColor(getResources().getColor(R.color.x808080));
		// setTextSize(float) takes scaled pixels, so this is 14sp.
		noMoreData.setTextSize(14);
		return noMoreData;
	}

    @Override
    public void onRightBtnClick(View v) {
        
    }

    @Override
    public void onLeftBtnClick(View v) {
        // The left top bar button closes the screen, while the right one does nothing.
        finish();
    }
}
