/*
 * Lists the user's own votes. Vote lists and deletion results reach the fragment only through two
 * local broadcasts, which MyDataReceiver turns into handler messages, so the list and adapter
 * change on the main thread. requestData asks IStoreBizImpl for votes with ABOUTME and a page size
 * of 2999. Long-pressing a row opens a delete popup, which shows a wait dialog and calls
 * deleteVote. The "myvote_detele" broadcast then carries the deleted id, or -1 on failure; the
 * handler removes the row, broadcasts "allvote_refresh", and closes the dialog. Creating or
 * opening a vote starts CreatVoteActivity, and a RESULT_OK return reloads the list.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.adapter.MyVoteListAdapter;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.customwidget.CustomDelPopupWindow;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;

public class MyVoteFragment extends BaseFragment {
	/** 显示投票列表时，每页最大所显示的条数 **/
	private static final int MYVOTE_PAGE_SIZE = 2999;
	/**
	 * Handler message codes for a received vote list and a delete result.
	 */
	private static final int MYVOTES = 19;
	private static final int DETELE = 20;

	/**
	 * Filter value passed as the first argument of getVotes.
	 */
	private static final int ABOUTME = 1;

	private Activity mContext;
	private View myVoteView;
	private MyVoteListAdapter adapter;// 列表适配器
	private View tv_addVote;
	private CustomDelPopupWindow pop;
	private ListView myvote_list;
	private ArrayList<Vote> myVoteList;
	private boolean isResume;// 标识是否是OnResume方法请求
	private MyDataReceiver mReceiver;

	/*************************************** 接收广播数据 start ******************************************/
	private class MyDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message is taken before the action is checked; only the two registered actions
			// can arrive, and each sets what and obj.
			Message msg = mHandler.obtainMessage();
			if ("action_vote_list1".equals(intent.getAction())) {
				ArrayList<Vote> votes = (ArrayList<Vote>) intent.getSerializableExtra("extra_vote_list");
				msg.what = MYVOTES;
				msg.obj = votes;

			} else if ("myvote_detele".equals(intent.getAction())) {
				// -1 is both the default for a missing extra and the failure value the handler
				// checks.
				int delVoteId = intent.getIntExtra("extra_myvote_detele", -1);
				msg.what = DETELE;
				msg.obj = delVoteId;
			}
			mHandler.sendMessage(msg);
		}
	}

	/*************************************** 接收广播数据 end ******************************************/

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MYVOTES:

				// The broadcast's list replaces the current one, so later deletes work on the list
				// shown last.
				myVoteList = (ArrayList<Vote>) msg.obj;
				adapter.refreshData(myVoteList);
				break;
			case DETELE:
				int delVoteId = (Integer) msg.obj;
				if (delVoteId != -1) {
					// Removes only the first vote with that id and breaks at once, which also
					// stops the loop from iterating a list it has just changed.
					for (Vote vote : myVoteList) {
						if (vote.getVotingId() == delVoteId) {
							myVoteList.remove(vote);
							break;
						}
					}
					adapter.refreshData(myVoteList);
					// 发送广播，通知更新
					Intent intent = new Intent("allvote_refresh");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

					PublicUtil.showToast(mContext, mContext.getString(R.string.l_vote_delete_item_success));
				} else {
					PublicUtil.showToast(mContext, mContext.getString(R.string.l_vote_delete_item_faile));
				}

				// 退出等待框显示
				dismissWaitDialog();
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context for the adapter, broadcasts and toasts; onAttach
		// runs before onCreateView uses it.
		mContext = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		myVoteView = inflater.inflate(R.layout.myvote_list, null);
		initLayout();
		initListener();
		return myVoteView;
	}

	private void initLayout() {
		tv_addVote = myVoteView.findViewById(R.id.rl_create_myvote_iv);
		myvote_list = (ListView) myVoteView.findViewById(R.id.myvote_lsv);
		myVoteList = new ArrayList<Vote>();
		// Starts with null data, which refreshDate treats the same as an empty list.
		adapter = new MyVoteListAdapter(mContext, null);

		myvote_list.setAdapter(adapter);// bind adapter
		pop = new CustomDelPopupWindow(mContext);
	}

	private void initListener() {
		// onCreateView can run again when the view is rebuilt, so any earlier receiver is
		// unregistered first to avoid duplicate handling.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		}
		mReceiver = new MyDataReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_vote_list1");
		intentFilter.addAction("myvote_detele");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);

		// 创建投票
		tv_addVote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CreatVoteActivity.class);
				// Create and edit both use request code 100, and onActivityResult ignores the
				// code, so either one reloads the list on RESULT_OK.
				startActivityForResult(intent, 100);
			}
		});

		myvote_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(mContext, CreatVoteActivity.class);
				i.putExtra("com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.voteid",
						((Vote) adapter.getItem(position)).getVotingId());
				i.putExtra("com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.title",
						((Vote) adapter.getItem(position)).getName());
				startActivityForResult(i, 100);

			}
		});

		myvote_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				pop.showPopupWindow(view, position);
				return true;
			}

		});

		pop.setOnPopupListener(new CustomDelPopupWindow.PopupListener() {

			@Override
			public void delItem(View v, int position) {

				// An out-of-range position does not delete anything; it only redraws the list. The
				// id sent comes from adapter.getItemId, while the delete broadcast is matched
				// against getVotingId.
				if (position != -1 && position < adapter.getCount()) {
					showWaitDialog();
					IStoreBizImpl iStoreBizImpl = new IStoreBizImpl(mContext);
					iStoreBizImpl.deleteVote(adapter.getItemId(position));
				} else {
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void delAll(View v) {
			}
		});
	}

	@Override
	public void onLanguageChange(int language) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			requestData();
		}

	}

	protected void refreshDate() {
		// Loads only while the adapter has no data (null or size 0), so a list that is already
		// filled is not fetched again.
		if (adapter != null && (null == adapter.getData() || adapter.getData().size() == 0)) {
			isResume = false;
			requestData();
		}
	}

	/**
	 * 获取数据
	 */
	private void requestData() {
		isResume = true;
		IStoreBizImpl iStoreBizImpl = new IStoreBizImpl(mContext);
		// Asks for page 1 with a size of 2999, so the whole list is expected in one page.
		iStoreBizImpl.getVotes(ABOUTME, null, 1, MYVOTE_PAGE_SIZE);
	}
}
