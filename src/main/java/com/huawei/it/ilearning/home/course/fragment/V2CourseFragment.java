/*
 * Shows a two-pane course browser, with top-level categories in a list on the left and a grid of
 * subcategories for the selected one on the right. Every load starts in beginLoadDataFromService,
 * which requests the left list. That request's success picks the entry at mSortIndex, stores
 * firstId, firstName and group, and then requests the grid for it. Both requests report to the
 * shared callback3, which branches on the request code. Tapping the "all" label or a grid cell
 * opens the course list activity, with extras that describe the chosen category.
 */
package com.huawei.it.ilearning.home.course.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.adapter.CategoryListAdapter;
import com.huawei.it.ilearning.home.course.adapter.SortListAdapter;
import com.huawei.it.ilearning.home.course.entity.V2CourseAsHomeCardTabEntity;
import com.huawei.it.ilearning.home.course.entity.V2CourseRightGridViewEntity;
import com.huawei.it.ilearning.home.course.service.NewCourseService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

public class V2CourseFragment extends LazyFragment {

	private static final int REQUEST_COURSE_LEFT_TOC_DATA = 1;// request code for the left category list
	private static final int REQUEST_COURSE_RIGHT_GRIDVIEW_DATA = 2;// request code for the right grid
	private ListView sortListView;
	private GridView category;
	private CategoryListAdapter mCategoryListAdapter;
	private SortListAdapter mSortListAdapter;
	private LinearLayout empty;
	/**
	 * firstId, firstName and group describe the selected left entry. Both the grid request and the
	 * label's click read them.
	 */
	private String firstId;
	private String firstName;
	private String group;
	private TextView classname;
	private LinearLayout classname_lay;
	/**
	 * Replaced by the real display width in findView before it is used.
	 */
	private int screenWidth = 720;
	private List<V2CourseRightGridViewEntity> listGrid;
	private List<V2CourseAsHomeCardTabEntity> listonename;
	private int mSortIndex = 0;

	/**
	 * Card name passed in from outside. Once a left entry has been selected with it, it is cleared
	 * to "" so the selection is not repeated.
	 */
	private String mCardName;

	public void setCardName(String mCardName) {
		this.mCardName = mCardName;
	}

	public static V2CourseFragment getInstance() {
		V2CourseFragment wholeCourseFragment = new V2CourseFragment();
		return wholeCourseFragment;
	}

	/**
	 * Gates both the single delayed retry and the card-name selection in onFinish. Once a data
	 * error clears it, onFinish no longer selects by name.
	 */
	private boolean isFirstEnter = true;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// The layout must be set before findView, and findView must run before setListener,
		// because the listeners attach to views found there.
		setContentView(R.layout.whole_course);
		findLoadingView(getContentView());
		findView(getContentView());
		setListener();
		// Creates the left adapter before the first request, so the success branch has an adapter
		// to refresh.
		fillDataToView();
		beginLoadDataFromService(0);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on every hidden-state change, but does nothing unless a card name is still waiting.
		if (!TextUtils.isEmpty(mCardName)){
			selectorCourseWithName(mCardName);
			mCardName = "";
		}
	}

	public void selectorCourseWithName(String mCardName) {
		// Uses the position the adapter returns for the name. It scrolls there and selects it,
		// then fires a click so the ordinary item-click listener loads that entry's grid.
		int position = mSortListAdapter.getMatchPosition(mCardName);
		if (sortListView != null)
		{
			sortListView.smoothScrollToPosition(position);
			sortListView.setSelection(position);
			sortListView.performItemClick(sortListView.getChildAt(position), position, sortListView.getItemIdAtPosition(position));
			mSortListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Reloads both panes on every resume, not only after an error.
		onRequestExceptionTry();
	}

	private void findView(View contentView) {
		category = (GridView) contentView.findViewById(R.id.category);
		classname = (TextView) contentView.findViewById(R.id.classname);
		empty = (LinearLayout) contentView.findViewById(R.id.empty);
		classname_lay = (LinearLayout) contentView
				.findViewById(R.id.classname_lay);
		sortListView = (ListView) contentView
				.findViewById(R.id.classificationlist);
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Integer division happens before the float scale. For example, a width of 1000 gives 1000
		// / 3 = 333, and 333 * 0.9 = 299.7, which truncates to 299 px.
		screenWidth = dm.widthPixels;
		classname_lay.getLayoutParams().width = (int) (screenWidth / 3 * 0.9f);
	}

	private void setListener() {
		// This first label listener reads the first entry of the left adapter. It serves until a
		// left entry is tapped, and it does nothing while the adapter holds no data.
		classname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.huawei.it.ilearning.home.course.NewCourseListActivity1");
				intent.putExtra("isFromWhere", "isfrombottomSeach");
				if (!EmptyHelper.isEmpty(mSortListAdapter.getData()) ){
				String id  = "";
				String type = "";
				String name = "";
				if (mSortListAdapter != null && mSortListAdapter.getData() != null && mSortListAdapter.getData().get(0) != null){
				  id = mSortListAdapter.getData().get(0).id;
				  type = mSortListAdapter.getData().get(0).group;
				  name = mSortListAdapter.getData().get(0).name;
				}
				// Product and position categories are opened with an empty id and a type flag. Any
				// other type sends the first entry's id as a general category.
				if ("product".equals(type)) {
					intent.putExtra("id", "");
					intent.putExtra("categoryIsProduct", true);
				} else if ("position".equals(type)) {
					intent.putExtra("id", "");
					intent.putExtra("categoryIsPosition", true);
				} else {
					intent.putExtra("id", id);
					intent.putExtra("categoryIsGeneral", true);
				}
				intent.putExtra("FilterKey", "");
				intent.putExtra("name", mContext.getResources().getString(R.string.v2_all));
				// group is the field from the last load or tap, not the type just read from the
				// first entry.
				intent.putExtra("group", group);
				intent.putExtra("isFromCourseWithAllTag", true);
				mContext.startActivity(intent);
				OperatingReportUtil.onEvent(mContext, "iLearning_new_course_list_click");
				}
			}
		});
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap records the entry as the new selection and reloads the grid for it. The
				// index is kept so later reloads return to it.
				V2CourseAsHomeCardTabEntity entity = mSortListAdapter
						.getItem(position);
				mSortListAdapter.getMatchPosition(position);
				mSortListAdapter.notifyDataSetChanged();
				mSortIndex = position;
				firstId = entity.id;
				firstName = entity.name;
				group = entity.group;
				// The result arrives in callback3 under the grid request code.
				NewCourseService.getCourse2FavoriteRightGridview(mContext,
						REQUEST_COURSE_RIGHT_GRIDVIEW_DATA, callback3, firstId, group);
				// Replaces the label's listener so it describes this entry. The fields are read at
				// click time, so a later reload changes what it sends.
				classname.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								"com.huawei.it.ilearning.home.course.NewCourseListActivity1");
						intent.putExtra("isFromWhere", "isfrombottomSeach");
						// For a "general" group the entry's name is sent with FilterKey
						// "generalOneId". Other unknown groups send only the id and the general
						// flag.
						if ("product".equals(group)) {
							intent.putExtra("id", "");
							intent.putExtra("FilterKey", "");
							intent.putExtra("categoryIsProduct", true);
						} else if ("position".equals(group)) {
							intent.putExtra("id", "");
							intent.putExtra("FilterKey", "");
							intent.putExtra("categoryIsPosition", true);
						} else {
							if ("product".equals(group)) {
								intent.putExtra("FilterKey", "productOneId");
							} else if ("position".equals(group)) {
								intent.putExtra("FilterKey", "positionOneId");
							} else if ("general".equals(group)) {
								intent.putExtra("name", firstName);
								intent.putExtra("FilterKey", "generalOneId");
							}
							intent.putExtra("id", firstId);
							intent.putExtra("categoryIsGeneral", true);
						}
						intent.putExtra("group", group);
						intent.putExtra("isFromCourseWithAllTag", true);
						mContext.startActivity(intent);
						OperatingReportUtil.onEvent(mContext, "iLearning_new_course_list_click");
					}
				});
			}
		});
	}

	private void setAdapter() {
		// The adapter is given the label view as well as the list data.
		mSortListAdapter = new SortListAdapter(getActivity(), listonename,
				classname);
		sortListView.setAdapter(mSortListAdapter);
	}

	@Override
	public void onNetworkDisableTry() {
		beginLoadDataFromService(0);
	}

	@Override
	public void fillDataToView() {
		setAdapter();
	}

	@Override
	public void onRequestExceptionTry() {
		beginLoadDataFromService(0);
	}

	/**
	 * A single handler serves both requests. requestType tells the left-list result from the grid
	 * result.
	 */
	EntityCallbackHandlerExtra callback3 = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestType, ResultEntity resultEntity) {
			switch (requestType) {
			// left category list
			case REQUEST_COURSE_LEFT_TOC_DATA:
				if (resultEntity != null) {
					listonename = resultEntity
							.getListForData(V2CourseAsHomeCardTabEntity.class);
					LogTools.d("\u5168\u90e8\u8bfe\u7a0b----------------------re====" + resultEntity.toString());
					// An empty or missing list shows the no-data state with its message, hides the
					// other empty view, and returns before onLoadingComplete.
					if (listonename == null || listonename.size() == 0) {
						showNoData();
						getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
						getEmptyView().setVisibility(View.GONE);
						return;
					}
					LogTools.d("\u5168\u90e8\u8bfe\u7a0b----------------------listonename====" + listonename.toString());
					// mSortIndex holds the last tapped left entry. A reload on resume, language
					// change or retry re-requests the grid for that same category rather than the
					// first one, unless the new list is too short to hold that index.
					if (mSortIndex >= listonename.size()) {
						mSortIndex = 0;
					}
					final V2CourseAsHomeCardTabEntity v2CourseAsHomeCardTabEntity = listonename
							.get(mSortIndex);
					// Resets the label to the "all" text for the reloaded selection.
					classname.setText(R.string.v2_all);
					firstName = v2CourseAsHomeCardTabEntity.name;
					firstId = v2CourseAsHomeCardTabEntity.id;
					group = v2CourseAsHomeCardTabEntity.group;

					// Chains the grid request from inside the left-list result, so the grid always
					// follows the current left data.
					NewCourseService.getCourse2FavoriteRightGridview(getActivity(),
							REQUEST_COURSE_RIGHT_GRIDVIEW_DATA, callback3,
							firstId, group);
					// A new grid adapter and listener are created on every successful left load,
					// which drops any earlier grid contents.
					mCategoryListAdapter = new CategoryListAdapter(mContext);
					category.setAdapter(mCategoryListAdapter);
					category.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (mCategoryListAdapter.getCount() >= position) {
								V2CourseRightGridViewEntity entity = mCategoryListAdapter
										.getItem(position);
								Intent intent = new Intent(
										"com.huawei.it.ilearning.home.course.NewCourseListActivity1");
								intent.putExtra("isFromWhere",
										"isfrombottomSeach");
								// A grid cell sends its own filterKey, id, name and group, rather
								// than the left selection's.
								intent.putExtra("FilterKey", entity.filterKey);
								intent.putExtra("id", entity.id);
								if ("product".equals(entity.group)) {
									intent.putExtra("categoryIsProduct", true);
								} else if ("position".equals(entity.group)) {
									intent.putExtra("categoryIsPosition", true);
								} else {
									intent.putExtra("categoryIsGeneral", true);
								}
								intent.putExtra("name", entity.name);
								intent.putExtra("group", entity.group);
								mContext.startActivity(intent);
								OperatingReportUtil.onEvent(mContext, "iLearning_new_course_list_click");
							}
						}
					});
					// The left list is refreshed and the loading view is dismissed only after the
					// grid request has been sent.
					mSortListAdapter.refresh(listonename);
					onLoadingComplete();
				}
				break;

			// right course grid
			case REQUEST_COURSE_RIGHT_GRIDVIEW_DATA:
				if (null != resultEntity) {
					listGrid = resultEntity
							.getListForData(V2CourseRightGridViewEntity.class);

				} else {
					// A null grid result leaves the grid as it was.
					return;
				}

				// An empty grid hides the grid and shows the empty layout instead of the loading
				// views.
				if (listGrid==null||listGrid.size() == 0) {
					category.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
					return;
				}
				category.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
				// mCategoryListAdapter is created in the left-list branch before that branch
				// issues its grid request.
				mCategoryListAdapter.refresh(listGrid);
				break;
			}
		}

		@Override
		public void onFinish(int requestType) {
			// Called after each request of either type. The first finish that finds a card name
			// while isFirstEnter is true selects that entry.
			if (!TextUtils.isEmpty(mCardName) && isFirstEnter){
				selectorCourseWithName(mCardName);
				mCardName = "";
			}
		}

		@Override
		public void onFailure(int requestType, int errorCode) {
			super.onFailure(requestType, errorCode);
			// Any request failure replaces the content with the no-data state.
			showNoData();
		}

		@Override
		public void onNoNetWork(int requestType) {
			showNetWorkException();
		}

		@Override
		public void onInterfaceDataError(int requestType, int errorCode,
				String message) {
			// retry once after a short delay on the first data error
			if (isFirstEnter) {
				isFirstEnter = false;
				// The no-argument Handler posts to the looper of the thread that runs this
				// callback. It restarts the full left-then-grid load after 1000 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						beginLoadDataFromService(0);
					}
				}, 1000);
			} else {
				// From the second data error on, no retry is made and the no-data message is
				// shown.
				showNoData();
				getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
				getEmptyView().setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void beginLoadDataFromService(int languageType) {
		// Shows the loading view first. onLoadingComplete or one of the error states replaces it
		// later.
		beginLoading();
		// load the left category list
		NewCourseService.getCourse2FavoriteAsHomeCardTab(getActivity(),
				REQUEST_COURSE_LEFT_TOC_DATA, callback3);
	}
	@Override
	protected void onLanguageLazy(int languageType) {
		super.onLanguageLazy(languageType);
		// After a language change, both panes are reloaded through the same path as the first
		// load.
		beginLoadDataFromService(0);
	}
}
