/*
 * Lists the user's face-to-face trainings, either ongoing (type 1) or finished (type 0), in a
 * pull-to-refresh list with a swipe menu. The view is built once and then reused, and building it
 * wires the list, shows the loading state and requests page 1. List requests and cancel requests
 * all report to one callback, which tells them apart by request code. List pages are appended to
 * data and pushed to the adapter, while a successful cancel clears data and reloads page 1. Pull
 * and load-more gestures move currentPage and call loadData, and the row swipe menu sends the
 * cancel request.
 */
package com.huawei.it.ilearning.home.mine.module.myface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.huawei.base.V2ResultEntity;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.myface.adapter.V2FaceAdapter;
import com.huawei.it.ilearning.home.mine.module.myface.bean.FaceteachTrainVO;
import com.huawei.it.ilearning.home.mine.module.myface.bean.MyFaceBean;
import com.huawei.it.ilearning.home.mine.service.V2MyFaceService;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import widget.SwipeMenuListView.NoScrollSwipeMenuListView;
import widget.SwipeMenuListView.SwipeMenu;
import widget.SwipeMenuListView.SwipeMenuControl;
import widget.SwipeMenuListView.SwipeMenuListView;

/**
 * 面授课
 */
public class V2FaceFragment extends LazyFragment {
    /**
     * Request codes sent with each service call and handed back to callback, which branches on
     * them: 2000 for ongoing lists, 4000 for finished lists and 8000 for cancelling a class.
     */
    public static final int REQUESTCODE_ING = 2000;
    public static final int REQUESTCODE_OVER = 4000;
    public static final int REQUESTCODE_CANCEL = 8000;

    private View contenteView;
    private PullToRefreshView mymooc_mRefresh_process_prv;
    private NoScrollSwipeMenuListView mymooc_sml;
    private V2FaceAdapter mV2FaceAapter;
    /**
     * Rows shown so far across all loaded pages; positions from row clicks and the swipe menu
     * index into it. It is created in initData, so it stays null until the view is first built.
     */
    private List<FaceteachTrainVO> data;
    private int type;//type==1 进行中的培训 其他传0 表示已完结的
    /**
     * Page last requested or, after a list reply, the page the server reports; starts at 1.
     */
    private int currentPage = 1;

    public V2FaceFragment() {
    }

    public V2FaceFragment(int type) {
        // Kept in the arguments, so a fragment restored through the no-argument constructor
        // lists the same trainings.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the list kind stored by the one-argument constructor, so type is set before
        // onCreateView triggers the first load.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in contenteView, so when the fragment's view is recreated
        // the same view is returned and neither setup nor the first load runs again.
        if (contenteView == null) {
            contenteView = inflater.inflate(R.layout.v2_myface_fragment, null);
            // 最外层布局
            contenteView = buildLoadingView(contenteView);
            initView(contenteView);
            initData();
            initAction();
        }
        return contenteView;

    }

    private void initAction() {
        mymooc_mRefresh_process_prv.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 so the callback can replace the rows rather than
                // append to them.
                currentPage = 1;
                loadData(currentPage);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, whose rows the callback appends to data.
                currentPage++;
                loadData(currentPage);
            }
        });
        mymooc_sml.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0 does anything: it sends a cancel for the swiped row's class,
                // and the reply comes back under REQUESTCODE_CANCEL.
                switch (index) {
                    case 0:
                        if (data != null && data.size() > 0) {
                            beginLoading();
                            int studyClassId = data.get(position).getStudyClassId();
                            V2MyFaceService.cancelMbClassMateUser(mContext, REQUESTCODE_CANCEL, callback, studyClassId);
                        }
                        break;
                    default:
                        break;
                }
                // The menu is closed for every index, whether or not a request was sent.
                closeCourseSwipe();
            }

        });

        mymooc_sml.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long mL) {
                if (data != null && data.size() > 0) {
                    // Opens the detail screen through an implicit intent action, passing the row's
                    // faceteach id as ftfId.
                    Intent intent = new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
                    intent.putExtra("ftfId", data.get(position).getFaceteachId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps type to the server's list filter: type 0 asks for finished trainings under
     * REQUESTCODE_OVER and type 1 for ongoing ones under REQUESTCODE_ING. Any other type sends
     * nothing.
     */
    public void loadData(int pageIndex) {
        switch (type) {
            case 0://已完结
                V2MyFaceService.findMbFaceteachTrainList(mContext, REQUESTCODE_OVER, callback, 0, pageIndex, 10);
                break;
            case 1://进行中
                V2MyFaceService.findMbFaceteachTrainList(mContext, REQUESTCODE_ING, callback, 1, pageIndex, 10);
                break;
        }

    }

    private void initView(View mview) {
        mymooc_mRefresh_process_prv = (PullToRefreshView) mview.findViewById(R.id.mymooc_mRefresh_process_prv);
        mymooc_sml = (NoScrollSwipeMenuListView) mview.findViewById(R.id.mymooc_sml);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
    }

    private void initData() {
        data = new ArrayList<FaceteachTrainVO>();
        mV2FaceAapter = new V2FaceAdapter(mContext);
        mymooc_sml.setAdapter(mV2FaceAapter);
        mymooc_sml.setMenuCreator(SwipeMenuControl.getDeleteItem(mContext));
        // Shows the loading state before the first page request; onLoadingComplete in the callback
        // ends it.
        beginLoading();
        loadData(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests page 1 every time the hint changes, whether the fragment is being shown or
        // hidden.
        loadData(1);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {

        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            switch (requestCode) {
                case REQUESTCODE_ING: // 2000
                case REQUESTCODE_OVER:// 4000
                    // Replies for both list kinds parse into MyFaceBean. A missing body or an
                    // empty result list ends here without touching data.
                    MyFaceBean mMyFaceBean = JSON.parseObject(jsonResult, MyFaceBean.class);
                    if (mMyFaceBean == null || mMyFaceBean.getData() == null || !EmptyHelper.isNotEmpty(mMyFaceBean.getData().getResult())) {
                        // The empty view is shown only when nothing has been loaded yet, so an
                        // empty later page keeps the rows already shown.
                        if (data != null && data.size() == 0) {
                            showNoData();
                            getEmptyView2().setText(getResources().getString(R.string.mymooc_nodata));
                            getEmptyView().setVisibility(View.GONE);
                        }
                        return;
                    }
                    // Takes the page number from the server's page info, so currentPage follows
                    // what was actually returned. For example, if load-more sent page 3 and the
                    // server answers curPage 3, the next load-more asks for page 4.
                    currentPage = mMyFaceBean.getData().getPageVO().getCurPage();
                    // data is cleared only when both the adapter's getCurrentPage() and the reply
                    // report page 1; otherwise the page is appended.
                    if (V2FaceFragment.this.mV2FaceAapter.getCurrentPage() == 1 && currentPage == 1) {
                        data.clear();
                    }
                    data.addAll(mMyFaceBean.getData().getResult());
                    V2FaceFragment.this.mV2FaceAapter.refresh(data);
                    onLoadingComplete();
                    break;
                case REQUESTCODE_CANCEL://8000
                    // A cancel counts as done only when the reply's msg equals ok, ignoring case.
                    // Any other reply, including one that cannot be parsed, closes the menu, ends
                    // loading and shows a failure toast.
                    V2ResultEntity tempResult = JSON.parseObject(jsonResult, V2ResultEntity.class);
                    if (tempResult == null || TextUtils.isEmpty(tempResult.getMsg()) || !"ok".equalsIgnoreCase(tempResult.getMsg())) {
                        closeCourseSwipe();
                        onLoadingComplete();
                        ToastUtils.toastLong(mContext, getString(R.string.l_favorite_del_failure));
                        return;
                    }

                    Log.i(getTag(), "删除成功");
                    // On success the rows are emptied and page 1 is reloaded, so the cancelled
                    // class drops out. There is no onLoadingComplete here, because the reload's
                    // list reply calls it.
                    data.clear();
                    loadData(1);
                    break;
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // Runs after every kind of request: it hides the pull view while data is empty and
            // always ends the refresh or load-more animation.
            if (EmptyHelper.isEmpty(data)) {
                mymooc_mRefresh_process_prv.setVisibility(View.GONE);
            } else {
                mymooc_mRefresh_process_prv.setVisibility(View.VISIBLE);
            }
            mymooc_mRefresh_process_prv.onRefreshOrLoadComplete();
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // The three codes below show the network exception view; any other code shows the
            // request exception view.
            switch (errorCode) {
                // 网络类错误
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

        /**
         * 页面数据异常
         */
        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            // Shows the empty state with the no-data text and hides getEmptyView(), as the
            // empty-list case does but with a different message.
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    /**
     * Does nothing until initView has found the list, so the activity can call it on a fragment
     * whose view is not yet built.
     */
    public void closeCourseSwipe() {
        if (mymooc_sml != null) {
            mymooc_sml.smoothCloseMenu();
        }
    }

    @Override
    public void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
    }

    @Override
    public void handleWorkerMessage(Message msg) {
        super.handleWorkerMessage(msg);
    }
}
