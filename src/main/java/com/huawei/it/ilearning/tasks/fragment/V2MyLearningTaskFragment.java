/*
 * Shows the user's learning tasks in an expandable list that pulls pages of ten from TaskService
 * and opens course, exam or face-to-face detail screens when a child is tapped. onCreateView
 * builds the views, then fillDataToView creates the adapter, wires the list and pull listeners and
 * starts an automatic refresh. Each pull reaches beginLoadDataFromService, and the shared callback
 * parses the JSON reply. On success it filters the children, marks unfinished groups and hands the
 * groups to the adapter. The adapter's current page and the field totalPage, kept between
 * requests, drive the paging state of the refresh control.
 */
package com.huawei.it.ilearning.tasks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.tasks.R;
import com.huawei.it.ilearning.tasks.adapter.LearningTaskExpandableListAdapter;
import com.huawei.it.ilearning.tasks.entity.V2LearningTaskEntity;
import com.huawei.it.ilearning.tasks.entity.V2LearningTaskGroupEntity;
import com.huawei.it.ilearning.tasks.entity.V2LearningTaskItemEntity;
import com.huawei.it.ilearning.tasks.service.TaskService;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务我的学习
 */
public class V2MyLearningTaskFragment extends AppSupportFragment {

    /**
     * Item count sent with every list request.
     */
    public static final int PAGE_SIZE_10 = 10;
    /**
     * 自定义可折叠列表
     */
    private ExpandableListView expandableListView;
    private PullToRefreshView mRefresh;
    /**
     * Shared by the course and exam branches of the child click handler; the face-to-face branch
     * builds its own local intent.
     */
    private Intent intent;
    private LearningTaskExpandableListAdapter mAdapter;
    /**
     * Read from the fragment arguments in onCreate; 0 sends the list flag "0", and any other value
     * sends "1".
     */
    private int type;
    /**
     * Holds the page count from the last successful reply and keeps it through failed or empty
     * requests, because onFinish reports it every time.
     */
    private int totalPage;

    // 新版-我的学习-相关的数据请求回调接口定义
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int taskId, ResultEntity re) {
        }

        @Override
        public void onSuccess(int taskId, String json) {
            // The success path needs data and result to be present. An empty result is accepted
            // only past page 1: an empty page 3 still refreshes the adapter and records the page
            // count, but an empty first page shows the no-task message.
            V2LearningTaskEntity mV2LearningTaskEntity = JSON.parseObject(json, V2LearningTaskEntity.class);
            //如果数据不为空
            if (mV2LearningTaskEntity != null && mV2LearningTaskEntity.getData() != null
                    && mV2LearningTaskEntity.getData().getResult() != null
                    && (!mV2LearningTaskEntity.getData().getResult().isEmpty() || mAdapter.getCurrentPage() != 1)) {
                //获取总页数
                totalPage = mV2LearningTaskEntity.getData().getPageVO().getTotalPages();
                LogUtils.e("总页数=" + totalPage);
                //显示数据
                filterInvalidData(mV2LearningTaskEntity);
                // The order matters: filterInvalidData first drops children whose type is not 1, 2
                // or 4, then setTaskState marks unfinished groups, and only then does the adapter
                // receive the groups.
                mAdapter.refresh(setTaskState(mV2LearningTaskEntity.getData().getResult()));
                // The first group opens after each successful load; the expand listener then
                // collapses every other group.
                expandableListView.expandGroup(0);
                onLoadingComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                // 显示暂没有任务
                showNoData();
                // The no-data state uses the second empty view for the text and hides the first
                // one.
                getEmptyView().setVisibility(View.GONE);
                getEmptyView2().setText(mContext.getResources().getString(R.string.learning_tast_not));
            }
        }

        @Override
        public void onFinish(int taskId) {
            // 请求结束后更新刷新控件状态
            mRefresh.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
        }

        @Override
        public void onFailure(int taskId, int statusCode) {
            super.onFailure(taskId, statusCode);
            LogTools.i("errorCode", "errorCode is :  " + statusCode);
            // Codes 10009, 10011 and 10013 show the network-exception view; any other failing
            // status shows the request-exception view.
            if (statusCode == 10009 || statusCode == 10011 || statusCode == 10013) { //没有网
                // 该异常是网络异常时候的统一异常处理
                showNetWorkException();
            } else {
                // 请求异常
                showRequestException();
            }
        }

        @Override
        public void onNoNetWork(int taskId) {
            super.onNoNetWork(taskId);
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int taskId, int statusCode, String statusInfo) {
            super.onInterfaceDataError(taskId, statusCode, statusInfo);
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    /**
     * The type is stored under the argument key "type", which onCreate reads back.
     */
    public static V2MyLearningTaskFragment getInstant(int type) {

        V2MyLearningTaskFragment fragment = new V2MyLearningTaskFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    /**
     * onCreateView
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The content view must be set before initView looks up the list and the refresh control,
        // and fillDataToView needs both of them.
        setContentView(R.layout.fragement_newversion_task);
        initView(getContentView());
        fillDataToView();
    }

    private void initView(View mView) {
        // 整个内容页面
        findLoadingView(getContentView());
        expandableListView = (ExpandableListView) mView.findViewById(R.id.newcourse_task_listView);
        expandableListView.setGroupIndicator(null);
        mRefresh = (PullToRefreshView) mView.findViewById(R.id.newcourse_mRefresh_record);

    }

    @Override
    public void fillDataToView() {
        beginLoading();
        // The adapter is created here, so mAdapter stays null until the view has been built, and
        // refreshRecord checks for that.
        mAdapter = new LearningTaskExpandableListAdapter(mContext);
        expandableListView.setAdapter(mAdapter);
        //同一时间只保留一个分组展开
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Every group except the one just opened is collapsed, so at most one group is
                // expanded at a time.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandableListView.collapseGroup(i);
                    }
                }

            }
        });
        //子条目的点击
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only types "1", "2" and "4" survive filterInvalidData, so the parseInt below
                // gets a numeric string for every child that reached the adapter.
                V2LearningTaskItemEntity entity = mAdapter.getData().get(groupPosition).corporallyCoreVOList.get(childPosition);
                 /* 课程资源类型：1.课程；2.考试；4.面授 */
                if (!TextUtils.isEmpty(entity.getResourceType())) {
                    switch (Integer.parseInt(entity.getResourceType())) {
                        case 1:
                            //在线课程
                            intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                            intent.putExtra("courseId", entity.getCourseId());
                            mContext.startActivity(intent);
                            // 新版课程详情页面大于点击的打点
                            OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
                            // The event name has the course name appended, so each course is
                            // reported under its own event name.
                            OperatingReportUtil.onEventSearch(getActivity(), "iLearning_new_course_detail_from_where_click" + entity.getCourseName(), "新版-课程详情-课程:" + entity.getCourseName());
                            break;
                        case 2:
                            //考试
                            intent = new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity");
                            intent.putExtra("examinationId", entity.getCourseId());
                            startActivity(intent);
                            break;
                        case 4:
                            //面授
                            Intent ftfIntent = new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
                            ftfIntent.putExtra("ftfId", entity.getCourseId());
                            startActivity(ftfIntent);
                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves the default child click handling in place after the
                // detail screen starts.
                return false;
            }
        });

        // 分组的点击
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // The group is toggled here by hand, and the true returned below blocks the list's
                // own toggle so the group is not toggled twice.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                }
                //延迟滚动到该分组
                final ExpandableListView parentf = parent;
                final int finalGroupPosition = groupPosition;
                // The scroll waits 300 ms so the expand or collapse can finish first.
                // groupPosition is used as the flat list position; this works because at most one
                // group is open and every group before the target is collapsed. For example,
                // tapping group 2 scrolls to position 2.
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parentf.smoothScrollToPosition(finalGroupPosition);
                    }
                }, 300);
                return true;
            }
        });
        //下拉刷新与上拉加载更多
        mRefresh.setPullListener(new PullToRefreshView.onPullListener() {
            @Override
            public void onRefresh() {
                // Pull-down asks the adapter for its first page and pull-up for its next page;
                // both then go through the same request method.
                int page = mAdapter.loadingFirstPage();
                beginLoadDataFromService(page);
            }

            @Override
            public void onLoadMore() {
                int page = mAdapter.loadingNextPage();
                beginLoadDataFromService(page);
            }
        });
        //第一次进入自动刷新
        mRefresh.executeRefresh(true);
    }

    /**
     * 异步请求任务列表数据，页码取自适配器当前页
     *
     * @param page 页码
     */
    @Override
    public void beginLoadDataFromService(int page) {
        //按type决定请求参数
        if (type == 0) {
            // The page sent is whatever the adapter's current page is at call time, with ten items
            // per page.
            TaskService.getMyLearningTaskList(mContext, 0, callback, mAdapter.getCurrentPage(), PAGE_SIZE_10, "0");
        } else {
            TaskService.getMyLearningTaskList(mContext, 0, callback, mAdapter.getCurrentPage(), PAGE_SIZE_10, "1");
        }
    }

    /**
     * 刷新
     */
    public void refreshRecord() {
        // 刷新
        if (mAdapter != null) {
            // Before onCreateView has run the adapter is null, and the call does nothing.
            beginLoadDataFromService(mAdapter.loadingFirstPage());
        }
    }

    /**
     * 网络异常重试回调
     */
    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();

        // 异步请求数据函数
        beginLoadDataFromService(0);

    }

    /**
     * 请求异常重试回调
     */
    @Override
    public void onRequestExceptionTry() {
        super.onRequestExceptionTry();

        // 异步请求数据函数
        beginLoadDataFromService(0);

    }


    /**
     * 过滤掉不匹配的数据类型
     *
     * @param entity
     */
    private void filterInvalidData(V2LearningTaskEntity entity) {
        // Iterator.remove is used so children can be dropped while the list is walked. A group
        // whose children are all removed stays in the result.
        Iterator<V2LearningTaskGroupEntity> mGroupData = entity.getData().getResult().iterator();
        while (mGroupData.hasNext()) {
            V2LearningTaskGroupEntity mgrouptemp = mGroupData.next();
            Iterator<V2LearningTaskItemEntity> mChildData = mgrouptemp.getCorporallyCoreVOList().iterator();
            while (mChildData.hasNext()) {
                V2LearningTaskItemEntity mchildtemp = mChildData.next();
                // Children with a null or empty type are removed before the switch, because
                // switching on a null String would throw a NullPointerException.
                if (TextUtils.isEmpty(mchildtemp.getResourceType())) {
                    mChildData.remove();
                    continue;
                }
                switch (mchildtemp.getResourceType()) {
                    case "1":
                        break;
                    case "2":
                        break;
                    case "4":
                        break;
                    // Any type other than "1", "2" or "4" is removed, which matches the types the
                    // child click handler can open.
                    default:
                        mChildData.remove();
                        break;
                }
            }
        }
    }


    /**
     * 过滤圈子，回龙观项目，设置任务是否完成状态
     *
     * @param list
     */
    private List<V2LearningTaskGroupEntity> setTaskState(List<V2LearningTaskGroupEntity> list) {
        if (list != null && list.size() != 0) {
            List<V2LearningTaskGroupEntity> list2;
            list2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                V2LearningTaskGroupEntity v2LearningTaskGroupEntity = list.get(i);
                if (v2LearningTaskGroupEntity != null) {
                    List<V2LearningTaskItemEntity> mCorporallyCoreVOList = v2LearningTaskGroupEntity.corporallyCoreVOList;
                    // The walk removes items of type "3" or "5" only until it meets the first item
                    // with progress under 100. There it marks the group unfinished and stops, so
                    // later items are neither checked nor removed. For example, progress values
                    // 100, 80, 100 stop at the second item.
                    Iterator<V2LearningTaskItemEntity> mIterator = mCorporallyCoreVOList.iterator();
                    //遇到courseGuage小于100的条目则isFinished=false
                    while (mIterator.hasNext()) {
                        V2LearningTaskItemEntity tempdata = mIterator.next();
                        /** 3.社区；5.回龙观 */
                        if (!TextUtils.isEmpty(tempdata.getResourceType()) && (tempdata.getResourceType().equalsIgnoreCase("3") || tempdata.getResourceType().equalsIgnoreCase("5"))) {
                            // An item is removed before its progress is checked, so a removed item
                            // with progress under 100 still marks its group unfinished.
                            mIterator.remove();
                        }
                        if (tempdata.getCourseGuage() < 100) {
                            // Only false is ever assigned here, so a group with no item under 100
                            // keeps whatever isFinished value came from parsing.
                            v2LearningTaskGroupEntity.isFinished = false;
                            break;
                        }
                    }
                    list2.add(v2LearningTaskGroupEntity);
                }
            }
            // Returns the input list, whose groups were changed in place. Null or empty input
            // gives null.
            return list;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLanguageChange(int index) {
        super.onLanguageChange(index);
    }
}
