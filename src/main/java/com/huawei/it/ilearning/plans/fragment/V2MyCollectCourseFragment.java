/*
 * Shows the user's favourited courses in a paged, pull-to-refresh list, where swiping a row
 * reveals a single delete button that cancels the favourite. The view is inflated once and wrapped
 * by buildLoadingView. onViewCreated then finds the list and refresh widgets, and initData wires
 * the adapter, swipe menu and listeners before starting a refresh. Every load goes through
 * loadData, which asks LearningPlanService for one page of up to ten favourites and hands the JSON
 * to callback. That callback parses it with fastjson, passes the page to the adapter, records
 * totalPage and switches between the list and the base class's no-data, network and request-error
 * screens.
 */
package com.huawei.it.ilearning.plans.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.plans.R;
import com.huawei.it.ilearning.plans.adapter.LearningCourseAdapter;
import com.huawei.it.ilearning.plans.entity.V2MyCollectResultEntity;
import com.huawei.it.ilearning.plans.entity.V2MyCollectVO;
import com.huawei.it.ilearning.plans.service.LearningPlanService;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.service.V2CourseService;
import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import widget.SwipeMenuListView.NoScrollSwipeMenuListView;
import widget.SwipeMenuListView.SwipeMenu;
import widget.SwipeMenuListView.SwipeMenuCreator;
import widget.SwipeMenuListView.SwipeMenuItem;
import widget.SwipeMenuListView.SwipeMenuListView;

public class V2MyCollectCourseFragment extends V2BaseFragment {
	/**
	 * Appending the class's simple name keeps this key distinct from the one the exam fragment
	 * builds the same way.
	 */
	public static final String KEY_UPDATE_TIME = "update_time"
			+ V2MyCollectCourseFragment.class.getSimpleName();
	public static final int FLAG_REFRESH = 0;
	public static final int FLAG_LOAD_MORE = 1;
	public static final int PAGE_SIZE_10 = 10;
	private String TAG = "V2MyCollectCourseFragment";
	private Activity activity;

	private View mView;
	private LearningCourseAdapter mAdapter;
	private PullToRefreshView mRefreshView;
	private NoScrollSwipeMenuListView mListView;
	/**
	 * Total page count from the last response that carried a page object; it stays 0 until one
	 * arrives and is passed to the refresh view together with the adapter's current page.
	 */
	private int totalPage;
	/**
	 * Holds the last page received from the server, or the adapter's own list after a swipe
	 * delete; onFinish decides from its size whether the refresh view is shown.
	 */
	private List<V2MyCollectResultEntity> mdatas = new ArrayList<V2MyCollectResultEntity>();
	/**
	 * True from onSwipeStart until onSwipeEnd of a row swipe.
	 */
	boolean inSwipe = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls, so if the fragment's view is created again the same
		// inflated and loading-wrapped tree is returned rather than a new one.
		if (mView == null) {
			mView = inflater
					.inflate(R.layout.fragment_learning_plane, null);
			mView = buildLoadingView(mView);
		}
		return mView;
	}

	
	/**
	 * Must run before initData, which uses both widgets right away.
	 */
	private void initView(View view) {
		mListView = (NoScrollSwipeMenuListView) view
				.findViewById(R.id.learning_plane_listView);
		mRefreshView = (PullToRefreshView) view
				.findViewById(R.id.newcourse_mRefresh1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list whenever the fragment resumes, so favourites changed elsewhere show up
		// on return.
		loadData(FLAG_REFRESH);
	}

	@Override
	public void initData() {
		this.beginLoading();
		mAdapter = new LearningCourseAdapter(activity);
		mListView.setAdapter(mAdapter);
		// The menu has one item, so the click listener below only ever sees index 0 for it.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// The width of 90 is converted by PublicUtil.dip2px before it is applied.
				deleteItem.setWidth(PublicUtil.dip2px(90));
				// Language code 1 picks the Chinese title; any other value shows the English one.
				deleteItem.setTitle((Language.getLanguage() == 1) ? "删除" : "Delete");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						switch (index) {
						case 0:
							// The entity and the removed row both come from the adapter's list,
							// which holds every loaded page.
							final V2MyCollectResultEntity myLearningAllEntity = mAdapter.getData().get(position);
							// The trailing 1 selects course favorites. The row is removed locally
							// right away, without waiting for the server, and
							// callbackCancelFavorite reloads the list if the request fails.
							V2CourseService.getCancelFavorite(mContext, 0, callbackCancelFavorite, myLearningAllEntity.getRelationId(), 1);
							// 2.更新数据 
							mAdapter.getData().remove(position);
							mdatas = mAdapter.getData();
							mAdapter.notifyDataSetChanged();
							// When the last row is deleted, the empty screen gets an underlined
							// link built with an HTML u tag; tapping it opens the course list and
							// reports a click event.
							if(mdatas.size() == 0) {
								showNoData();
								getEmptyView2().setText(getResources().getString(R.string.my_favourite_not));
								getEmptyView().setText(Html.fromHtml("<u>" + getResources().getString(R.string.v2_add_plan) + "</u>"));
								getEmptyView().setTextColor(getResources().getColor(R.color.topbar_red_ff5c52));
								getEmptyView().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent("com.huawei.it.ilearning.home.course.NewCourseListActivity1");
										intent.putExtra("isFromWhere", "isfrombottomSeach");
										mContext.startActivity(intent);
										OperatingReportUtil.onEvent(mContext, "iLearning_new_course_list_click");
									}
								});
							}
							break;
						default:
							break;
						}
					}
				});
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				LogTools.p("swipe start");
				inSwipe = true;
			}
			
			@Override
			public void onSwipeEnd(int position) {
				LogTools.p("swipe end");
				inSwipe = false;
			}
		});
		
		// arg2 is the clicked row's position in the adapter's list. Its relationId is sent as the
		// course id to the detail screen, and two analytics events follow, the second keyed by the
		// course name.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
					V2MyCollectResultEntity entity = mAdapter.getData().get(arg2);
					intent.putExtra("courseId", entity.getRelationId());
					activity.startActivity(intent);

					OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");

					OperatingReportUtil.onEventSearch(getActivity(),
							"iLearning_new_course_detail_from_where_click" + entity.getRelationName(),
							"新版-课程详情-课程:" + entity.getRelationName());
			}
		});
		mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// The adapter call is evaluated before loadData runs, so any page change it makes
				// is already in effect when loadData reads getCurrentPage.
				loadData(mAdapter.loadingFirstPage());
			}

			@Override
			public void onLoadMore() {
				loadData(mAdapter.loadingNextPage());
			}
		});
		mRefreshView.executeRefresh(true);
	}

	@Override
	public void loadData(int i) {
		// The page number comes from the adapter and the page size is fixed at ten. The trailing 1
		// matches the value used when cancelling a course favourite, and the response goes to
		// callback.
		LearningPlanService.getFindMyFavoriteList(
				mContext, 0, callback,
				mAdapter.getCurrentPage(),
				V2MyCollectCourseFragment.PAGE_SIZE_10, 1);
	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			super.onSuccess(requestCode, jsonResult);
			V2MyCollectVO mV2MyCollectVO = JSON.parseObject(jsonResult, V2MyCollectVO.class);
			//1.判断不为空
	         if(mV2MyCollectVO == null || mV2MyCollectVO.getData() == null || mV2MyCollectVO.getData().getPageVO() == null || mV2MyCollectVO.getData().getResult() == null){
	        	 // Reached when the parse result, its data, its page object or its result list is
	        	 // null; totalPage and mdatas then keep their earlier values.
	        	 onLoadingComplete();
	                 showNoData();
	                 getEmptyView2().setText(activity.getResources().getString(R.string.my_favourite_not));
			}else {
				//2.取值
				totalPage = mV2MyCollectVO.getData().getPageVO().getTotalPages();
				List<V2MyCollectResultEntity> mdatas2 = mV2MyCollectVO.getData().getResult();
				// mdatas is replaced by the page just received, not appended to.
				mdatas = mdatas2;
				// For example, a page of 3 entries is handed to mAdapter.refresh, while an empty
				// list shows the no-data screen instead.
				if(mdatas != null && mdatas.size() > 0){
				    //3.UI更新
				    mAdapter.refresh(mdatas);
				    onLoadingComplete();
				}else{
		        	 showNoData();
		                 getEmptyView2().setText(activity.getResources().getString(R.string.my_favourite_not));
				}
				
	         }

		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {

		}

		@Override
		public void onFinish(int requestCode) {
			// Runs after each request; a null or empty mdatas hides the whole refresh view, list
			// included.
			if (mdatas != null && mdatas.size() != 0) {
				mRefreshView.setVisibility(View.VISIBLE);
			} else {
				mRefreshView.setVisibility(View.GONE);
			}
			mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(),
					totalPage);
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			LogTools.i("errorCode", "errorCode is :  " + errorCode);
			// These three error codes show the network-exception screen, and every other code
			// shows the request-exception screen; both retry hooks below end in
			// loadData(FLAG_REFRESH).
			if(errorCode == 10009
					|| errorCode == 10011
					|| errorCode == 10013){
				showNetWorkException();
			}else{
				showRequestException();
			}
			
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			showNetWorkException();
		}
		
		@Override
		public void onInterfaceDataError(int requestCode, int errorCode,
				String msg) {
			super.onInterfaceDataError(requestCode, errorCode, msg);
			// Data errors show the no-data screen with a general nothing-found text and remove the
			// secondary empty view from the layout.
			showNoData();
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}
	};
	
	/**
	 * The list was already updated locally when the row was deleted; if the cancel request fails,
	 * the list is reloaded from the server.
	 */
	EntityCallbackHandlerExtra callbackCancelFavorite = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {

		}

		@Override
		public void onFinish(int requestCode) {

		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			// A failed cancel reloads the page data, so the locally removed row comes back if it
			// is still a favourite on the server; the offline case below does the same.
			loadData(FLAG_REFRESH);
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			loadData(FLAG_REFRESH);
		}
		
	};
	
	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		loadData(FLAG_REFRESH);
	}
	
	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		loadData(FLAG_REFRESH);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void testToast(String s) {
		showToast(s);
	}

	/**
	 * The null check covers calls made before onViewCreated has set mListView.
	 */
	public void closeCourseSwipe() {
		if (mListView != null) {
			mListView.smoothCloseMenu();
		}
	}
}
