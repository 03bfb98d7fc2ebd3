/*
 * Shows a paged course list with pull-to-refresh, load-more and a search box. onCreateView
 * inflates the layout only once and caches it in mView, so later view re-creation reuses it
 * without running initData again. initData wires up search, item clicks and the pull listener,
 * then starts a refresh. Refresh and load-more call loadData with a page number taken from the
 * adapter and a flag that comes back as the request code. The callback computes the page count,
 * passes the list to the adapter, stores the first page in the database on refresh, and records
 * the refresh time in shared preferences when the request finishes.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;
import huawei.ilearning.apps.mooc.adapter.MoocCourseListAdapter;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 
 * MOOC课程列表
 * 
 * @title MoocCourseListFragment
 * @package huawei.ilearning.apps.mooc.fragment
 */
public class MoocCourseListFragment extends BasicFragment {

	/**
	 * Preference key built from the class's simple name; it holds the millisecond time of the last
	 * finished refresh.
	 */
	private static final String KEY_UPDATE_TIME = "update_time_" + MoocCourseListFragment.class.getSimpleName();

	private Activity activity;

	private View mView;

	@ViewInject(R.id.listView)
	private ListView lv;

	@ViewInject(R.id.mRefresh)
	private PullToRefreshView mRefresh;

	private static final int FLAG_REFRESH = 0;// 下拉刷新标识
	private static final int FLAG_LOAD_MORE = 1;// 加载更多标识
	public static final int PAGE_SIZE_10 = 10;// 每页大小-10条数据

	/* 总页数 */
	private int totalPage;
	/* 适配器 */
	private MoocCourseListAdapter adapter;
	private SimpleDateFormat sdf;// 时间跟式转换
	private int extra;

	/** 搜索框 */
	@ViewInject(R.id.mooc_v_search)
	private EditTextWithDel mooc_v_search;// 搜索布局

	public static MoocCourseListFragment getInstance() {
		return new MoocCourseListFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so initData, which runs later from onCreateView, can build the adapter and read
		// preferences.
		this.activity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The null check keeps the list, adapter and listeners from being rebuilt when the
		// fragment's view is re-created.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_mooc_course_list, null);
			IOCUtils.inject(this, mView);
			initData();
		}
		return mView;
	}

	@Override
	public void initData() {

		/** 搜索框单击事件处理 */
		mooc_v_search.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener() {

			@Override
			public void topicClick() {

			}

			@Override
			public void edtClick() {

			}

			@Override
			public void edtAction() {

				// The keyboard action and the button below both start the same search.
				search();

			}

			@Override
			public void btnClick() {

				search();

			}
		});

		adapter = new MoocCourseListAdapter(activity);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, MoocCourseDetailActivity.class);
				// The click position indexes the adapter data directly.
				MoocCourseListEntity course = (MoocCourseListEntity) adapter.getData().get(arg2);
				// Sets isNew to 1 and redraws the row before the detail screen opens.
				course.isNew = 1;
				adapter.notifyDataSetChanged();
				// courseId is put as a long extra, alongside the class id, name and isVirtual
				// flag.
				intent.putExtra("intent_extra_mooc_course_id", (long) course.courseId);
				intent.putExtra("intent_extra_mooc_task_id", course.clazzId);
				intent.putExtra("intent_extra_course_name", course.courseName);
				intent.putExtra("intent_extra_course_isopen", course.isVirtual);
				startActivity(intent);
			}
		});
		mRefresh.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				long time = SharedPreferencesUtil.getLong(activity, KEY_UPDATE_TIME);
				// Zero means no refresh has been recorded yet, so the label is left as it is.
				if (time != 0) {
					mRefresh.setLastRefreshTime(time);
				}
				// FLAG_REFRESH becomes the request code, so onFinish and onSuccess can tell a
				// refresh from load-more.
				loadData(adapter.loadingFirstPage(), FLAG_REFRESH);

			}

			@Override
			public void onLoadMore() {
				loadData(adapter.loadingNextPage(), FLAG_LOAD_MORE);

			}
		});
		mRefresh.executeRefresh(true);
	}

	private void search() {
		String key = mooc_v_search.getText().toString();

		// An empty key shows a toast; otherwise it opens the search results with the key and
		// clears the box.
		if (PublicUtil.isEmpty(key)) {
			PublicUtil.showToast(mContext, LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		} else {
			Intent intent = new Intent(mContext, SearchResultActivity.class);
			intent.putExtra("key", key);

			startActivity(intent);
			mooc_v_search.setText("");
		}
	}

	/* 加载数据 */
	public void loadData(int currentPage, int flag) {

		LogUtils.d("----------------------每页大小：" + PAGE_SIZE_10);
		// The boolean is true only when currentPage is 1, and flag is passed on as the request
		// code.
		queryListDateForCache(callback, flag, MoocCourseListEntity.MOOC_COURSE_LIST, MoocCourseListEntity.class,
				currentPage == 1, currentPage, PAGE_SIZE_10);
	}

	@Override
	public void loadData(int i) {

	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestCode) {
			// Gives the pull view the current page and totalPage, so it can tell whether more
			// pages remain.
			mRefresh.onRefreshOrLoadComplete(adapter.getCurrentPage(), totalPage);
			if (requestCode == FLAG_REFRESH) {
				// Only a refresh records its time, which the next pull shows through
				// setLastRefreshTime.
				SharedPreferencesUtil.putLong(getActivity(), KEY_UPDATE_TIME, System.currentTimeMillis());
			}
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// When the server sends no page count, it is derived by ceiling division: totalCount
			// 23 gives 23 / 10 = 2 plus 1 for remainder 3, so 3; totalCount 20 gives 2; 0 gives 0.
			if (re.totalPage <= 0) {
				int totalPage = re.totalCount / PAGE_SIZE_10;
				totalPage += re.totalCount % PAGE_SIZE_10 == 0 ? 0 : 1;
				re.totalPage = totalPage;
			}
			MoocCourseListFragment.this.totalPage = re.totalPage;
			List<MoocCourseListEntity> list = re.getList(MoocCourseListEntity.class);
			if (list != null) {
				// Refresh and load-more both hand the list to adapter.refresh; a null list leaves
				// the adapter unchanged.
				adapter.refresh(list);
				if (requestCode == FLAG_REFRESH) {

					// Only the first page, from a refresh, is written to the database.
					insertFirstPageDatasToDB(list, MoocCourseListEntity.class, re, true);
				}
			}
		}
	};

	@Override
	public void onLanguageChange(int extra) {
		super.onLanguageChange(extra);
		// A language change reloads the list so it is fetched again.
		mRefresh.executeRefresh();
	}
}
