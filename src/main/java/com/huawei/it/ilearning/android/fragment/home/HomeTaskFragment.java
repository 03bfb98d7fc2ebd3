/*
 * Shows the home page's tasks as an expandable list with pull-to-refresh. A pull, or the first
 * load when the page is selected at creation, queries all tasks for the current account. The
 * shared callback then stores the list, passes it to the adapter, expands one or two groups,
 * caches the first page in the database and tells an optional listener whether there is
 * start-group data. The public static taskId, attachementId and typeId fields, which this class
 * only clears, make onResume send a status-change request on a background thread. When that
 * request succeeds, the fields are cleared and the list is refreshed.
 */
package com.huawei.it.ilearning.android.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.adapter.HomeTaskAdapter;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.listener.TaskOnClicikListener;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BasicFragment;

import java.util.List;

public class HomeTaskFragment extends BasicFragment {

    @ViewInject(R.id.refresh_view)
    private PullToRefreshView refreshView;

    @ViewInject(R.id.listview)
    private ExpandableListView listView;

    /**
     * Can be filled through setLstTaskVo before the view exists; loadData(int) then shows it
     * without a network refresh.
     */
    private List<TaskVoNew> lstTaskVo;

    private Activity mContext;

    private HomeTaskAdapter mAdapter;
    private static final int REQUEST_CODE_QUERY_LIST = 1;
    private static final int REQUEST_CODE_CHANGE_STATE = 2;

    private View mView;

    /**
     * Captured when the fragment is built, so onLanguageChange reloads only when the global index
     * has really moved since the last reload.
     */
    private int current_lang = LanguageInfo.CURRENT_LANGUAGE_INDEX;
    public static final int RESULT_CODE_PLAY_TASK = 0;
    
    private ChangeTaskNewStatusListerner mChangeTaskNewStatusListerner;

    public void setLstTaskVo(List<TaskVoNew> taskList) {
        this.lstTaskVo = taskList;
    }

    public static HomeTaskFragment getInstance() {
        HomeTaskFragment frg = new HomeTaskFragment();
        return frg;
    }

    public HomeTaskFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused when onCreateView is called again, so
        // injection, the adapter and the listeners are not set up twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.home_task_page, null);
            IOCUtils.inject(this, mView);
            initData();
            if (isSelectedWhenInit) {
                loadData(0);
            }
        }

        return mView;
    }

    public static int taskId;

    public static String attachementId;

    public static int typeId;

    @Override
    public void onResume() {
        super.onResume();
        // Both a positive taskId and a non-null attachementId are needed; otherwise only the
        // push-notification extra is checked.
        if (taskId > 0 && attachementId != null) {
            ThreadUtils.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Request code 2 sends the reply to the non-list branch of onSuccess,
                        // which clears these fields and refreshes.
                        BaseService.execWithParams(getActivity(), REQUEST_CODE_CHANGE_STATE,
                                TaskVoNew.HOME_CHANGE_TASK_STATUS, callback, taskId, attachementId, typeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            if (getActivity().getIntent().getBooleanExtra(
                    "com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification", false)) {
                // Removed once read, so later resumes of the same activity intent do not refresh
                // again.
                getActivity().getIntent()
                        .removeExtra("com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification");
                refreshView.executeRefresh();
            }
        }
    }

    /**
     * One handler serves both requests: code 1 is the list query and any other code is the status
     * change. A null result does nothing, not even stop the refresh indicator.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onFinish(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (re != null) {
                if (requestCode == REQUEST_CODE_QUERY_LIST) {
                    lstTaskVo = re.getList(TaskVoNew.class);
                    if (lstTaskVo != null) {
                        loadData();
                        insertFirstPageDatasToDB(lstTaskVo, TaskVoNew.class, re, true);
                    } else {
                        // A null list only stops the indicator; the adapter keeps what it showed
                        // before.
                        refreshView.onRefreshOrLoadComplete(1, 1);
                    }
                } else {
                    // Cleared before refreshing so the next onResume does not send the same status
                    // change again.
                    taskId = 0;
                    attachementId = null;
                    typeId = 0;
                    refreshView.executeRefresh();
                }
            }

        }

        @Override
        public void onFailure(int errorCode, String msg) {
            refreshView.onRefreshOrLoadComplete(1, 1);
        }
    };

    private void initListener() {

        refreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Stores -1 under this fragment's preference name before the clicked task is
                // handled.
                SharedPreferencesUtil.putLong(mContext, getSPName(), -1);

                TaskVoNew vo = (TaskVoNew) mAdapter.getChild(groupPosition, childPosition);
                // Only tasks whose course id and task id are both at least 1 are opened; returning
                // false leaves default click handling in place.
                if (vo.getCourseId() >= 1 && vo.getTaskId() >= 1) {
                    TaskOnClicikListener t = new TaskOnClicikListener(mContext);
                    t.doOnItemClick(vo);
                }

                return false;
            }
        });
    }

    private void requestData() {

        // Asks for page 1 with a page size of Integer.MAX_VALUE, so one request returns every
        // task; this is why onLoadMore is empty.
        queryListDateForCache(new String[] { "userAccount" }, new String[] { currentUserAccount }, callback,
                REQUEST_CODE_QUERY_LIST, TaskVoNew.HOME_TASK, TaskVoNew.class, true, 1, 1, Integer.MAX_VALUE);
    }

    @Override
    public void refreshView() {
        requestData();
    }

    /**
     * Does nothing while mAdapter is null, that is, before initData has run.
     */
    private void loadData() {
        if (mAdapter != null) {
            mAdapter.setList(lstTaskVo);
            mAdapter.notifyDataSetInvalidated();
            // Only lists with one or two groups are expanded automatically; with three groups, for
            // example, all stay collapsed.
            if (mAdapter.getGroupCount() == 1) {
                listView.expandGroup(0);

            } else if (mAdapter.getGroupCount() == 2) {
                listView.expandGroup(0);
                listView.expandGroup(1);
            }

            refreshView.onRefreshOrLoadComplete(1, 1);

            // The listener is told only where one is set: HomeFragment sets one, the entry hub's
            // page does not.
            if (mChangeTaskNewStatusListerner != null && mAdapter.isHasStartGroupData()) {
                mChangeTaskNewStatusListerner.ChangeTaskNewStatus(true);
            } else if (mChangeTaskNewStatusListerner != null) {
                mChangeTaskNewStatusListerner.ChangeTaskNewStatus(false);
            }
        }

    }

    @Override
    public void initData() {
        listView.setGroupIndicator(null); // 去掉分组Icon
        listView.setDivider(null);// 去掉列表分割线
        mAdapter = new HomeTaskAdapter(mContext);
        listView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    public void loadData(int index) {
        // The index is ignored; a preset list is shown, and otherwise the widget starts a refresh.
        if (lstTaskVo != null) {
            loadData();
        } else {
            if (refreshView != null) {
                refreshView.executeRefresh();
            }
        }
    }

    @Override
    public void onLanguageChange(int extra) {
        // Ignored until the view exists; in that case current_lang keeps its old value, so the
        // next change after creation still triggers a reload.
        if (current_lang != LanguageInfo.CURRENT_LANGUAGE_INDEX && refreshView != null) {
            refreshAndCleanData(refreshView);
            current_lang = LanguageInfo.CURRENT_LANGUAGE_INDEX;
        }
    }
    public void setChangeTaskNewStatusListerner(ChangeTaskNewStatusListerner mChangeTaskNewStatusListerner) {
        this.mChangeTaskNewStatusListerner = mChangeTaskNewStatusListerner;
    }
    public interface ChangeTaskNewStatusListerner {
        void ChangeTaskNewStatus(boolean isNew);
    }
}
