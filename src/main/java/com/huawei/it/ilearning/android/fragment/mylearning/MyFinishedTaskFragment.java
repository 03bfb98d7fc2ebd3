/*
 * Shows a paged list of tasks fetched with state 2, with pull-to-refresh and load-more. A pull
 * resets or advances the adapter's current page, then requestData asks TaskBizImpl for that page
 * and arms a 20-second timeout message. Replies arrive as broadcasts caught by
 * ListGetDataReceiver, whose listener turns each action into a Handler message. The handler stores
 * the list and page count, refreshes the adapter and cancels the timeout, while failure,
 * no-network and timeout codes show a toast and end the refresh or load indicator. The adapter's
 * current page is the state that ties each reply to its request.
 */
package com.huawei.it.ilearning.android.fragment.mylearning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.adapter.MyFinishedTaskAdapter;
import com.huawei.it.ilearning.android.biz.TaskBiz;
import com.huawei.it.ilearning.android.biz.impl.TaskBizImpl;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.listener.TaskOnClicikListener;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFinishedTaskFragment extends BaseFragment {
	
	private ListView listview;
	private PullToRefreshView refreshView;
	private View emptyView;
	private TextView emptyTxt;
	private Activity mContext;
	
	private MyFinishedTaskAdapter adapter;
	private List<TaskVoNew> lstTaskVo;
	/**
	 * Total page count from the last successful reply, defaulting to 0 when the intent lacks it,
	 * and handed to refreshView to judge whether more pages exist.
	 */
	private int countpage;
	
	private final int ATTENDED = 2;
	/**
	 * Message code kept apart from the reply codes, so removeMessages(TIMEOUT) cancels only the
	 * pending timeout.
	 */
	private static final int TIMEOUT = 32;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 589825:
				lstTaskVo = (List<TaskVoNew>) msg.obj;	
				// The empty view is set only when page 1 comes back empty; an empty later page
				// leaves the rows already shown.
				if (adapter.getCurrentPage() == 1 && ((lstTaskVo == null) || (lstTaskVo.size() == 0))) {
					listview.setEmptyView(emptyView);
				}
				refreshAdapter();
				// Clears the timer armed in requestData so a late timeout toast does not follow a
				// success.
				handler.removeMessages(TIMEOUT);
				break;
			case 589826:
				handler.removeMessages(TIMEOUT);
				PublicUtil.squareToast(getActivity(), LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, 0).show();
				// Page 1 means the request came from a pull-down refresh, so the refresh indicator
				// is ended; any other page came from load-more.
				if (adapter.getCurrentPage() == 1) {
					refreshView.onRefreshComplete();
					listview.setEmptyView(emptyView);
				} else {
					refreshView.onLoadComplete();
				}
				break;
			case 589828:
				handler.removeMessages(TIMEOUT);
				PublicUtil.squareToast(getActivity(), getString(R.string.network_unconnected), null, 0).show();
				if (adapter.getCurrentPage() == 1) {
					refreshView.onRefreshComplete();
					listview.setEmptyView(emptyView);
				} else {
					refreshView.onLoadComplete();
				}
				break;
			// Reached only when no reply removed the message within 20 000 ms of requestData; it
			// ends whichever indicator is running.
			case TIMEOUT:
				PublicUtil.squareToast(mContext, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, 0).show();
				listview.setEmptyView(emptyView);
				refreshView.onRefreshOrLoadComplete();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_finished_task_main, container, false);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.refresh_view);
		listview = (ListView) rootView.findViewById(R.id.listview_mytask);
		emptyView = rootView.findViewById(R.id.empty_layout);
		emptyTxt = (TextView) rootView.findViewById(R.id.emptyTxt);
		emptyTxt.setText(getResources().getString(R.string.myRecord_task));
		// Starts with no data; the adapter also holds the current page and page size used for
		// every request.
		adapter = new MyFinishedTaskAdapter(mContext, null);
		listview.setAdapter(adapter);
		registerPullListener();
		String[] actions = new String[] { "com.huawei.action.task.list.taskstate.2",
				"com.huawei.action.get.data.failure2", "com.huawei.action.no.network2" };
		// Listens for the three actions above; the listener below maps each to a handler code.
		mReceiver = new ListGetDataReceiver(getActivity(), handler, refreshView, adapter, actions);
		mReceiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onReceive(Intent intent) {
				if ("com.huawei.action.task.list.taskstate.2".equals(intent.getAction())) {
					ArrayList<TaskVoNew> list = (ArrayList<TaskVoNew>) intent.getSerializableExtra("com.huawei.intent.action.task");
					Message message = handler.obtainMessage();
					message.what = 589825;
					message.obj = list;
					// Set before the message is sent, so refreshAdapter on the handler side sees
					// the count from this same reply.
					countpage = intent.getIntExtra("com.huawei.intent.countpage", 0);
					handler.sendMessage(message);
				} else if ("com.huawei.action.get.data.failure2".equals(intent.getAction())) {
					handler.sendEmptyMessage(589826);
				} else if ("com.huawei.action.no.network2".equals(intent.getAction())) {
					handler.sendEmptyMessage(589828);
				}
			}
		});
		// Triggers the first refresh; it comes after registerPullListener so the pull listener is
		// in place to handle it.
		refreshView.executeRefresh();
		return rootView;
	}

	private void requestData() {
		TaskBiz oTaskBiz = new TaskBizImpl(mContext);
		oTaskBiz.requestTaskVoList(ATTENDED, adapter.getCurrentPage(), adapter.getPageSize());
		// Each request arms its own timeout; any reply code removes all pending TIMEOUT messages.
		handler.sendEmptyMessageDelayed(TIMEOUT, 20000L);
	}

	private ListGetDataReceiver mReceiver;

	protected void refreshAdapter() {
		adapter.refresh(lstTaskVo, adapter.getCurrentPage());
		// Passing both the current page and the page count lets the view tell, for example, that
		// page 3 of 3 is the last.
		refreshView.onRefreshOrLoadComplete(adapter.getCurrentPage(), countpage);
	}

	private void registerPullListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows for which getItem2 returns null are ignored on click.
				TaskVoNew vo = adapter.getItem2(position);
				if (vo != null) {
					TaskOnClicikListener t = new TaskOnClicikListener(mContext);
					t.doOnItemClick(vo);
				}

			}
		});
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 before requesting makes the reply handling treat it as a
				// refresh rather than a load-more.
				adapter.setCurrentPage(1);
				requestData();
			}

			@Override
			public void onLoadMore() {
				// Advances the page before requesting so the request asks for the next page.
				adapter.loadingNextPage();
				requestData();
			}
		});
		refreshView.setOnScrollLsnr(new PullToRefreshView.OnListViewScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onLanguageChange(int extra) {
		// The array is indexed directly by the language index passed in.
		emptyTxt.setText(LanguageInfo.l_no_task[extra]);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After unregistering, pending messages are cleared so a queued reply or timeout cannot
		// touch views of a destroyed fragment.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

}
