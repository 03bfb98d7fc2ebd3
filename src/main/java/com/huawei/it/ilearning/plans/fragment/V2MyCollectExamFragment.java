/*
 * Lists the user's favourited exams as a paged, pull-to-refresh list whose rows swipe open a
 * single delete button that cancels the favourite. onCreateView builds and caches the wrapped
 * view, and onViewCreated binds the list and refresh widgets. initData then creates the adapter
 * and listeners before starting a refresh, and onResume fetches again. Each fetch passes the
 * adapter's current page, a page size of ten and the value 4 to LearningPlanService, with results
 * arriving in callback. That callback parses the JSON, feeds the adapter, keeps totalPage for the
 * refresh widget and picks the no-data, network or request-error screen, while deletes update the
 * adapter first and let callbackCancelFavorite reload if the server call fails.
 */
package com.huawei.it.ilearning.plans.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.huawei.it.ilearning.plans.adapter.LearningExamAdapter;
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

public class V2MyCollectExamFragment extends V2BaseFragment {

	/**
	 * The simple-name suffix gives this fragment a key of its own, separate from the course
	 * fragment's.
	 */
	public static final String KEY_UPDATE_TIME = "update_time" + V2MyCollectExamFragment.class.getSimpleName();
    public static final int STATUS = 4;
    public static final int FLAG_REFRESH = 0;
    public static final int FLAG_LOAD_MORE = 1;
    public static final int PAGE_SIZE_10 = 10;

    private Activity activity;
    private View mView;
    private LearningExamAdapter mAdapter;
    private PullToRefreshView mRefreshView;
    private NoScrollSwipeMenuListView mListView;
    /**
     * Set from the page object of the last complete response and left at 0 until then; onFinish
     * reports it to the refresh view alongside the adapter's current page.
     */
    private int totalPage;
    /**
     * Holds true while a row swipe is in progress, between onSwipeStart and onSwipeEnd.
     */
    boolean inSwipe = false;

    /**
     * Either the page most recently received or, after a swipe delete, the adapter's list;
     * onFinish uses its size to show or hide the refresh view.
     */
    private List<V2MyCollectResultEntity> mdatas = new ArrayList<V2MyCollectResultEntity>();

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
		// Inflated only on the first call; later calls return the same tree, already wrapped by
		// buildLoadingView.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_learning_plane, null);
			mView = buildLoadingView(mView);
		}
		return mView;
	}

    /**
     * Both widgets are looked up here because initData uses them immediately after.
     */
    private void initView(View view) {
        mListView = (NoScrollSwipeMenuListView) view.findViewById(R.id.learning_plane_listView);
        mRefreshView = (PullToRefreshView) view.findViewById(R.id.newcourse_mRefresh1);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a fresh page request, so the list reflects favourites changed on
        // other screens.
        loadData(FLAG_REFRESH);
    }
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
        this.initData();
    }

    @Override
    public void initData() {
        this.beginLoading();
        mAdapter = new LearningExamAdapter(activity);
        mListView.setAdapter(mAdapter);
        // Only one menu item is added, and it lands at index 0, the only case the click listener
        // acts on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(PublicUtil.dip2px(90));
                // set item title
                deleteItem.setTitle((Language.getLanguage() == 1) ? "删除" : "Delete");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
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
                                // Position indexes the adapter's list, which holds every loaded
                                // page; the row is removed from that list.
                                final V2MyCollectResultEntity myLearningAllEntity = mAdapter.getData().get(position);
								// The trailing 4 selects exam favorites. The result goes to
								// callbackCancelFavorite, which reloads the list if the cancel
								// fails.
								V2CourseService.getCancelFavorite(mContext, 0, callbackCancelFavorite, myLearningAllEntity.getRelationId(), 4);
								// 2.更新数据 
								mAdapter.getData().remove(position);
								mdatas = mAdapter.getData();
								mAdapter.notifyDataSetChanged();
								// When the last exam is removed, the no-data screen shows the
								// empty-favourites text, and the secondary empty view is made
								// invisible, which still keeps its layout space.
								if(mdatas.size() == 0) {
									showNoData();
		                            getEmptyView2().setText(getResources().getString(R.string.my_favourite_not));
		                            getEmptyView().setVisibility(View.INVISIBLE);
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

        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            	// arg2 is the row's position in the adapter's list; the entity's relationId goes
            	// to the exam detail screen as examinationId.
            	V2MyCollectResultEntity entity = mAdapter.getData().get(arg2);
                Intent intent = new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity");
                intent.putExtra("examinationId", entity.getRelationId());
                activity.startActivity(intent);
                // Both events are reported after the detail screen is started; the second one's
                // key and label carry the exam's name.
                OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
				OperatingReportUtil.onEventSearch(getActivity(),
						"iLearning_new_course_detail_from_where_click" + entity.getRelationName(),
						"新版-考试收藏-考试:" + entity.getRelationName());
            }
        });
        mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // loadingFirstPage or loadingNextPage runs as the argument is evaluated, so its
                // effect on the adapter is in place when loadData reads getCurrentPage.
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
        // The final 4 matches the value passed when cancelling an exam favourite, as the course
        // fragment uses 1 for both.
        LearningPlanService.getFindMyFavoriteList(mContext, 0, callback, mAdapter.getCurrentPage(),
        		V2MyCollectExamFragment.PAGE_SIZE_10, 4);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            V2MyCollectVO mV2MyCollectVO = JSON.parseObject(jsonResult, V2MyCollectVO.class);
            //1.判断不为空
         if(mV2MyCollectVO == null || mV2MyCollectVO.getData() == null || mV2MyCollectVO.getData().getPageVO() == null || mV2MyCollectVO.getData().getResult() == null){
        	 // Any null along the parsed object, its data, its page object or its result list ends
        	 // here; totalPage and mdatas are not touched in this branch.
        	 onLoadingComplete();
                 showNoData();
                 getEmptyView2().setText(activity.getResources().getString(R.string.my_favourite_not));
		}else {
			//2.取值
			totalPage = mV2MyCollectVO.getData().getPageVO().getTotalPages();
			List<V2MyCollectResultEntity> mdatas2 = mV2MyCollectVO.getData().getResult();
			// Replaces mdatas with this page alone, for example 10 entries for a full page, and
			// only a non-empty page reaches mAdapter.refresh.
			mdatas = mdatas2;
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
            // A null or empty mdatas hides the refresh view, list included. The current page and
            // totalPage are then passed on, so before any page object has arrived the widget
            // receives 0 as the total.
            if (mdatas != null && mdatas.size() != 0) {
                mRefreshView.setVisibility(View.VISIBLE);
            } else {
                mRefreshView.setVisibility(View.GONE);
            }
            mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // Codes 10009, 10011 and 10013 lead to the network-exception screen and anything else
            // to the request-exception screen; each retry hook below reloads with FLAG_REFRESH.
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
			// An interface data error shows the nothing-found text and removes the secondary empty
			// view from the layout with GONE.
			showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
		}
    };
    
	/**
	 * The row was already removed from the list when it was swiped away; if the cancel request
	 * fails, the list is reloaded from the server.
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
			// Reloading on a failed cancel brings the list back in line with the server, restoring
			// the locally removed row if the favourite still exists there.
			loadData(FLAG_REFRESH);
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			// The offline case reloads the list the same way.
			loadData(FLAG_REFRESH);
		}
		
	};
	
	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		// Retrying from the network-exception screen requests the page again with FLAG_REFRESH.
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
    
    public void closeExamSwipe() {
            // Guards against calls made before onViewCreated has assigned mListView.
            if(mListView != null) {
            	mListView.smoothCloseMenu();
            }
    }
}
