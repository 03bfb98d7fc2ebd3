/*
 * Shows a paged, pull-to-refresh list of learning records requested from RecordService with a
 * final filter argument of 1, and opens a course detail screen when a row is tapped. onCreateView
 * builds the layout once and calls initData, which wires the adapter, the click handler and the
 * pull listener, then starts a refresh. Every load goes through loadData, and one shared callback
 * updates the adapter, the page count, the record-count listener and the loading, empty or error
 * views.
 */
package com.huawei.it.ilearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.adapter.NewRecrodAdapter;
import com.huawei.it.ilearning.entity.V2LearningRecordEntity2;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.records.R;
import com.huawei.it.ilearning.records.V2MyLearningRecordActivity;
import com.huawei.it.ilearning.service.RecordService;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

/**
 * 包 名 : com.huawei.it.ilearning.fragment
 * 描 述: 显示已完成记录
 */
public class V2FinishRecordFragment extends V2BaseFragment {

    private View mView;
    private ListView mListView;
    /**
     * Holds only the list from the most recent successful response, not every loaded item;
     * onFinish reads it to decide whether the refresh view is shown.
     */
    private List<V2LearningRecordEntity2> mitmes = null;
    /**
     * Rows requested per page in every loadData call.
     */
    public static final int PAGE_SIZE_10 = 10;
    private NewRecrodAdapter mAdapter;
    private PullToRefreshView mRefresh;
    private V2MyLearningRecordActivity.OnRecordNumListener onRecordNumListener;
    /**
     * Page count from the last successful response; it stays 0 until one arrives and is handed to
     * the refresh view in onFinish.
     */
    private int totalPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so returning to this fragment reuses it without inflating again or
        // repeating the initial load.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragement_newversion_record, null);
            mListView = (ListView) mView.findViewById(R.id.newcourse_record_listView);
            mRefresh = (PullToRefreshView) mView.findViewById(R.id.newcourse_mRefresh_record);
            //初始化多状态view加载
            mView = buildLoadingView(mView);
            initData();
        }
        return mView;
    }

    @Override
    public void initData() {
        beginLoading();
        mAdapter = new NewRecrodAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到课程详情页
                Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                // The tapped position indexes the adapter, and its courseId goes into the intent
                // under the key courseId.
                V2LearningRecordEntity2 entity = mAdapter.getItem(position);
                intent.putExtra("courseId", entity.courseId);
                mContext.startActivity(intent);
                OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
                OperatingReportUtil.onEventSearch(getActivity(), "iLearning_new_course_detail_from_where_click" + entity.courseName,
                    "\u65b0\u7248-\u8bfe\u7a0b\u8be6\u60c5-\u8bfe\u7a0b:" + entity.courseName);
            }

        });
        // Set before executeRefresh so that a refresh it starts reaches loadData.
        mRefresh.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                loadData(mAdapter.loadingFirstPage());
            }

            @Override
            public void onLoadMore() {
                loadData(mAdapter.loadingNextPage());
            }
        });
        mRefresh.executeRefresh(true);
    }

    /**
     * 刷新学习记录列表
     */
    public void refreshRecord() {
        // mAdapter exists only after initData runs from the first onCreateView, so an earlier call
        // does nothing.
        if (mAdapter != null) {
            loadData(mAdapter.loadingFirstPage());
        }
    }

    @Override
    public void loadData(int page) {
        // The page argument is not read; the page sent is mAdapter.getCurrentPage(). The final 1
        // is the only value that differs from the request in V2NoFinishRecordFragment.
        RecordService.getMyLearningPlanList(mContext, 0,
            callback, mAdapter.getCurrentPage(), PAGE_SIZE_10, 1);
    }

    /**
     * One callback instance serves every request, so all results write into the same adapter and
     * fields.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity result) {
            totalPage = result.getV2TotalPages();
            if (onRecordNumListener != null) {
                // The total row count is reported before the list is checked, so the listener gets
                // it even when the page is empty.
                onRecordNumListener.onNumChanged(result.getV2PageVo().getTotalRows());
            }
            List<V2LearningRecordEntity2> list = result.getV2List(V2LearningRecordEntity2.class);
            mitmes = list;
            if (EmptyHelper.isNotEmpty(list) && list.size() > 0) {
                mAdapter.refresh(list);
                onLoadingComplete();
            } else {
                showNoData();
                // 无学习记录是空页面
                getEmptyView2().setText(getResources().getString(R.string.v2_no_study_record));
                // INVISIBLE keeps this view's space in the layout, unlike the GONE used in
                // onInterfaceDataError.
                getEmptyView().setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onFinish(int requestCode) {
            // Only the last response counts: if it returned no rows, the whole refresh view is
            // hidden.
            if (mitmes == null || mitmes.size() == 0) {
                mRefresh.setVisibility(View.GONE);
            } else {
                mRefresh.setVisibility(View.VISIBLE);
            }
            // Passes the adapter's current page and totalPage, for example 2 and 5 after the
            // second of five pages.
            mRefresh.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // Codes 10009, 10011 and 10013 show the network-exception view; every other code shows
            // the request-exception view.
            switch (errorCode) {
                case 10009:
                case 10011:
                case 10013:
                    // 网络连接异常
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
        public void onInterfaceDataError(int requestCode, int errorCode, String errorMessage) {
            super.onInterfaceDataError(requestCode, errorCode, errorMessage);
            showNoData();
            getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    /**
     * 设置完成和未完成记录条数的监听器
     */
    public void setOnRecordNumListener(V2MyLearningRecordActivity.OnRecordNumListener listener) {
        onRecordNumListener = listener;
    }

    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        // Retry from the network-exception view; the 0 is not read, so the adapter's current page
        // is requested again.
        loadData(0);
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
        loadData(0);
    }
}
