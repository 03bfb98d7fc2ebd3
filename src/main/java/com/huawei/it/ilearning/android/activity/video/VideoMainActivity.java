/*
 * Shows a pull-to-refresh list of video courses, filtered by the classification chosen through
 * ClassifyHelper. On the first view creation it asks refreshView for a cached list, shows it, then
 * starts a live refresh. The pull and load-more listeners ask CoursesBiz for a page of 40 and post
 * a 20-second timeout message. Results come back as local broadcasts, which the receiver turns
 * into Handler messages, so all list and button updates run in handleMessage. The classification
 * ids live both in ClassifyHelper and in the public static fields, and a rootId of -12 stands for
 * no classification.
 */
package com.huawei.it.ilearning.android.activity.video;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.activity.course.ClassifyHelper;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.CacheList;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.VideoData;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频首页面
 */
public class VideoMainActivity extends BaseFragment implements
		ClassifyHelper.OnConditionChange {

	/**
	 * Inflated only once; later onCreateView calls return this same view.
	 */
	private View mView;
	private PullToRefreshView refreshView;
	private ListView videoListView;
	private VideoAdapter mAdapter;
	// Set by the first list answer; a cached list read before it is older and is not shown.
	private boolean listArrived = false;
	private CoursesBiz courseBiz;
	private ClassifyHelper classifyHelper;
	private View emptyView;
	private TextView emptyTxt;
	private ListGetDataReceiver mReceiver;
	private Activity mContext;
	/**
	 * Message code for a page result that the receiver in register builds from a broadcast.
	 */
	private static final int VIDEO_LIST = 18;

	/**
	 * Static, so every instance shares these ids and other classes can read them; only
	 * setCurrentClassifyIds and resetCurrentClassifyIds write them here.
	 */
	public static long currentRootId = 0;
	public static long currentSecondId = 0;
	/**
	 * Cleared on the first view creation and set when the user picks a classification in onChange.
	 */
	public static boolean isClassfy = false;
	private static final int MSG_NO_NEED_REFRESH = 492084;// 本页面不需要刷新，缓存中是第一页数据了

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case VIDEO_LIST:
				// Once set, case 512 no longer applies a cached list, so a cached list can't
				// replace a live one.
				listArrived = true;
				Bundle data = msg.getData();
				BaseMsg bm = (BaseMsg) data.getSerializable("baseMsg");
				int currentPage = bm.getCurrentPage();
				int totalPage = bm.getPageTotal();
				ArrayList<Course> list = (ArrayList<Course>) msg.obj;
				videoListView.setEmptyView(emptyView);
				// On a forced refresh the list is passed with false and the adapter is set on the
				// ListView again; the flag is cleared so only one answer takes this path.
				if (needForceRefresh) {
					mAdapter.refresh(list, false);
					videoListView.setAdapter(mAdapter);
					needForceRefresh = false;
				} else {
					mAdapter.refresh(list);
				}
				// Only the first page passes the list, module "3", the current ids, the sort and
				// the classification name to refreshView; later pages report just their page
				// numbers.
				if (currentPage == 1) {
					String classifyName = classifyHelper.getClassifyTxt();
					refreshView.onRefreshOrLoadComplete(currentPage, totalPage,
							list, "3",
							classifyHelper.currentRootId,
							classifyHelper.currentSecondId,
							classifyHelper.getSortIndex(), classifyName);
					LogUtil.d("VIDEO_LIST currentRootI="
							+ classifyHelper.currentRootId
							+ " currentSecondId="
							+ classifyHelper.currentSecondId);
				} else {
					refreshView.onRefreshOrLoadComplete(currentPage, totalPage);
				}
				refreshClassifyStatus(classifyHelper.currentRootId,
						classifyHelper.currentSecondId);
				// Cancels the timeout that onRefresh or onLoadMore posted, so a page that arrives
				// in time raises no time-out toast.
				mHandler.removeMessages(144469);
				break;
			// Carries a map from a cache key, holding the classification, to that cache's courses.
			case 512:
				HashMap<CacheList, List<Course>> cacheMap = (HashMap<CacheList, List<Course>>) msg.obj;
				Set<Map.Entry<CacheList, List<Course>>> entrySet = cacheMap
						.entrySet();
				CacheList cache = null;
				List<Course> courses = null;
				Iterator<Map.Entry<CacheList, List<Course>>> iterator = entrySet
						.iterator();
				// only the first cached entry is used
				if (iterator.hasNext()) {
					Map.Entry<CacheList, List<Course>> entry = iterator.next();
					cache = entry.getKey();
					courses = entry.getValue();
				}
				// Applies the cache only when both parts exist and no live list has arrived yet.
				if (cache != null && courses != null && !listArrived) {
					String rootId = cache.getRootId();
					String secondId = cache.getSecondId();
					String classifyName = cache.getClassifyName();

					// The parse is given -12L, the value refreshClassifyStatus reads as no
					// classification.
					long rid = PublicUtil.parseLong(rootId, -12L);
					long sid = PublicUtil.parseLong(secondId, -12L);
					refreshClassifyStatus(rid, sid);
					LogUtil.d("CACHE_COURSE_LIST currentRootI=" + rid
							+ " currentSecondId=" + sid);
					classifyHelper.setCurrentIndex(rid, sid, classifyName);
					mAdapter.refresh(courses);
				}
				// Runs whether or not the cache was applied, so a live refresh always follows the
				// cache read.
				refreshView.executeRefresh("3");
				break;
			// Posted 20 seconds after each request and removed when VIDEO_LIST arrives; the toast
			// shows only while mContext is set, and the refresh or load state is ended either way.
			case 144469:
				if (mContext != null) {
					PublicUtil.squareToast(mContext,
							LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
							null, Toast.LENGTH_SHORT).show();
				}
				videoListView.setEmptyView(emptyView);
				refreshView.onRefreshOrLoadComplete();
				break;

			// Sent by the receiver on "action_video_no_need_refresh".
			case MSG_NO_NEED_REFRESH:
				refreshView.onRefreshComplete();
				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the adapter, the biz factory, the intents and the toast; onAttach runs before
		// onCreateView, so it is set by the time they are built.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// The cached view is reused, but the receiver is registered again because onDestroyView
		// unregisters it.
		if (mView != null) {
			register();
			return mView;
		}
		isClassfy = false;
		mView = inflater.inflate(R.layout.course_main, container, false);
		initSelf(mView);
		initListener();
		// Asks for the cached list first; case 512 of the handler then starts the live refresh.
		requestData();
		classifyHelper.onInit(this, 2);
		return mView;
	}

	private void requestData() {
		refreshView.executeRefreshForCacheMap("3", mHandler);
	}

	private void initSelf(View view) {
		refreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		videoListView = (ListView) view.findViewById(R.id.course_list);
		mAdapter = new VideoAdapter(mContext, null);
		videoListView.setAdapter(mAdapter);
		emptyView = view.findViewById(R.id.empty_layout);
		emptyTxt = (TextView) view.findViewById(R.id.emptyTxt);
		courseBiz = CourseBizFactory.getInstance(mContext);
		classifyHelper = new ClassifyHelper(this, mContext, view);
	}

	private void initListener() {
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Course video = mAdapter.getItem(position);
				// Sets feature to 1 and redraws only when it isn't already 1, then opens
				// VideoDetail with the course.
				if (video.getFeature() != 1) {
					video.setFeature(1);
					mAdapter.notifyDataSetChanged();
				}

				Intent intent = new Intent();
				intent.setClass(mContext, VideoDetail.class);
				intent.putExtra("course", video);
				startActivity(intent);
			}
		});

		register();

		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				LogUtil.i("info", "onRefresh");
				Course topic = new Course(3);
				topic.setRootId(classifyHelper.currentRootId);
				topic.setSecondId(classifyHelper.currentSecondId);
				topic.setSort(classifyHelper.getSortIndex());
				LogUtil.d("currentRootI=" + classifyHelper.currentRootId
						+ " currentSecondId=" + classifyHelper.currentSecondId);
				courseBiz.requestVideoList(topic,
						mAdapter.loadingFirstPage(),
						40, "");
				mHandler.sendEmptyMessageDelayed(144469, 20 * 1000);
			}

			@Override
			public void onLoadMore() {
				// Same query as onRefresh, but for the adapter's next page; it also posts the
				// 20-second timeout.
				Course topic = new Course(3);
				topic.setRootId(classifyHelper.currentRootId);
				topic.setSecondId(classifyHelper.currentSecondId);
				topic.setSort(classifyHelper.getSortIndex());
				courseBiz.requestVideoList(topic,
						mAdapter.loadingNextPage(),
						40, "");
				mHandler.sendEmptyMessageDelayed(144469, 20 * 1000);
			}
		});

	}

	private void register() {
		String[] actions = { "com.huawei.action.video.list",
				"action_video_no_need_refresh" };
		// A new receiver on each call, listening for the two actions and given the handler,
		// refreshView and adapter.
		mReceiver = new ListGetDataReceiver(getActivity(), mHandler,
				refreshView, mAdapter, actions);
		mReceiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {

			@Override
			public void onReceive(Intent intent) {
				String action = intent.getAction();
				// Repacks the list and baseMsg into a VIDEO_LIST message, so the UI work runs in
				// the handler.
				if ("com.huawei.action.video.list".equals(action)) {
					BaseMsg baseMsg = (BaseMsg) intent
							.getSerializableExtra("baseMsg");
					Bundle bundle = new Bundle();
					bundle.putSerializable("baseMsg", baseMsg);
					ArrayList<VideoData> list = (ArrayList<VideoData>) intent
							.getSerializableExtra("videoList");
					Message message = mHandler.obtainMessage();
					message.what = VIDEO_LIST;
					message.obj = list;
					message.setData(bundle);
					mHandler.sendMessage(message);
				} else if ("action_video_no_need_refresh".equals(action)) {
					mHandler.sendEmptyMessage(MSG_NO_NEED_REFRESH);
				}
			}
		});

		classifyHelper.setReceiver();
	}

	/**
	 * 根据当前分类刷新按钮的状态
	 * 
	 * @param rootId
	 * @param secondId
	 */
	@Override
	public void refreshClassifyStatus(long rootId, long secondId) {
		LogUtil.d("refreshClassifyStatus currentRootI=" + rootId
				+ " currentSecondId=" + secondId);
		// For -12 the button gets the default background and both static ids are reset to 0;
		// otherwise the chosen background is set and the ids are stored. Example: (-12, 5) leaves
		// both ids at 0.
		if (rootId == -12L) {
			classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_default);
			resetCurrentClassifyIds(0);
		} else {
			classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
			setCurrentClassifyIds(rootId, secondId);
		}
	}

	@Override
	protected void setCurrentClassifyIds(long rootId, long secodId) {
		currentRootId = rootId;
		// Example: (-12, 5) stores root -12 and second 0, while (3, 5) stores 3 and 5.
		if (rootId == -12L) {
			currentSecondId = 0;
		} else {
			currentSecondId = secodId;
		}
	}

	@Override
	protected void resetCurrentClassifyIds(long init) {
		currentRootId = init;
		currentSecondId = init;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All three steps share one try, so an exception in unregistering skips the rest; it is
		// printed and swallowed.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
					mReceiver);
			classifyHelper.onDestroy();
			// Drops pending messages, including the timeout, so the handler doesn't touch the view
			// after it is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLanguageChange(int languageIndex) {
		setStaticText(languageIndex);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_FIRST_USER is 1, so the result code must be 100; the search text is put in the
		// edit view, and the classify button is clicked if the extra asks for it.
		if (requestCode == Activity.RESULT_FIRST_USER
				&& resultCode == Activity.RESULT_FIRST_USER + 99) {
			classifyHelper.SetEditViewText(data
					.getStringExtra("intent_search_content"));
			boolean extra = data.getBooleanExtra("intent_onclick_classify",
					false);
			if (extra) {
				classifyHelper.btn_classfy.performClick();
			}
		}
	}

	private void setStaticText(int languageIndex) {
		if (classifyHelper != null) {
			classifyHelper.SetEditViewHint();
		}
		emptyTxt.setText(LanguageInfo.l_no_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
	}

	@Override
	public void onChange(int moduleType, long rootId, long secondId, int flag) {
		LogUtil.d("onChange video " + flag);
		if (refreshView != null) {
			// Runs only after the view exists; it stores the ids without the -12 reset to 0 that
			// refreshClassifyStatus does, updates the button and forces a refresh.
			isClassfy = true;
			setCurrentClassifyIds(rootId, secondId);
			setBtnClassifyBackground(rootId);
			refreshView.executeRefresh(true);
		}
	}

	private void setBtnClassifyBackground(long rootId) {
		if (rootId == -12L) {
			classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_default);
		} else {
			classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
		}
	}
	
	/**
	 * Each call returns a new fragment.
	 */
	public static BaseFragment getInstance() {
		BaseFragment videoFragment = new VideoMainActivity();
		return videoFragment;
	}
	
	@Override
	protected void forceRefresh() {
		// After the base class's handling, starts a forced refresh only when the view has been
		// built.
		super.forceRefresh();
		if(refreshView != null) {
			refreshView.executeRefresh(true);
		}
	}

}
