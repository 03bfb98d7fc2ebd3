/*
 * Shows the user's MOOC records of one type as a paged, pull-to-refresh list. The type comes from
 * the fragment arguments set by newInstance. The view is inflated once and reused, and building it
 * sends the first page request and sets up the adapter and listeners. Refresh and load-more call
 * setData with a page number. The shared callback merges each returned page into listdata and sets
 * the list's no-more state, and its finish handler resets currentPage to the last page the server
 * confirmed. Tapping a row opens a MOOC page activity with that row's ids.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.mymooc.Bean.MoocVO;
import com.huawei.it.ilearning.home.mine.module.mymooc.Bean.V2MoocBean;
import com.huawei.it.ilearning.home.mine.service.V2MoocService;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import java.util.ArrayList;
import java.util.List;

import widget.RecycleViewPullToRefresh.XRecyclerView;
import widget.RecyclerBaseAdapter.BaseQuickAdapter;

/**
 * 我的mooc
 * 正在学习
 * 已完成
 */

public class V2MoocFragment extends LazyFragment {

    /**
     * Argument key under which newInstance stores the list type; setData reads it back on every
     * request.
     */
    public static final String MOOC_TYPE = "mooctype";
    /**
     * Request code passed to every findMyMooc call and handed back to the callback methods.
     */
    public final static int REQUESTCODE_MOOC = 2000;

    private View contenteView;
    private XRecyclerView mymooc_process_rv;
    private int type;
    /**
     * Page most recently asked for; the callback overwrites it with the page number the server
     * reports.
     */
    private int currentPage;
    /**
     * Same list instance the adapter holds, so the callback changes it in place and then notifies
     * the adapter.
     */
    private List<MoocVO> listdata;
    private V2MyMoocAdapter mV2MyMoocAdapter;
    private Intent intent;


    /**
     * 创建一个实例
     *
     * @param type 类型
     * @return 实例
     */
    public static V2MoocFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(MOOC_TYPE, type);
        V2MoocFragment fragment = new V2MoocFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View mview) {
        mymooc_process_rv = (XRecyclerView) mview.findViewById(R.id.mymooc_process_rv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contenteView, so a later onCreateView returns it as is
        // without sending another request.
        if (null == contenteView) {
            contenteView = inflater.inflate(R.layout.v2_mymooc_process_fragment, null);
            contenteView = buildLoadingView(contenteView);
            initView(contenteView);
            initData();
            initAction();
        }
        return contenteView;
    }

    private void initData() {

        beginLoading();
        // The first request is sent before listdata and the adapter exist; the callback writes
        // into both, and they are created in the next lines.
        setData(1);
        listdata = new ArrayList<>();
        mV2MyMoocAdapter = new V2MyMoocAdapter(type, listdata);
        mymooc_process_rv.setLayoutManager(new LinearLayoutManager(mContext));
        mymooc_process_rv.setLoadingMoreProgressStyle(22);
        mymooc_process_rv.setAdapter(mV2MyMoocAdapter);

    }

    private void initAction() {


        mymooc_process_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more state so load-more can run again after a refresh.
                mymooc_process_rv.setNoMore(false);
                currentPage = 1;
                setData(currentPage);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the reply arrives; if nothing succeeds, onFinish
                // puts currentPage back to the last confirmed page.
                currentPage++;
                setData(currentPage);
            }
        });
        mV2MyMoocAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks on positions outside listdata are ignored.
                if (null == listdata || listdata.size() <= 0 || position >= listdata.size()) {

                } else {
                    MoocVO mMoocVO = listdata.get(position);
                    // Every extra is sent as a string through String.valueOf; resourceId carries
                    // the row's course cover value.
                    intent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
                    intent.putExtra("h5Type", 1);
                    intent.putExtra("classID", String.valueOf(mMoocVO.getClazzId()));
                    intent.putExtra("courseId", String.valueOf(mMoocVO.getCourseId()));
                    intent.putExtra("isViture", String.valueOf(mMoocVO.getIsVirtual()));
                    intent.putExtra("resourceId", String.valueOf(mMoocVO.getCourseCover()));
                    startActivity(intent);
                }
            }
        });

    }

    private void setData(int currentPage) {
        // Type is read again from the arguments on each request; the page size is fixed at 10.
        type = getArguments().getInt(MOOC_TYPE);
        V2MoocService.findMyMooc(mContext, REQUESTCODE_MOOC, callback, type, currentPage, 10);

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
    }


    /**
     * 为视图填充数据
     */
    @Override
    public void fillDataToView() {
        super.fillDataToView();
    }

    /**
     * 处理UI线程消息
     *
     * @param msg 消息
     */
    @Override
    public void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
    }

    /**
     * 处理工作线程消息
     *
     * @param msg 消息
     */
    @Override
    public void handleWorkerMessage(Message msg) {
        super.handleWorkerMessage(msg);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        // Last page number confirmed by a successful response; it starts at 1 and onFinish copies
        // it into currentPage.
        private int present_page = 1;

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            showNoData();
            // With no data, the secondary empty view shows the no-data text and the primary one is
            // hidden.
            getEmptyView2().setText(getActivity().getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);

        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        // This overload does nothing; results are handled by the string overload below.
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            V2MoocBean mV2MoocBean = JSON.parseObject(jsonResult, V2MoocBean.class);
            // Status "99" with no data on a later page only ends load-more, and the rows already
            // shown stay; on page 1, or for any other status, the empty state is shown.
            if (null == mV2MoocBean || null == mV2MoocBean.getData()) {
                // "99" 且非首页：没有更多数据
                if (null != mV2MoocBean && "99".equals(mV2MoocBean.getStatus()) && currentPage > 1) {
                    mymooc_process_rv.setNoMore(true);
                } else {
                    showNoData();
                    getEmptyView().setVisibility(View.GONE);
                    getEmptyView2().setText(getResources().getString(R.string.learning_tast_not));
                }

            } else {
                // The server's page number replaces the one requested, and page 1 clears old rows
                // so a refresh does not duplicate them.
                present_page = mV2MoocBean.getData().getPageVO().getCurPage();
                currentPage = mV2MoocBean.getData().getPageVO().getCurPage();
                if (1 == currentPage) {
                    listdata.clear();
                }
                if (currentPage >= mV2MoocBean.getData().getPageVO().getTotalPages()) {
                    mymooc_process_rv.setNoMore(true);
                }
                if (mV2MoocBean.getData().getPageVO().getCurPage() == 1 && mV2MoocBean.getData().getResult().size() < 10) {
                    mymooc_process_rv.setNoMore(false);
                }
                listdata.addAll(mV2MoocBean.getData().getResult());
                mV2MyMoocAdapter.notifyDataSetChanged();
                onLoadingComplete();
            }

        }


        @Override
        public void onFinish(int requestCode) {
            // Example: page 3 succeeded, so present_page is 3; load-more asks for 4 and gets
            // status "99" or a failure; present_page stays 3, so currentPage returns to 3 and the
            // next load-more asks for 4 again.
            currentPage = present_page;
            // refreshComplete is always called; the no-more flag is kept as it was.
            boolean noMore = mymooc_process_rv.isNoMore();
            mymooc_process_rv.refreshComplete();
            if (noMore) {
                mymooc_process_rv.setNoMore(true);
            }
        }


    };

}
