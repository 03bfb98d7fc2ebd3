/*
 * Shows one voting's items in a pull-to-refresh list and keeps them current by re-querying the
 * voting through IStoreBiz. onCreate takes a VotingResVO from the intent, or builds a partial one
 * from a Vote extra, then fills the adapter and calls getData. Replies come back through the
 * QueryListener callbacks, and onSucceed hands parsed data to refreshData. For votingType 1,
 * onFinish re-arms a delayed handler message, so the list polls every ten seconds until onDestroy
 * clears runFlag and pending messages.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.adapter.RatingAdapter;
import com.huawei.it.ilearning.android.biz.IStoreBiz;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.biz.vo.ret.VotingResVO;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

import org.json.JSONObject;

/**
 * 投票页面
 * 
 */
public class RatingActivity extends BaseActivity implements View.OnClickListener, HttpProvider.QueryListener {

	private static final int MSG_REFRESH_RATING = 0x23;

	/**
	 * Ten seconds in milliseconds, the delay before each polling refresh.
	 */
	private static final long REFRESH_INTERVAL = 10 * 1000;

	private Button btn_back;

	private LinearLayout ll_back;

	private ListView listView;

	private RatingAdapter adapter;

	private PullToRefreshView refreshView;

	private TextView tv_title;

	/**
	 * Last votingLogId seen by refreshData, used to detect when a new voting round has started.
	 */
	private String votingLogId;

	private VotingResVO votingResVO;

	/**
	 * The handler only turns a delayed MSG_REFRESH_RATING into a new getData call, which is what
	 * drives polling.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_RATING:
				getData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Cleared in onDestroy so a reply still in flight cannot schedule another poll.
	 */
	private boolean runFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating);
		votingResVO = (VotingResVO) getIntent().getSerializableExtra("votingResVO");
		if (votingResVO == null) {
			// The fallback builds votingResVO before initLayout, which reads its name and passes
			// it to the adapter.
			voteToVotingResVO();
		}
		initLayout();
		// The adapter is created inside initLayout, so this listener can only be attached after
		// that call.
		this.adapter.setOnRatingSuccessListener(new RatingAdapter.OnRatingSuccessListener() {

			@Override
			public void onRatingSuccess() {
				getData();
			}
		});
		getData();
	}

	/**
	 * 初始化
	 */
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		listView = (ListView) findViewById(R.id.listview);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		adapter = new RatingAdapter(RatingActivity.this, null);
		listView.setAdapter(adapter);

		refreshData(votingResVO);

		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onRefresh() {
				getData();
			}

		});
		tv_title.setText(votingResVO.name);
		this.refreshView.setLoadable(false);
		this.refreshView.hidenFooterView();
		this.refreshView.setHeadColorAndTextColor("#008FD8", "#FFFFFF");
	}

	private void getData() {
		IStoreBiz biz = new IStoreBizImpl(this);
		// Query flag 0 is passed back to every listener callback below.
		biz.refreshVoting(votingResVO.votingId, this, 0);
	}

	/**
	 * When the incoming votingLogId differs from the stored one (for example on the first call,
	 * before any id is stored), ratingFlag is reset to "0" so the user may rate again. Otherwise
	 * the flag is copied from the adapter's first item, so a server refresh keeps the flag already
	 * shown.
	 */
	private void refreshData(VotingResVO votingResVO) {
		// 离开页面后再进入让它可以提交
		if (!PushMesUtil.getStringNotNull(votingLogId).equals(votingResVO.votingLogId)) {
			votingResVO.ratingFlag = "0";
			votingLogId = votingResVO.votingLogId;
		} else if (adapter.getCount() > 0) {
			// 不是第一次刷新接口
			votingResVO.ratingFlag = adapter.getItem(0).ratingFlag;
		}

		// Replacing the field lets later getData and onFinish calls use the server's votingId and
		// votingType.
		this.votingResVO = votingResVO;
		adapter.refreshDate(votingResVO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onSucceed(String jsonResult, int queryFlag) {
		try {
			JSONObject obj = new JSONObject(jsonResult);
			// A non-positive flag means failure; a missing "flag" or "votingResVO" key throws and
			// ends in the same toast.
			if (obj.getInt("flag") > 0) {
				LogUtil.d("votingResult", "jsonResult=" + jsonResult);
				VotingResVO votingResVO = new Gson().fromJson(obj.getString("votingResVO"), VotingResVO.class);
				if (votingResVO == null) {
					this.showToast(this.getString(R.string.l_get_data_failure));
				} else {
					refreshData(votingResVO);
				}
			} else {
				this.showToast(this.getString(R.string.l_get_data_failure));
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.showToast(this.getString(R.string.l_get_data_failure));
		}

	}

	@Override
	public void onSucceed(Entity<?> entity, int arg1) {

	}

	@Override
	public void onFailure(int flag, String flagMsg, int queryFlag) {
		// All failure paths show the same rating-failure toast and leave the current list
		// untouched.
		PublicUtil.showToast(RatingActivity.this, this.getString(R.string.l_rating_failure));

	}

	@Override
	public void onNoNetWork(int queryFlag) {
		PublicUtil.showToast(RatingActivity.this, this.getString(R.string.l_rating_failure));
	}

	@Override
	public void onNetTimeout(int queryFlag) {
		PublicUtil.showToast(RatingActivity.this, this.getString(R.string.l_rating_failure));
	}

	@Override
	public void onFinish(int queryFlag) {
		// Ends the pull animation whichever way the query finished.
		this.refreshView.onRefreshOrLoadComplete(0, 0);
		// Only votingType 1 keeps polling. A VotingResVO built from a Vote keeps the default type
		// until the first server reply replaces it.
		if (votingResVO.votingType == 1 && runFlag) {
			// keep a single pending refresh so manual refreshes don't stack polling chains
			this.handler.removeMessages(MSG_REFRESH_RATING);
			this.handler.sendEmptyMessageDelayed(MSG_REFRESH_RATING, REFRESH_INTERVAL);
		}
	}

	/**
	 * Only votingId, name and scale are copied; the other fields stay at their defaults. One poll
	 * is queued here as well, since this object starts out incomplete.
	 */
	private void voteToVotingResVO() {
		Vote vote = (Vote) getIntent()
				.getSerializableExtra("com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.vote");
		votingResVO = new VotingResVO();
		votingResVO.votingId = vote.getVotingId();
		votingResVO.name = vote.getName();
		votingResVO.scale = vote.getScale();
		this.handler.sendEmptyMessageDelayed(MSG_REFRESH_RATING, REFRESH_INTERVAL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.runFlag = false;
		// Dropping the queued message stops a getData call from firing after the activity is gone.
		this.handler.removeMessages(MSG_REFRESH_RATING);
	}

}
