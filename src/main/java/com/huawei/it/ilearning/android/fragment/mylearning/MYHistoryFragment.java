/*
 * Lists the user's learning history in pages of 10, with pull-to-refresh, load-more and deletion
 * through a long-press popup. getData fetches one page on a new thread and reports the outcome to
 * the main-thread handler as a message code. The handler updates the adapter and the refresh
 * widget. currentPage moves before each fetch and is stepped back on failure. Each fetch also
 * posts a 30-second TIMEOUT message, which a result cancels. Tapping an item opens a course, topic
 * or video detail screen chosen by its type, but only when its purview is 1.
 */
package com.huawei.it.ilearning.android.fragment.mylearning;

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
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.RecordsActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import huawei.ilearning.apps.iapp.hrfuneng.adapter.HRRenCourseListFragmentAdapter;
import com.huawei.it.ilearning.android.biz.UserBiz;
import com.huawei.it.ilearning.android.biz.impl.UserBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryItemVo;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.customwidget.CustomDelPopupWindow;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class MYHistoryFragment extends BaseFragment {
    /**
     * Sent from the delete threads once the server call returns.
     */
    private final static int MSG_DELETE_OK = 0x222;
    private final static int MSG_DELETE_FAILURE = 0x333;
    private static final String TAG = MYHistoryFragment.class.getSimpleName();

    private static final int TIMEOUT = 0x21;

    private View view;

    private View emptyView;
    private TextView emptyTxt;
    /** 刷新控件 **/
    private PullToRefreshView refreshView;
    private ListView mListView;
    private HRRenCourseListFragmentAdapter adapter;
    /**
     * Set by a cast in onAttach, so the host must be a RecordsActivity, which also supplies the
     * wait dialog.
     */
    private RecordsActivity activity;
    private int currentPage = 1;
    /**
     * Updated only when a fetch returns flag "1".
     */
    private int totalPage;
    /**
     * Written by the worker and delete threads and read on the main thread in setData.
     */
    private HistoryRetVo historys;

    private CustomDelPopupWindow pop;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Unlike the getData codes, this one carries the page in msg.obj and skips setData
                // when the page is null.
                case 0x200:
                    historys = (HistoryRetVo) msg.obj;
                    if (historys != null) {
                        setData();
                    }
                    break;
                // Only a toast and stopping the indicator; the request thread keeps running, and a
                // reply that arrives later is still handled.
                case TIMEOUT:
                    PublicUtil.squareToast(getActivity(), LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
                            null, 0).show();
                    refreshView.onRefreshOrLoadComplete();
                    break;
                case MSG_DELETE_OK:
                    // The adapter change was posted to this handler before this message was sent,
                    // and the queue runs in order, so the item is already gone when the list is
                    // notified.
                    adapter.notifyDataSetChanged();
                    activity.dismissWaitDialog();
                    PublicUtil.showToast(getActivity(),
                            LanguageInfo.l_delete_success[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    break;
                case MSG_DELETE_FAILURE:
                    activity.dismissWaitDialog();
                    PublicUtil.showToast(getActivity(), LanguageInfo.l_delete_fail[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    break;
                // Reads the historys the worker just stored; totalPage was set before this code
                // was sent.
                case 589825: // request succeeded
                    setData();
                    handler.removeMessages(TIMEOUT);
                    break;
                case 589826: // request failed
                    handler.removeMessages(TIMEOUT);
                    refreshView.onRefreshOrLoadComplete();
                    rollbackPage();
                    break;
                case 589827: // no data
                    handler.removeMessages(TIMEOUT);
                    refreshView.onRefreshOrLoadComplete();
                    rollbackPage();
                    break;
                case 589828: // network unconnected
                    // Page 1 means a pull-to-refresh was running, so that mode is closed; a higher
                    // page means load-more was running.
                    if (currentPage == 1) {
                        refreshView.onRefreshComplete();
                    } else {
                        refreshView.onLoadComplete();
                    }
                    rollbackPage();
                    handler.removeMessages(TIMEOUT);
                    PublicUtil.squareToast(getActivity(), getResources().getString(R.string.network_unconnected), null,
                            0).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RecordsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myhistory_main, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mListView = (ListView) view.findViewById(R.id.pdlv);
        emptyView = view.findViewById(R.id.empty_layout);
        emptyTxt = (TextView) view.findViewById(R.id.emptyTxt);
        emptyTxt.setText(getResources().getString(R.string.noRecord));

        adapter = new HRRenCourseListFragmentAdapter(getActivity());
        mListView.setAdapter(adapter);

        // Created here because initListener attaches its delete listener right after.
        pop = new CustomDelPopupWindow(getActivity(), true);
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView, so refreshView is not null.
        refreshData();
    }

    public void initListener() {
        refreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // currentPage is set before the thread starts, and the worker reads it when it
                // runs.
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before fetching; a failed or empty reply steps it back in rollbackPage.
                currentPage++;
                getData();

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {

                // Returns true to consume the long press, so it is not also treated as a tap.
                pop.showPopupWindow(view, position);
                return true;
            }
        });

        pop.setOnPopupListener(new CustomDelPopupWindow.PopupListener() {
            // One UserBizImpl is created for the popup listener and shared by every delete thread
            // it starts.
            UserBiz biz = new UserBizImpl(getActivity());

            @Override
            public void delItem(View v, final int pos) {
                // The item is read on the main thread before the worker starts, so the thread
                // captures the vo instead of a position that could shift.
                final HistoryItemVo vo = adapter.getItem(pos);
                if (adapter == null || adapter.getCount() == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    activity.showWaitDialog();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Deletes the single record identified by its course id and type; the
                            // call runs off the main thread.
                            boolean flag = biz.deleteMyHistory(vo.getCOURSEID(), vo.getMTYPE());
                            if (flag) {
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

                }

            }

            @Override
            public void delAll(View v) {
                if (adapter == null || adapter.getCount() == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    activity.showWaitDialog();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Passing null for both id and type is the request used for deleting
                            // all history.
                            boolean flag = biz.deleteMyHistory(null, null);
                            if (flag) {
                                // Replaced with an empty result so a later setData does not show
                                // the deleted entries.
                                historys = new HistoryRetVo();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.reset();
                                    }
                                });
                                handler.sendEmptyMessage(MSG_DELETE_OK);
                            } else {
                                handler.sendEmptyMessage(MSG_DELETE_FAILURE);
                            }
                        }

                    }).start();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HistoryItemVo vo = adapter.getItem(position);
                // Type 16 has no detail screen; a tap on it only shows a "function not available"
                // toast.
                String category = vo.getMTYPE();// 1:课程;2:专题;3、4:视频;16:案例
                String courseId = vo.getCOURSEID();
                int purview = vo.getPURVIEW();

                // Only purview 1 opens anything; any other value shows a toast, with a separate
                // message for type 16.
                if (purview == 1) {

                    if ("1".equals(category)) {
                        Intent intent = new Intent(activity, CourseDetail.class);
                        Course course = new Course(1);// 资源类型
                        // The id must be numeric, because Long.parseLong throws
                        // NumberFormatException on any other text.
                        course.setId(Long.parseLong(courseId));// 资源ID
                        intent.putExtra("course", course);
                        startActivity(intent);
                    } else if ("2".equals(category)) {
                        Intent intent = new Intent(activity, TopicDetailActivity.class);
                        Course course = new Course(2);// 资源类型
                        course.setId(Long.parseLong(courseId));// 资源ID
                        intent.putExtra("course", course);
                        startActivity(intent);
                    } else if ("3".equals(category) || "4".equals(category)) {
                        Intent intent = new Intent(activity, VideoDetail.class);
                        Course course = new Course(3);// 资源类型
                        course.setId(Long.parseLong(courseId));// 资源ID
                        intent.putExtra("course", course);
                        startActivity(intent);
                    } else if ("16".equals(category)) {
                        Toast.makeText(mContext, getString(R.string.function_not), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    String msg = "16".equals(category) ? getString(R.string.l_cases_cancel_publish)
                            : getString(R.string.l_no_popedom);
                    PublicUtil.showToast(mContext, msg);
                }

            }
        });
    }

    public void refreshData() {
        requestData();
    }

    /**
     * 请求网络获取数据
     */
    private void requestData() {
        // Guards calls made before onCreateView has set the widget.
        if (refreshView != null) {
            refreshView.executeRefresh(true);
        }
    }

    private void rollbackPage() {
        // Never goes below 1; for example, a load-more that moved from page 2 to 3 and failed
        // returns to 2.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    private void setData() {
        // The adapter gets the page number along with the data; page 1 uses the widget overload
        // that also takes the result, "5" and the page count.
        adapter.refresh(historys, currentPage);
        if (currentPage == 1) {
            refreshView.onRefreshOrLoadComplete(historys, "5", currentPage, totalPage);
        } else {
            refreshView.onRefreshOrLoadComplete(currentPage, totalPage);
        }
        // The empty layout is shown whenever the adapter has no items.
        mListView.setEmptyView(emptyView);// 显示空页面

    }

    private void getData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserBiz biz = new UserBizImpl(activity);
                try {
                    historys = biz.getMyHistory(currentPage, 10);
                    Log.d("history", "getData=" + historys);
                    // No result and any exception are both reported as no data; flag "1" is
                    // success, and a flag that parses to 10009 is treated as no network.
                    if (historys == null) {
                        handler.sendEmptyMessage(589827);

                    } else if ("1".equals(historys.getFlag())) {
                        totalPage = historys.getTotalPage();
                        handler.sendEmptyMessage(589825);
                    } else if (10009 == PublicUtil.parseInt(historys.getFlag())) {
                        handler.sendEmptyMessage(589828);
                    } else {
                        handler.sendEmptyMessage(589826);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    handler.sendEmptyMessage(589827);
                }
            }
        }).start();
        // Posted right after the thread starts; any result code removes every pending TIMEOUT,
        // including those from earlier fetches.
        handler.sendEmptyMessageDelayed(TIMEOUT, 30 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes all queued messages and posted runnables, so none of them touch
            // views after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLanguageChange(int extra) {
        // Uses the LanguageInfo table rather than the R.string resource that was set at creation,
        // so the text follows the app's own language index.
        emptyTxt.setText(LanguageInfo.l_no_history[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
    }

}
