/*
 * Lists learning records from RecordService in pages of ten with a final filter argument of 0,
 * behind a pull-to-refresh view, and opens the course detail screen for a tapped row. The view is
 * inflated and wrapped once, and initData then sets up the adapter, the row click and the pull
 * listener before starting a refresh. Pull-to-refresh, load-more and the retry hooks all call
 * loadData, whose single callback fills the adapter, reports the total row count and switches
 * between the list, empty and error states.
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

public class V2NoFinishRecordFragment extends V2BaseFragment {

    private View mView;
    private ListView mListView;
    /**
     * Replaced by each successful response's list, so it reflects the latest page only and drives
     * the visibility check in onFinish.
     */
    private List<V2LearningRecordEntity2> mitmes = null;
    public static final int PAGE_SIZE_10 = 10;
    private NewRecrodAdapter mAdapter;
    private PullToRefreshView mRefresh;
    /**
     * Set from each success and still 0 before the first one; onFinish passes it to the refresh
     * view.
     */
    private int totalPage;
    private V2MyLearningRecordActivity.OnRecordNumListener onRecordNumListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls return the cached wrapper and skip
        // initData.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragement_newversion_record, null);
            mListView = (ListView) mView.findViewById(R.id.newcourse_record_listView);
            mRefresh = (PullToRefreshView) mView.findViewById(R.id.newcourse_mRefresh_record);
            // The returned view is this wrapper, which carries the loading and error states; the
            // list and refresh views were found beforehand.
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
                Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                // The adapter item at the tapped position supplies the courseId extra for the
                // intent.
                V2LearningRecordEntity2 entity = mAdapter.getItem(position);
                intent.putExtra("courseId", entity.courseId);
                mContext.startActivity(intent);
                OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
                // Logs the tap with the course name appended to both the event name and the label.
                OperatingReportUtil.onEventSearch(getActivity(), "iLearning_new_course_detail_from_where_click" + entity.courseName,
                    "\u65b0\u7248-\u8bfe\u7a0b\u8be6\u60c5-\u8bfe\u7a0b:" + entity.courseName);
            }

        });
        // Registered before executeRefresh so the refresh it triggers has a listener to call.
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
        // Does nothing until initData has created mAdapter.
        if (mAdapter != null) {
            loadData(mAdapter.loadingFirstPage());
        }
    }

    @Override
    public void loadData(int page) {
        // The page parameter is unused: the request takes mAdapter.getCurrentPage() with ten rows
        // per page; the final 0 is the value that differs from V2FinishRecordFragment.
        RecordService.getMyLearningPlanList(mContext, 0,
            callback, mAdapter.getCurrentPage(), PAGE_SIZE_10, 0);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity result) {
            // Stored for onFinish, which runs with this count for the refresh view.
            totalPage = result.getV2TotalPages();
            if (onRecordNumListener != null) {
                // Sent before the empty check, so an empty result still reports its total rows.
                onRecordNumListener.onNumChanged(result.getV2PageVo().getTotalRows());
            }
            List<V2LearningRecordEntity2> list = result.getV2List(V2LearningRecordEntity2.class);
            mitmes = list;
            // An empty or missing list leaves the adapter untouched and shows the no-study-record
            // state instead.
            if (EmptyHelper.isNotEmpty(list) && list.size() > 0) {
                mAdapter.refresh(list);
                onLoadingComplete();
            } else {
                showNoData();
                getEmptyView2().setText(getResources().getString(R.string.v2_no_study_record));
                getEmptyView().setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // If the latest response had no rows, the refresh view is hidden even when the adapter
            // still holds earlier pages.
            if (mitmes == null || mitmes.size() == 0) {
                mRefresh.setVisibility(View.GONE);
            } else {
                mRefresh.setVisibility(View.VISIBLE);
            }
            mRefresh.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // Three error codes map to the network-exception view; any other code falls through to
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
            // Unlike the empty-list case, the secondary empty view is removed with GONE so it
            // takes no layout space.
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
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
        // Retries after a network error; since loadData ignores its argument, the adapter's
        // current page is fetched again.
        loadData(0);
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
        // Same retry path for a request exception.
        loadData(0);
    }
}
