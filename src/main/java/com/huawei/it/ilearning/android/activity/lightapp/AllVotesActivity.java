/*
 * Shows votes in a paged, pull-to-refresh list with a search box, and opens a rating or voting
 * screen for the tapped item, asking first for a password when the vote has one. requestData asks
 * IStoreBizImpl for the current page and search key, and queues a delayed handler message. Results
 * come back as local broadcasts caught by ListGetDataReceiver, whose listener turns them into
 * messages for mHandler. mHandler stores the list, refreshes the adapter and cancels the delayed
 * message. The vote field is shared: a list click sets it, and both the password dialog and
 * goVoteOrRatingActivity read it.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.adapter.AllVoteAdapter;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.JiamiOrJiemi;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AllVotesActivity extends VoteSlidingActivity {
	private Context mContext;
	private ListView listView;
	private EditText etSearch;
	private PullToRefreshView refreshView;
	private Button btnSearch;
	private View emptyView;
	private AllVoteAdapter mAdapter;
	/**
	 * Page count from the last list broadcast, 1 when the extra is absent; the refresh view uses
	 * it to decide whether more pages can load.
	 */
	private int totalPage;
	private Vote vote;
	private List<Vote> votes;
	/**
	 * Prefix of the preference key, joined with the voting id and current user name, under which a
	 * password already accepted for that vote is kept per user.
	 */
	private String VotingPassword = "vote_password";
	private IStoreBizImpl iStoreBizImpl;
	/**
	 * Stays null until the search button is pressed, and is sent as-is to getVotes.
	 */
	private String searchKey;
	private Dialog dialog;
	private TextView emptyTxt;
	private int screenWidth;
	private ListGetDataReceiver mDataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		// Must be set before initPasswordDialog, which sizes the dialog from it.
		screenWidth = dm2.widthPixels;
		setContentView(R.layout.vote_all);
		initView();
		initPasswordDialog();
		initListener();
		// Registered before requestData so the broadcast answering the first request has a
		// listener.
		registerDataReceiver();
		requestData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				mDataReceiver);
		if (mHandler != null) {
			// Drops every pending message, including the delayed one queued by requestData, so
			// none is handled after destroy.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void initView() {
		initTopLayout();
		emptyView = findViewById(R.id.empty_layout);
		emptyTxt = (TextView) findViewById(R.id.emptyTxt);
		listView = (ListView) findViewById(R.id.vote_all_lst);
		refreshView = (PullToRefreshView) findViewById(R.id.vote_pull_refresh_view);
		// Starts with no data; requestData reads its current page and page size.
		mAdapter = new AllVoteAdapter(this, null);
		listView.setAdapter(mAdapter);
		iStoreBizImpl = new IStoreBizImpl(this);
		getCenterTextVew().setText(R.string.vote_app);
		emptyTxt.setText(R.string.no_vote);
		etSearch = (EditText) findViewById(R.id.et_search);
		btnSearch = (Button) findViewById(R.id.btn_search);
	}

	private void initListener() {
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// A pull-down goes back to page 1, while load-more advances the adapter's page
				// first, so requestData sends the new page number.
				mAdapter.setCurrentPage(1);
				requestData();
			}

			@Override
			public void onLoadMore() {
				mAdapter.loadingNextPage();
				requestData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				vote = (Vote) mAdapter.getItem(position);
				String s = vote.getPassword();
				// A vote with no password opens at once.
				if (StringUtils.isEmptyOrNull(s)) {
					goVoteOrRatingActivity();
				} else {
					// The stored value is the server password saved after a correct entry, so a
					// match means this user already unlocked this vote and the dialog is skipped.
					if (vote.getPassword().equals(
							SharedPreferencesUtil.getString(
									mContext,
									VotingPassword + vote.getVotingId()
											+ Common.getCurrentUserName())
									.toString())) {
						goVoteOrRatingActivity();
					} else {
						dialog.show();
					}
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved before the refresh starts so the request that follows uses the new key.
				searchKey = etSearch.getText().toString();
				refreshView.refresh(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	private void requestData() {
		iStoreBizImpl.getVotes(0, searchKey, mAdapter.getCurrentPage(),
				mAdapter.getPageSize());
		// Each request queues message 144469 to fire after 20 seconds unless a list result removes
		// it first.
		mHandler.sendEmptyMessageDelayed(144469, 20000);
	}

	protected void refreshAdapter() {
		// Uses votes set by mHandler and totalPage set by the receiver listener.
		mAdapter.refresh(votes);
		refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(),
				totalPage);
	}

	private void initPasswordDialog() {
		dialog = new Dialog(this, R.style.dialog);
		View dView = LayoutInflater.from(this).inflate(
				R.layout.vote_password_dialog, null);
		final EditText passwordExt = (EditText) dView
				.findViewById(R.id.password_ext);
		TextView passwordTitle = (TextView) dView
				.findViewById(R.id.password_title_txt);
		passwordTitle.setText(R.string.l_please_enter_password);
		// Dialog width is the screen width less 36 dp; e.g. if dip2px gives 108 px, a 1080 px
		// screen yields 972 px.
		dialog.setContentView(dView, new ViewGroup.LayoutParams(
				screenWidth - BitmapUtil.dip2px(AllVotesActivity.this, 36),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout fltPwdOk = (FrameLayout) dView.findViewById(R.id.flt_pwd_ok);
		fltPwdOk.setOnClickListener(new View.OnClickListener() {
			private String s;
			private String enCryptString;


			@Override
			public void onClick(View v) {
				s = vote.getPassword();
				Log.w("jiemi---------------", "服务器上获取的vote_getPassword");
				if (!StringUtils.isEmptyOrNull(s)) {
					// Safe to take the first character because the password was just checked to be
					// non-empty.
					String first = s.substring(0, 1);
					if ("-".equals(first)) {
						try {
							// A leading "-" marks a password that must be decrypted; the rest is
							// decrypted and compared with the untrimmed input.
							enCryptString = JiamiOrJiemi.decryptDoNet(s
									.substring(1, s.length()));
							Log.w("jiemi---------------", "解为原密码vote_getPassword");
							if (enCryptString.equals(passwordExt.getText()
									.toString())) {
								// Stores the server form, "-" included, so the check on the next
								// list click matches it directly.
								SharedPreferencesUtil.putString(mContext,
										VotingPassword + vote.getVotingId()
												+ Common.getCurrentUserName(),
										vote.getPassword());
								goVoteOrRatingActivity();
							} else {
								PublicUtil.squareToast(mContext,
										getString(R.string.l_password_error),
										null, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A decryption failure is only printed; no toast appears, and the
							// dialog still closes.
							e.printStackTrace();
						}
					} else {
						Log.w("----------", "老用户密码不包括负号直接比较");
						// Without the "-" prefix the server value is compared directly with the
						// trimmed input.
						if (s.equals(passwordExt.getText().toString().trim())) {
							SharedPreferencesUtil.putString(mContext,
									VotingPassword + vote.getVotingId()
											+ Common.getCurrentUserName(),
									vote.getPassword());
							goVoteOrRatingActivity();
						} else {
							PublicUtil.squareToast(mContext,
									getString(R.string.l_password_error), null,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					PublicUtil.squareToast(mContext,
							getString(R.string.l_password_null), null,
							Toast.LENGTH_LONG).show();
				}
				// Closes the dialog whatever the outcome, which also clears the input through the
				// dismiss listener.
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clears the field so the next password-protected vote starts with an empty box.
				passwordExt.setText("");
			}
		});
		//弹框显示时聚焦密码输入框并弹出软键盘
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				passwordExt.setFocusable(true);
				passwordExt.setFocusableInTouchMode(true);
				passwordExt.requestFocus();
				InputMethodManager inputManager =
						(InputMethodManager)passwordExt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(passwordExt, 0);
			}
		});
	}

	private void goVoteOrRatingActivity() {
		Intent intent = new Intent();
		// Voting type 1 opens RatingActivity; any other value opens VoteActivity.
		if (vote.getVotingType() == 1) {
			intent.setClass(mContext, RatingActivity.class);
		} else {
			intent.setClass(mContext, VoteActivity.class);
		}
		intent.putExtra("com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.vote", vote);
		mContext.startActivity(intent);
	}

	/**
	 * 注册本地广播接收者
	 */
	private void registerDataReceiver() {
		// The two actions the listener below dispatches on.
		String[] intentAction = { "allvote_refresh",
				"action_vote_list0" };
		mDataReceiver = new ListGetDataReceiver(this, mHandler, refreshView,
				mAdapter, intentAction);
		mDataReceiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {
			@Override
			public void onReceive(Intent intent) {
				if ("action_vote_list0".equals(intent.getAction())) {
					ArrayList<Vote> votes = (ArrayList<Vote>) intent
							.getSerializableExtra("extra_vote_list");
					// The list and page count are handed to mHandler so the list and adapter are
					// updated from its message loop.
					totalPage = intent.getIntExtra("totalPage",
							1);
					Message msg = mHandler.obtainMessage();
					msg.what = 589825;
					msg.obj = votes;
					mHandler.sendMessage(msg);
				}
				if ("allvote_refresh".equals(intent.getAction())) {
					Message msg = mHandler.obtainMessage();
					// A refresh broadcast makes the pull view run a refresh on the handler's
					// thread.
					msg.what = REFRESH;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Message code for the refresh broadcast; it must differ from the other codes the handler
	 * switches on.
	 */
	private final int REFRESH = 0x54;
	/**
	 * 数据操作Handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) { // 获得集合数据
			case 589825:
				votes = (ArrayList<Vote>) msg.obj;
				// The empty view is attached only when page 1 comes back empty; an empty later
				// page leaves the list as it is.
				if (mAdapter.getCurrentPage() == 1
						&& (votes == null || votes.size() == 0)) {
					listView.setEmptyView(emptyView);
				}
				refreshAdapter();
				// The inherited fragment, when present, is told to refresh too.
				if (fragment != null) {
					fragment.refreshDate();
				}
				// Cancels the delayed message queued by requestData now that data has arrived.
				mHandler.removeMessages(144469);
				break;
			case REFRESH:
				refreshView.executeRefresh();
				break;
			case ListGetDataReceiver.MSG_TIMEOUT:
				// Shows the timeout text for the current language index, then ends the refresh or
				// load indicator.
				PublicUtil.squareToast(AllVotesActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
				refreshView.onRefreshOrLoadComplete();
				break;
			default:
				break;
			}
		}
	};
}
