/*
 * Shows a paged, pull-to-refresh list of the signed-in user's exam results, filtered by a type.
 * The type is 0 for all, 1 for passed, and anything else for not passed. onCreateView reads the
 * type from the arguments and the account from the session. On the first call only, it inflates
 * and caches the view and runs initData, which wires the adapter and pull listener and starts a
 * refresh. Every pull calls loadData with a page number taken from the adapter. All requests
 * report to one shared callback, which fills the adapter or shows an empty or error state.
 */
package com.huawei.it.ilearning.exam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.adapter.ExamResultItemAdapter;
import com.huawei.it.ilearning.exam.entity.ExamResultEntity;
import com.huawei.it.ilearning.exam.service.ExamService;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

public class ExamResultFragment extends V2BaseFragment {
   private int pagetype;
    private PullToRefreshView mRefresh;
    private ListView mListView;
    private int totalPage;
    private String w3Account;
    /**
     * Holds the list from the latest successful response, and onFinish checks it to decide
     * visibility. A failed request leaves the previous value in place.
     */
    private List<ExamResultEntity> mitmes = null;
    private View mView;
	public static final int PAGE_SIZE_15 = 15;
    private ExamResultItemAdapter mAdapter;
    List<ExamResultEntity> list;
    int type=0;
    /**
     * 考试列表
     * @param type 考试分为 0 全部考试 1通过考试 2不通过考试
     */
    public ExamResultFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Type 0 means all exams. Since onCreateView restores the type from the arguments, a fragment
     * rebuilt through this constructor still gets its real type back.
     */
    public ExamResultFragment() {
        this(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type comes back from the arguments when the system recreates the fragment.
        type = getArguments().getInt("type");
        w3Account = Session.getSession().getUserInfo().getW3HuaweiAccount();
        // The cached view is returned as is on later calls, so initData and the first load run
        // only once per instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragement_examresult, null);
            mListView = (ListView) mView.findViewById(R.id.exam_list_View);
            mRefresh = (PullToRefreshView) mView.findViewById(R.id.exam_refresh);
            // The view returned by buildLoadingView replaces mView, so that view is the one cached
            // and returned.
            mView = buildLoadingView(mView);
            initData();
        }
        return mView;
    }
    @Override
    public void initData() {

        mAdapter = new ExamResultItemAdapter(mContext);

        mListView.setAdapter(mAdapter);
        mRefresh.setPullListener(new PullToRefreshView.onPullListener() {
            @Override
            public void onRefresh() {
                // Paging state lives in the adapter, which supplies the page number for both
                // refresh and load-more.
                loadData(mAdapter.loadingFirstPage());
            }

            @Override
            public void onLoadMore() {
                loadData(mAdapter.loadingNextPage());
            }
        });
        beginLoading();
        mRefresh.executeRefresh(true);
    }

    @Override
    public void loadData(int page) {

        // Only the page and the last argument change here. Type 0 sends "99", type 1 sends "1",
        // and any other type, such as 2, sends "0".
        if (type == 0){
            ExamService.getMyExamResult(mContext, 0, callback,"1",w3Account,"1",PAGE_SIZE_15,page,"99");
        }else if (type == 1){
            ExamService.getMyExamResult(mContext, 0, callback,"1",w3Account,"1",PAGE_SIZE_15,page,"1");
        }else{
            ExamService.getMyExamResult(mContext, 0, callback,"1",w3Account,"1",PAGE_SIZE_15,page,"0");
        }
    }

    /**
     * Every request uses request code 0, so this one callback never tells requests apart.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {


        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (re != null){
                // Kept so onFinish can report the page count to the refresh view.
                totalPage = re.getV2TotalPages();
                list = re.getV2List(ExamResultEntity.class);
                mitmes = list;
                if (EmptyHelper.isNotEmpty(list) && list.size() > 0){
                    mAdapter.refresh(list);
                    onLoadingComplete();
                    }else {
                    showNoData();
                    // getResources needs an attached activity, so the text is set only when one
                    // exists.
                    if (getActivity() != null) {
                        getEmptyView2().setText(getResources().getString(R.string.exam_nodata));
                    }
                    getEmptyView().setVisibility(View.GONE);
                    }
                }
            }

        @Override
        public void onFinish(int requestCode) {
            // Hides the refresh view after an empty result so the empty state shows instead.
            if (mitmes == null || mitmes.size() == 0) {
                mRefresh.setVisibility(View.GONE);
            } else {
                mRefresh.setVisibility(View.VISIBLE);
            }
            // Passes the adapter's current page with the total, for example page 2 of 5.
            mRefresh.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            LogTools.i("errorCode","errorCode is :  "+errorCode);
            // Codes 10009, 10011 and 10013 show the network error; every other code shows the
            // generic request error.
            if (errorCode != 10009 && errorCode != 10011 && errorCode != 10013){
                showRequestException();
            }else{
                showNetWorkException();
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) 
        {
        	super.onInterfaceDataError(requestCode, errorCode, msg);
        	showNoData();
            if (getActivity() != null) {
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            }
            getEmptyView().setVisibility(View.GONE);
        }

    };
    
    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        // A retry requests page 0 directly instead of asking the adapter for the first page.
        loadData(0);
    }

    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();
        loadData(0);
    }
}
