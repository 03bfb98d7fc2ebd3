/*
 * Shows the user's favorites of one type as a paged list that the user can refresh, extend and
 * delete from with a swipe menu. onCreateView builds the view once and runs initView, initData and
 * initAction in that order. initData needs the list view that initView finds, and it starts the
 * first request. Every request shares one callback object, which tells results apart by request
 * code. List pages go through getIntentData into both mdata and the adapter, and a confirmed
 * cancel removes the pending row from both, so click positions stay aligned.
 */
package com.huawei.it.ilearning.plans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.base.V2ResultEntity;
import com.huawei.it.hwa.android.common.CommonUtil;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.plans.R;
import com.huawei.it.ilearning.plans.adapter.V2MyCollectSubAdapter;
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
import widget.SwipeMenuListView.SwipeMenuControl;
import widget.SwipeMenuListView.SwipeMenuListView;

public class V2MyCollectSubFragment extends V2BaseFragment {

	private View contenteView;
	private TextView collect_empty_msg;
	private PullToRefreshView myCollect_Refresh;
	private NoScrollSwipeMenuListView myCollect_sml;
	/**
	 * Rows loaded so far, read by item clicks. The adapter holds its own list, so a change to one
	 * must be made to the other.
	 */
	private List<V2MyCollectResultEntity> mdata;
	private V2MyCollectSubAdapter mAdapter;
	/**
	 * Read from the "TYPE" argument in initData; it is sent with both list and cancel requests and
	 * picks the item click action.
	 */
	private int type; // 5=MOOC 6=FTF
	/**
	 * Total page count from the last valid response, passed to the refresh view in onFinish; it
	 * stays 0 until one arrives.
	 */
	private int totalPage;
	private Intent intent;
	/**
	 * The two request codes let the shared callback tell a cancel reply from a list page.
	 */
	private final int REQUESTCODE_CANCEL = 2000;
	private final int REQUESTCODE_GETDATA = 4000;
	boolean inSwipe = false;
	/**
	 * Row whose cancel request is in flight. Only one is tracked, so a newer swipe delete replaces
	 * it before the first reply lands.
	 */
	private V2MyCollectResultEntity pendingCancelEntity;

	/**
	 * The type is stored under "TYPE", which initData reads, so the fragment must be built here or
	 * getArguments returns nothing.
	 */
	public static V2MyCollectSubFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", type);
		V2MyCollectSubFragment fragment = new V2MyCollectSubFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static final int PAGE_SIZE_10 = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is cached, so when the fragment's view is rebuilt the same tree is returned
		// without a reload.
		if (contenteView == null) {
			contenteView = inflater.inflate(R.layout.subfragment_collect_layout, null);
			contenteView = buildLoadingView(contenteView);
			initView(contenteView);
			initData();
			initAction();
		}
		return contenteView;
	}

	private void initView(View mContenteView) {
		myCollect_Refresh = (PullToRefreshView) mContenteView.findViewById(R.id.myCollect_Refresh);
		myCollect_sml = (NoScrollSwipeMenuListView) mContenteView.findViewById(R.id.myCollect_sml);
		collect_empty_msg = (TextView) mContenteView.findViewById(R.id.collect_empty_msg);

	}

	@Override
	public void initData() {
		beginLoading();
		type = getArguments().getInt("TYPE");
		mdata = new ArrayList<V2MyCollectResultEntity>();
		mAdapter = new V2MyCollectSubAdapter(mContext);
		myCollect_sml.setAdapter(mAdapter);
		loadData(0);
	}

	@Override
	public void loadData(int page) {
		// The page argument is not used; the page comes from the adapter, so loadData(0) on a
		// retry asks for whatever page the adapter is on.
		LearningPlanService.getFindMyFavoriteList(mContext, REQUESTCODE_GETDATA, callback, mAdapter.getCurrentPage(), PAGE_SIZE_10,type);
	}

	private void initAction() {
		myCollect_sml.setMenuCreator(SwipeMenuControl.getDeleteItem(mContext));

		myCollect_sml.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// A delete is sent only on Wi-Fi; otherwise the menu is closed and a toast
						// is shown.
						if (CommonUtil.currentNoteworkTypeIsWIFI(mContext)) {
							// Reads from the adapter's list; the row is removed from it and from
							// mdata when the server confirms the cancel.
							V2MyCollectResultEntity entity = mAdapter.getData().get(position);
							pendingCancelEntity = entity;
							V2CourseService.getCancelFavorite(mContext, REQUESTCODE_CANCEL, callback, entity.getRelationId(),type);
						} else {
							closeCourseSwipe();
							ToastUtils.toastShort(mContext, getString(R.string.network_unconnected));
						}
						break;
				}
			}
		});

		myCollect_sml.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions past the end of mdata, such as an extra footer row, are ignored.
				if (mdata != null && mdata.size() > 0
						&& position < mdata.size()) {
					V2MyCollectResultEntity entity = mdata.get(position);
					    switch (type) {
							case 5://MOOC
								// A MOOC row shows a toast and does not navigate.
								ToastUtils.toastShort(mContext,"MOOC缺少字段,暂时无法跳转，测试时要注意！！！");
								break;
							case 6://线下课程
								// An FTF row opens the detail screen by action string, passing the
								// relation id as "ftfId".
								intent = new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
								intent.putExtra("ftfId", entity.getRelationId());
								startActivity(intent);
								break;
						}
				}
			}
		});

		myCollect_Refresh.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// A refresh empties mdata and resets adapter paging, then asks for page 1 by
				// number instead of the adapter's page.
				mdata.clear();
				mAdapter.loadingFirstPage();
				LearningPlanService.getFindMyFavoriteList(mContext, REQUESTCODE_GETDATA, callback, 1,PAGE_SIZE_10, type);
			}

			@Override
			public void onLoadMore() {
				// loadingNextPage supplies the page number for the request.
				LearningPlanService.getFindMyFavoriteList(mContext, REQUESTCODE_GETDATA, callback, mAdapter.loadingNextPage(),PAGE_SIZE_10, type);
			}
		});
		myCollect_sml.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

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
	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			super.onSuccess(requestCode, jsonResult);
			switch (requestCode) {
				case REQUESTCODE_CANCEL:
					V2ResultEntity tempResult = JSON.parseObject(jsonResult, V2ResultEntity.class);
					// The cancel counts as done only when msg equals "ok" in any letter case; any
					// other reply closes the menu and shows a failure toast.
					if (tempResult != null && !TextUtils.isEmpty(tempResult.getMsg()) && "ok".equalsIgnoreCase(tempResult.getMsg())) {
						Log.i(getTag(), "删除成功");
						if (pendingCancelEntity != null) {
							// The row is removed from both lists so mdata indexes still match the
							// adapter rows.
							mdata.remove(pendingCancelEntity);
							mAdapter.getData().remove(pendingCancelEntity);
							pendingCancelEntity = null;
							mAdapter.notifyDataSetChanged();
							if (mdata.size() == 0) {//删除之后如果无数据 显示提示
								showNoData();
								getEmptyView2().setText(getResources().getString(R.string.my_favourite_not));
								// This second setText replaces the text set just above, so the
								// no-data view shows havenothingdata.
								getEmptyView2().setText(
										getActivity().getResources().getString(
												R.string.havenothingdata));
								getEmptyView().setVisibility(View.GONE);
							}
						}
					} else {
						closeCourseSwipe();
						ToastUtils.toastLong(mContext, getString(R.string.l_favorite_del_failure));
					}
					break;
				case REQUESTCODE_GETDATA:
					getIntentData(jsonResult);
					break;
			}
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
		}

		@Override
		public void onFinish(int requestCode) {
			// This runs for both request codes and hides the pull view whenever no rows are
			// loaded.
			if (mdata == null || 0 == mdata.size()) {
				myCollect_Refresh.setVisibility(View.GONE);
			} else {
				myCollect_Refresh.setVisibility(View.VISIBLE);
			}
			// The current page and total let the pull view know if more remain, e.g. page 2 of 2
			// means the last page is loaded.
			myCollect_Refresh.onRefreshOrLoadComplete(mAdapter.getCurrentPage(),totalPage);

		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			LogTools.i("errorCode", "errorCode is :  " + errorCode);
			// Any code outside these three shows the request-exception state.
			switch (errorCode) {
				// network-related error codes
				case 10009:
				case 10011:
				case 10013:
					showNetWorkException();
					break;
				default:
					showRequestException();
					break;
			}

		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			showNetWorkException();
		}

		@Override
		public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
			super.onInterfaceDataError(requestCode, errorCode, msg);

			// A data error shows the no-data view even when earlier pages are loaded.
			showNoData();
			getEmptyView2().setText(getActivity().getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);

		}

	};

	private void getIntentData(String jsonResult) {
		V2MyCollectVO mV2MyCollectVO = JSON.parseObject(jsonResult, V2MyCollectVO.class);
		// All four levels must be present; otherwise loading ends and the no-data view shows,
		// whatever rows were already loaded.
		if (mV2MyCollectVO != null && mV2MyCollectVO.getData() != null && mV2MyCollectVO.getData().getPageVO() != null && mV2MyCollectVO.getData().getResult() != null) {
			totalPage = mV2MyCollectVO.getData().getPageVO().getTotalPages();
			List<V2MyCollectResultEntity> list = mV2MyCollectVO.getData().getResult();
			if (list != null && list.size() > 0) {
				// Page 1 replaces the rows, so a refresh does not append: after a pull refresh,
				// page 1 fills mdata with up to 10 rows, and page 2 then adds up to 10 more.
				if (1 == mV2MyCollectVO.getData().getPageVO().getCurPage()) {
					mdata.clear();
				}
				mdata.addAll(list);
				mAdapter.refresh(list);
				onLoadingComplete();
			} else {
				// An empty result shows the no-data text only when no rows are loaded, and leaves
				// mdata as it was.
				if (mdata.size() == 0) {
					showNoData();
					getEmptyView2().setText(mContext.getResources().getString(R.string.my_favourite_not));
				}
			}
		}else {
			onLoadingComplete();
			showNoData();
			getEmptyView2().setText(mContext.getResources().getString(R.string.my_favourite_not));
		}
	}

	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		// Both retry paths call loadData(0), which asks again for the adapter's current page.
		loadData(0);
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		loadData(0);
	}

	public void closeCourseSwipe() {
		// The check lets this be called before the list view exists.
		if (myCollect_sml != null) {
			myCollect_sml.smoothCloseMenu();
		}
	}
}
