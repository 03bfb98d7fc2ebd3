/*
 * Shows a paged list of learning messages for a task and app, with pull-to-refresh and load-more.
 * onCreate binds the views, reads the extras and calls initData. initData styles the header, wires
 * the pull listener to the adapter's page counters and starts the first refresh. Each load goes
 * through loadData to IAppService, and the JSON callback either replaces the rows (page 1) or
 * appends them. totalPage is shared between the callback and refreshView's completion call.
 * Tapping a message of type 1 or 2 opens its detail screen.
 */
package huawei.ilearning.apps.iapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.more.MessageDetailActivity;
import com.huawei.it.ilearning.android.adapter.MessageListAdapter;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.university.R;

import huawei.ilearning.apps.iapp.service.IAppService;

import java.util.List;

import org.json.JSONObject;

/**
 * Description: 学习动态列表
 */
public class LearningInfoActivity extends BaseActivity {

	public static final String EXTRA_TASKID = "extra.taskId";

	/**
	 * Passed to IAppService as the request code; the callback below does not check it.
	 */
	private static final int QUERY_FLAG_GET_LEARNING_INFO = 34;

	@ViewInject(com.huawei.it.ilearning.android.R.id.rly_left)
	private RelativeLayout rly_left;

	@ViewInject(com.huawei.it.ilearning.android.R.id.rly_title)
	private RelativeLayout rly_title;

	@ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
	private TextView tvw_title;

	@ViewInject(com.huawei.it.ilearning.android.R.id.view_left)
	private View view_left;

	@ViewInject(com.huawei.it.ilearning.android.R.id.pdlv_message)
	private ListView lvMessages;

	@ViewInject(com.huawei.it.ilearning.android.R.id.refresh_view)
	private PullToRefreshView refreshView;

	/** 无数据显示视图 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.empty_layout)
	private View emptyView;
	@ViewInject(R.id.emptyTxt)
	private TextView emptyTxt;

	private MessageListAdapter mAdapter;
	/**
	 * Taken from "totalPage" in the latest response; optInt yields 0 when the key is missing.
	 */
	private int totalPage;

	private List<MessageItem> msgList;

	private int taskId;
    private int appId;
	private String headBGColor;

	private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			try {
				JSONObject json = new JSONObject(jsonResult);
				List<MessageItem> list = MessageItem.parseJsonList(json, true);
				if (list != null) {
					// The empty view is attached only when a page comes back with no items, and
					// ListView shows it only while the adapter itself is empty.
					if (list.size() == 0) {
						lvMessages.setEmptyView(emptyView);
					}
					totalPage = json.optInt("totalPage");
					// The adapter's current page picks the mode: page 1 replaces all rows (a
					// refresh), while page 3, for example, appends to the rows already shown.
					if (mAdapter.getCurrentPage() == 1) {
						mAdapter.refresh(list);
					} else {
						mAdapter.getData().addAll(list);
						mAdapter.notifyDataSetChanged();
					}
					refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
				}
			} catch (Exception e) {
				// A parse failure is only printed; the rows already shown are left as they were.
				e.printStackTrace();
			}
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {

		}

		@Override
		public void onFinish(int requestCode) {
			// Repeated here so refreshView leaves its refreshing or loading state even when the
			// request fails or parsing throws.
			refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.huawei.it.ilearning.android.R.layout.iapp_larninginfo_main);
		IOCUtils.inject(this);

		initIntent();
		initData();
	}

	private void initIntent() {
		Intent intent = getIntent();
		taskId = intent.getIntExtra(EXTRA_TASKID, -1);
        appId = intent.getIntExtra("huawei.ilearning.apps.iapphomeactivity.intent_appid", -1);
		headBGColor = intent.getStringExtra("huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor");
	}

	private void initData() {
		// The header colour is applied only when the extra is non-empty; otherwise the layout's
		// own background stays.
		if (!TextUtils.isEmpty(headBGColor)) {
			rly_title.setBackgroundColor(Color.parseColor(headBGColor));
		}
		tvw_title.setText(getString(com.huawei.it.ilearning.android.R.string.l_information));

		emptyTxt.setText(getString(R.string.l_no_data));
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// The adapter supplies the page number: the first page on refresh and the next
				// page on load-more.
				loadData(mAdapter.loadingFirstPage());
			}

			@Override
			public void onLoadMore() {
				loadData(mAdapter.loadingNextPage());
			}
		});

		// msgList is still null here; rows arrive later through refresh or getData in the
		// callback.
		mAdapter = new MessageListAdapter(this, msgList, true);
		lvMessages.setAdapter(mAdapter);
		// The pull callbacks read mAdapter, so the adapter is created before executeRefresh starts
		// the first load.
		refreshView.executeRefresh();
		lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageItem meiItem = mAdapter.getItem(position);
				int msgType = meiItem.getMsgType();
				// Only message types 1 and 2 open a detail screen; taps on other types do nothing.
				if (msgType == 1 || msgType == 2) {
					Intent intent = new Intent(LearningInfoActivity.this, MessageDetailActivity.class);
					intent.putExtra("msgDetail", meiItem);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The page size comes from the adapter, so paging and page counting stay in one place.
	 */
	public void loadData(int page) {
        IAppService.getLearningInfoList(this, QUERY_FLAG_GET_LEARNING_INFO, callback, appId,taskId, page,
				mAdapter.getPageSize());
	}

	@OnClick({
			com.huawei.it.ilearning.android.R.id.rly_left, com.huawei.it.ilearning.android.R.id.view_left
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case com.huawei.it.ilearning.android.R.id.rly_left:
			case com.huawei.it.ilearning.android.R.id.view_left:
				finish();
				break;
			default:
				break;
		}
	}
}
