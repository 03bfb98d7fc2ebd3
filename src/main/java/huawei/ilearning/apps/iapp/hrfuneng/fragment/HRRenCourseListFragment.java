/*
 * Shows a paged list of the user's history items from getMyHistoryHR, loading each page of 10 on a
 * worker thread and passing the outcome back to the UI thread as codes on one Handler. The pull
 * view's refresh and load-more callbacks set currentPage and call getData, and the handler then
 * calls setData or rolls the page back. A 30-second TIMEOUT message is queued with each request
 * until a result code removes it. Long-pressing a row opens a popup that deletes that item or the
 * whole history through UserBiz, also off the UI thread, with a wait dialog shown until the
 * handler reports the outcome. Tapping a row opens a detail screen chosen by the item's type, or
 * shows a toast when PURVIEW is not 1.
 */
package huawei.ilearning.apps.iapp.hrfuneng.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.UserBiz;
import com.huawei.it.ilearning.android.biz.impl.UserBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryItemVo;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.customwidget.CustomDelPopupWindow;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.home.R;

import huawei.ilearning.apps.iapp.hrfuneng.HRenableMainActivity;
import huawei.ilearning.apps.iapp.hrfuneng.adapter.HRRenCourseListFragmentAdapter;

public class HRRenCourseListFragment extends BaseFragment {
    /**
     * Last fetched result. The getData worker and the delete-all runnable write it, and setData
     * reads it on the UI thread.
     */
    private HistoryRetVo historys;
    private ListView mListView;
    /**
     * Host activity, which supplies the wait dialog; set in onAttach.
     */
    private HRenableMainActivity activity;
    private PullToRefreshView refreshView;
    private HRRenCourseListFragmentAdapter adapter;
    /**
     * Layout the ListView shows when the adapter is empty; it is attached in setData.
     */
    private View emptyView;
    /**
     * 分页
     */
    private int totalPage;
    /**
     * 1-based page index. Load-more raises it before the request, and rollbackPage lowers it again
     * when the worker reports failure.
     */
    private int currentPage = 1;

    private final static String TAG = HRRenCourseListFragment.class
            .getSimpleName();
    /**
     * 弹出式菜单
     */
    private CustomDelPopupWindow pop;

    /**
     * Delete outcome codes, sent by the delete workers; handleMessage dismisses the wait dialog
     * for both.
     */
    private static final int MSG_DELETE_OK = 0x0222;

    private static final int MSG_DELETE_FAILURE = 0x0333;

    /**
     * Sent with a 30000 ms delay by getData. Each result code from the worker removes every
     * pending copy, so it fires only when no answer arrives in time.
     */
    private static final int TIMEOUT = 33;
    private View view;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to HRenableMainActivity; any other host throws
        // ClassCastException here.
        this.activity = (HRenableMainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                com.huawei.it.ilearning.android.R.layout.hr_rencourselist_fragment, container, false);
        refreshView = (PullToRefreshView) view
                .findViewById(com.huawei.it.ilearning.android.R.id.main_pull_refresh_view);
        mListView = (ListView) view.findViewById(com.huawei.it.ilearning.android.R.id.pdlv);
        emptyView = (View) view.findViewById(com.huawei.it.ilearning.android.R.id.empty_layout);
        adapter=new HRRenCourseListFragmentAdapter(getActivity());
        mListView.setAdapter(adapter);
        // The popup is built before initListener runs, because initListener sets its listener.
        pop = new CustomDelPopupWindow(getActivity(), true);

        // Must run after all the views above are found, since every listener is set on those
        // fields.
        initListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads once the activity exists, by asking the pull view to start a
        // refresh.
        refreshData();
    }

	/**
     * 监听
     */
    public void initListener() {
        this.refreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // A refresh always starts again at page 1. For example, after paging to 4, a pull
                // goes back to 1.
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request so getData fetches the next one; a failure
                // takes it back, e.g. 2 -> 3 -> 2.
                currentPage++;
                getData();
            }
        });
        this.mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click fires with it.
                pop.showPopupWindow(view, position);
                return true;
            }
        });
        this.pop.setOnPopupListener(new CustomDelPopupWindow.PopupListener() {
            // One UserBiz is built with the listener and shared by both delete callbacks.
            UserBiz biz = new UserBizImpl(getActivity());

            @Override
            public void delItem(View v, final int pos) {
                // The item is read on the UI thread before the worker starts, so the worker uses
                // this row's ids.
                final HistoryItemVo vo = adapter.getItem(pos);

                if (adapter != null || adapter.getCount() != 0) {
                    // The wait dialog stays up until MSG_DELETE_OK or MSG_DELETE_FAILURE dismisses
                    // it.
                    activity.showWaitDialog();
                    // 网络请求数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The server call runs on this worker thread, and only its boolean
                            // result decides which message is sent.
                            boolean flag = biz.deleteMyHistory(vo.getCOURSEID(),
                                    vo.getMTYPE());
                            if (flag) {
                                // The row is removed from the adapter on the UI thread, then
                                // MSG_DELETE_OK redraws the list.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.removeItem(pos);
                                    }
                                });
                                handler.sendEmptyMessage(MSG_DELETE_OK);
                            } else {
                                handler.sendEmptyMessage(MSG_DELETE_FAILURE);
                            }
                        }
                    }).start();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void delAll(View v) {
                if (adapter != null || adapter.getCount() != 0) {
                    activity.showWaitDialog();
                    // 网络访问, 删除浏览历史
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // delAll passes null for both the id and the type, where delItem
                            // passes the row's values.
                            boolean flag = biz.deleteMyHistory(null, null);
                            if (flag) {
                                // 设置适配器
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // historys is replaced with a new HistoryRetVo, so no
                                        // later read sees the deleted rows.
                                        historys = new HistoryRetVo();
                                        adapter.reset();
                                    }
                                });

                                handler.sendEmptyMessage(MSG_DELETE_OK);
                            } else {
                                handler.sendEmptyMessage(MSG_DELETE_FAILURE);
                            }
                        }
                    }).start();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HistoryItemVo vo = adapter.getItem(position);
                String category = vo.getMTYPE();
                String courseId = vo.getCOURSEID();
                // Only items with PURVIEW 1 open a screen; all others go to the toast in the else
                // branch.
                if (vo.getPURVIEW() == 1) {
                    // Type "1" opens CourseDetail, "2" opens TopicDetailActivity, and "3" or "4"
                    // opens VideoDetail, each with a Course of kind 1, 2 or 3 and the isfromhr
                    // flag. Type "16" shows the function_not string, and any other type does
                    // nothing.
                    if ("1".equals(category)) {
                        Intent intent = new Intent(activity,
                                CourseDetail.class);
                        Course course = new Course(1);
                        // courseId must parse as a long; a non-numeric id makes parseLong throw
                        // NumberFormatException.
                        course.setId(Long.parseLong(courseId));
                        intent.putExtra("isfromhr", true);
                        intent.putExtra("course", course);
                        startActivity(intent);
                    } else if ("2".equals(category)) {
                        Intent intent = new Intent(activity,
                                TopicDetailActivity.class);
                        Course course = new Course(2);
                        course.setId(Long.parseLong(courseId));
                        intent.putExtra("isfromhr", true);
                        intent.putExtra("course", course);
                        startActivity(intent);
                    } else if ("3".equals(category)
                            || "4".equals(category)) {
                        Intent intent = new Intent(activity,
                                VideoDetail.class);
                        Course course = new Course(3);
                        course.setId(Long.parseLong(courseId));
                        intent.putExtra("isfromhr", true);
                        intent.putExtra("course", course);
                        startActivity(intent);
                    } else if ("16".equals(category)) {
                        Toast.makeText(mContext, mContext
                                        .getString(com.huawei.it.university.R.string.function_not),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 权限判断
                    String value=null;
                    // When PURVIEW is not 1, type "16" gets the l_cases_cancel_publish text and
                    // every other type gets l_no_popedom.
                    if ("16".equals(category)) {
                        value = getString(com.huawei.it.ilearning.android.R.string.l_cases_cancel_publish);
                    } else {
                        value = getString(com.huawei.it.university.R.string.l_no_popedom);
                    }
                    PublicUtil.showToast(mContext, value);
                }
            }

        });
    }

    public void refreshData() {
        requestData();
    }

    private void requestData() {
        // refreshView is null until onCreateView runs, so a call before then does nothing.
        if (this.refreshView != null) {
            this.refreshView.executeRefresh(true);
        }
    }

    private void rollbackPage() {
        // Never goes below 1, so a failed refresh of page 1 stays on page 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Runs on the UI thread after the worker has stored historys and totalPage, and passes
        // currentPage along with the data.
        adapter.refresh(historys, currentPage);
        // Page 1 hands the whole result to the pull view, while later pages pass only the
        // counters, e.g. 3 and 5 for the third of five pages.
        if (currentPage == 1) {
            refreshView.onRefreshOrLoadComplete(historys, "5", currentPage,
                    totalPage);
        } else {
            refreshView.onRefreshOrLoadComplete(currentPage, totalPage);
        }
        // The empty layout is attached only here, so before the first successful load the list has
        // no empty view.
        mListView.setEmptyView(emptyView);
    }

    /**
     * 请求数据
     */
    private void getData() {
        // The request runs off the UI thread, and its outcome reaches handler as a message code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserBiz biz = new UserBizImpl(activity);
                try {
                    historys = biz
                            .getMyHistoryHR(currentPage, 10);
                    Log.d("history", "getData=" + historys);
                    // A null result is treated like an exception: 589827 ends the pull view's
                    // action and rolls the page back.
                    if (historys == null) {
                        handler.sendEmptyMessage(589827);
                    } else {
                        // Only a flag of "1" counts as success. totalPage is stored before the
                        // message is sent, so setData sees it.
                        if ("1".equals(historys.getFlag())) {
                            totalPage = historys.getTotalPage();
                            handler.sendEmptyMessage(589825);
                        } else if (10009 == PublicUtil.parseInt(historys
                                .getFlag())) {
                            // A flag that parses to 10009 sends 589828, which the handler answers
                            // with the network_unconnected toast.
                            handler.sendEmptyMessage(589828);

                        } else {
                            // Any other flag ends the load as a failure with 589826.
                            handler.sendEmptyMessage(589826);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    handler.sendEmptyMessage(589827);
                }

            }
        }).start();
        // Queued right after the worker starts. Each call adds one, and the first result code
        // removes them all.
        handler.sendEmptyMessageDelayed(TIMEOUT, 30000);
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so the workers' messages are
     * handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A worker may answer after the fragment has left its activity; its message is dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 589825:
                    setData();
                    handler.removeMessages(TIMEOUT);
                    break;
                // Failure codes 589827 and 589826 take the same path: end the pull view's action,
                // cancel the timeout and undo the page step.
                case 589827:
                    handler.removeMessages(TIMEOUT);
                    refreshView.onRefreshOrLoadComplete();
                    rollbackPage();
                    break;
                case 589826:
                    handler.removeMessages(TIMEOUT);
                    refreshView.onRefreshOrLoadComplete();
                    rollbackPage();
                    break;
                // Takes a HistoryRetVo from msg.obj. A null object leaves the list unchanged,
                // though historys is still overwritten.
                case 512:
                    historys = (HistoryRetVo) msg.obj;
                    if (historys != null) {
                        setData();
                    }
                    break;
                case 589828:
                    // Only the action in progress is ended: page 1 was a refresh, and any later
                    // page was a load-more.
                    if (currentPage == 1) {
                        refreshView.onRefreshComplete();
                    } else {
                        refreshView.onLoadComplete();
                    }
                    rollbackPage();
                    handler.removeMessages(TIMEOUT);
                    PublicUtil.squareToast(getActivity(),
                            getResources().getString(R.string.network_unconnected),
                            null, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DELETE_OK:

                    // The adapter was already changed by the runnable posted before this
                    // message. This only refreshes the list.
                    adapter.notifyDataSetChanged();

                    activity.dismissWaitDialog();
                    PublicUtil.showToast(getActivity(),
                            LanguageInfo.l_delete_success[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    break;
                case MSG_DELETE_FAILURE:
                    activity.dismissWaitDialog();
                    PublicUtil.showToast(getActivity(),
                            LanguageInfo.l_delete_fail[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    break;
                // A timeout ends the pull view's action but keeps currentPage, unlike the failure
                // codes.
                case TIMEOUT:
                    PublicUtil.squareToast(getActivity(),
                            LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
                            null, Toast.LENGTH_SHORT).show();
                    refreshView.onRefreshOrLoadComplete();

                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout and any result messages; handleMessage drops those that
        // workers still running send later.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

}
