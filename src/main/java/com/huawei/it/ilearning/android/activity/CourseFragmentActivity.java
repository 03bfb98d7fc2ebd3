/*
 * Shows a paged, filterable course list with pull-to-refresh and load-more, and opens a course or
 * a questionnaire screen on tap. Startup first asks the refresh view for a cached list, which
 * reaches the handler as message 512, and then refreshes from the network. Each pull or load-more
 * calls the course business object and posts a 20-second timeout message. A local broadcast
 * receiver turns list answers into COURSE_LIST messages, and the handler updates the adapter and
 * the refresh view and cancels the timeout. The filter ids are kept in static fields shared by
 * every instance.
 */
package com.huawei.it.ilearning.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.ClassifyHelper;
import com.huawei.it.ilearning.android.activity.course.CourseAdapter;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.CacheList;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

import huawei.ilearning.apps.special.HRQuestionnaireStartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A fragment that also receives filter changes from ClassifyHelper through onChange.
 */
public class CourseFragmentActivity extends BaseFragment implements AdapterView.OnItemClickListener,
        ClassifyHelper.OnConditionChange {
    private View mView;
    private Activity mContext;
    /**
     * Static, so a later instance or other code reads the last filter chosen here; set only
     * through setCurrentClassifyIds and resetCurrentClassifyIds.
     */
    public static long currentRootId = 0;
    public static long currentSecondId = 0;
    public static boolean isClassfy = false;
    private static final int COURSE_LIST = 17;
    private static final int MSG_NO_NEED_REFRESH = 5457255;
    private PullToRefreshView refreshView;
    private CourseAdapter mAdapter = null;
    private ArrayList<Course> datas = new ArrayList<Course>();
    // Set by the first list answer; a cached list read before it is older and is not shown.
    private boolean listArrived = false;
    private ListGetDataReceiver mReceiver;
    private ListView courseListView;
    private CoursesBiz courseBiz;
    private ClassifyHelper classifyHelper;

    /**
     * Every list, cache, timeout and no-refresh event is funnelled through this main-thread
     * handler, so adapter and view updates never run on the receiver's or a worker's thread.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked") @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case COURSE_LIST:
                    listArrived = true;
                    ArrayList<Course> courses = (ArrayList<Course>) msg.obj;
                    Bundle data = msg.getData();
                    BaseMsg bm = (BaseMsg) data.getSerializable("baseMsg");
                    // totalPage starts equal to currPage, which tells the refresh view there is no
                    // further page unless the check below finds an extra item.
                    int currPage = bm.getCurrentPage();
                    int totalPage = currPage;
                    // one extra item beyond the page size means there is a next page
                    if (courses != null && courses.size() > bm.getPageSize()) {
                        // With a page size of 10 and 11 courses on page 2, the 11th is dropped and
                        // totalPage becomes 3, so load-more stays open; with exactly 10 courses
                        // totalPage stays 2.
                        courses.remove(courses.size() - 1);
                        totalPage = totalPage + 1;
                    }
                    // When needForceRefresh is set, the adapter is refreshed with false and
                    // re-attached to the list, and the flag is cleared so that only the next
                    // answer takes this path.
                    if (needForceRefresh) {
                        mAdapter.refresh(courses,false);
                        courseListView.setAdapter(mAdapter);
                        needForceRefresh=false;
                    } else {
                        mAdapter.refresh(courses);
                    }
                    // Only the first page hands the refresh view the courses together with the
                    // current filter ids, sort index and filter text; later pages report only the
                    // page counters.
                    if (currPage == 1) {
                        String classifyName = classifyHelper.getClassifyTxt();
                        refreshView.onRefreshOrLoadComplete(currPage, totalPage, courses, "2",
                                classifyHelper.currentRootId, classifyHelper.currentSecondId,classifyHelper.getSortIndex(), classifyName);
                    } else {
                        refreshView.onRefreshOrLoadComplete(currPage, totalPage);
                    }
                    refreshClassifyStatus(classifyHelper.currentRootId, classifyHelper.currentSecondId);
                    courseListView.setEmptyView(emptyView);
                    // Removes every pending timeout, including those posted by earlier pulls, so
                    // no timeout toast follows a list that did arrive.
                    mHandler.removeMessages(144469);
                    break;
                // Timeout posted 20 seconds after a request: shows a toast when the fragment is
                // still attached and ends the refresh or load spinner.
                case 144469:
                    if (mContext != null)
                        PublicUtil
                                .squareToast(mContext, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
                                        null, Toast.LENGTH_SHORT).show();
                    courseListView.setEmptyView(emptyView);
                    refreshView.onRefreshOrLoadComplete();
                    break;
                // Cached result from requestData; only the first map entry is read, and an empty
                // map or null key or list, or a list answer already shown, falls back to a plain refresh.
                case 512:
                    // The map comes from executeRefreshForCacheMap, called in requestData.
                    HashMap<CacheList, List<Course>> cacheMap = (HashMap<CacheList, List<Course>>) msg.obj;
                    Set<Map.Entry<CacheList, List<Course>>> entrySet = cacheMap.entrySet();
                    CacheList cache = null;
                    List<Course> list = null;
                    Iterator<Map.Entry<CacheList, List<Course>>> iterator = entrySet.iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<CacheList, List<Course>> entry = iterator.next();
                        cache = entry.getKey();// 缓存条件
                        list = entry.getValue();// 缓存列表
                    }
                    if (cache == null || list == null || listArrived) {
                        refreshView.executeRefresh("2");
                        break;
                    }
                    // 改变顶部的筛选按钮状态
                    String rootId = cache.getRootId();
                    String secondId = cache.getSecondId();
                    String classifyName = cache.getClassifyName();
                    // An id that can't be parsed becomes -12, which refreshClassifyStatus treats
                    // as no filter chosen.
                    long rid = PublicUtil.parseLong(rootId, -12L);
                    long sid = PublicUtil.parseLong(secondId, -12L);
                    refreshClassifyStatus(rid, sid);
                    // 改变当前缓存的筛选条件
                    classifyHelper.setCurrentIndex(rid, sid, classifyName);
                    mAdapter.refresh(list);
                    // The cached list is shown first and a network refresh then runs, so its
                    // COURSE_LIST answer replaces the cached data.
                    refreshView.executeRefresh("2");
                    break;
                case MSG_NO_NEED_REFRESH:
                    refreshView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * -12 resets both static ids to 0, unlike setCurrentClassifyIds, which would store -12 as the
     * root id.
     */
    @Override public void refreshClassifyStatus(long rid, long sid) {
        if (rid == -12L) {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_default);
            resetCurrentClassifyIds(0L);
        } else {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
            setCurrentClassifyIds(rid, sid);
        }
    }

    /**
     * Returns a new fragment on each call.
     */
    public static CourseFragmentActivity getInstance() {
        CourseFragmentActivity courseFragmentActivity = new CourseFragmentActivity();
        return courseFragmentActivity;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so only the receivers are registered
        // again, because onDestroyView unregistered them; the rest of the setup and the first load
        // run once.
        if (mView != null) {
            register();
        } else {
            mView = inflater.inflate(R.layout.course_main, container, false);
            isClassfy = false;
            initSelf(mView);
            classifyHelper.onInit(this, 1);
        }
        return mView;
    }

    private LinearLayout emptyView;
    private TextView emptyTxt;

    /**
     * classifyHelper must be built before initListener, because register calls
     * classifyHelper.setReceiver; requestData runs last, when the adapter and the handler are
     * ready.
     */
    private void initSelf(View root) {
        courseBiz = CourseBizFactory.getInstance(mContext);
        courseListView = (ListView) root.findViewById(R.id.course_list);
        refreshView = (PullToRefreshView) root.findViewById(R.id.main_pull_refresh_view);
        emptyView = (LinearLayout) root.findViewById(R.id.empty_Layout);
        emptyTxt = (TextView) root.findViewById(R.id.emptyTxt);//设置空文字
        classifyHelper = new ClassifyHelper(this, mContext, root);//筛选控件

        // The adapter is given the datas list; refresh calls on the adapter replace what it shows.
        mAdapter = new CourseAdapter(mContext, datas);
        courseListView.setAdapter(mAdapter);
        courseListView.setOnItemClickListener(this);

        initListener();
        requestData();
    }

    private void initListener() {
        refreshView.setPullListener(new PullToRefreshView.onPullListener() {
            // Always asks again from the first page with the current filter and sort; the trailing
            // empty string is passed to requestCourseListV2 unchanged.
            @Override public void onRefresh() {
                if (courseBiz != null) {
                    Course course = new Course(1);
                    course.setRootId(classifyHelper.currentRootId);
                    course.setSecondId(classifyHelper.currentSecondId);
                    course.setSort(classifyHelper.getSortIndex());
                    courseBiz.requestCourseListV2(course, mAdapter.loadingFirstPage(),
                            mAdapter.getPageSize(), "");
                    mHandler.sendEmptyMessageDelayed(144469, 20000L);
                }
            }


            @Override
            public void onLoadMore() {
                if (courseBiz != null) {
                    Course course = new Course(1);
                    // The adapter moves its own page counter forward, and the page number it
                    // returns is what the request sends.
                    int currPage = mAdapter.loadingNextPage();
                    course.setRootId(classifyHelper.currentRootId);
                    course.setSecondId(classifyHelper.currentSecondId);
                    course.setSort(classifyHelper.getSortIndex());
                    courseBiz.requestCourseListV2(course, currPage,
                            mAdapter.getPageSize(), "");
                    mHandler.sendEmptyMessageDelayed(144469, 20000L);
                }
            }
        });
        register();
    }

    /**
     * Builds a new receiver on each call; onDestroyView unregisters it, which keeps one receiver
     * for each created view.
     */
    private void register() {
        String[] actions = {"com.huawei.action.course.list",
                "action_course_no_need_refresh"};
        mReceiver = new ListGetDataReceiver(getActivity(), mHandler, refreshView, mAdapter, actions);
        mReceiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {

            @Override
            public void onReceive(Intent intent) {
                String action = intent.getAction();
                if ("com.huawei.action.course.list".equals(action)) {
                    BaseMsg baseMsg = (BaseMsg) intent.getSerializableExtra("baseMsg");
                    Bundle bundle = new Bundle();//考虑到如果动态设置字段，加入到bundle中;
                    bundle.putSerializable("baseMsg", baseMsg);
                    // Extras are copied into a Message so that the list is handled on the
                    // handler's thread; the handler reads baseMsg from the bundle and expects it
                    // to be present.
                    @SuppressWarnings("unchecked") ArrayList<Course> courses = (ArrayList<Course>) intent.getSerializableExtra("courselist");
                    Message msg = mHandler.obtainMessage();
                    msg.what = COURSE_LIST;
                    msg.obj = courses;
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } else if ("action_course_no_need_refresh".equals(action)) {
                    mHandler.sendEmptyMessage(MSG_NO_NEED_REFRESH);
                }
            }


        });
        classifyHelper.setReceiver();
    }


    /**
     * The cache map reaches mHandler as message 512, and that case always ends by starting a
     * network refresh.
     */
    private void requestData() {
        refreshView.executeRefreshForCacheMap("2", mHandler);
    }

    @Override public void onLanguageChange(int language_index) {
        setText(language_index);
    }

    /**
     * Runs only after onCreateView has set emptyTxt; the null check guards only classifyHelper.
     */
    private void setText(int language_index) {
        if (classifyHelper != null)
            classifyHelper.SetEditViewHint();
        emptyTxt.setText(LanguageInfo.l_no_course[language_index]);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 100 carries search text back into the filter bar and may
        // reopen the filter panel by simulating a click.
        if (requestCode == 1 && resultCode == 100) {
            classifyHelper.SetEditViewText(data.getStringExtra("intent_search_content"));
            boolean onClickClassify = data.getBooleanExtra("intent_onclick_classify", false);
            if (onClickClassify)
                classifyHelper.btn_classfy.performClick();
        }
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the receiver and drops every queued message, so that a pending timeout or list
     * message can't touch a view that is gone; exceptions are only printed, so teardown never
     * throws.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            classifyHelper.onDestroy();
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new filter or sort stores the ids, updates the button look and starts a forced refresh,
     * whose first-page request reads the ids from classifyHelper.
     */
    @Override public void onChange(int sort, long rootId, long secondId, int flag) {
        LogUtil.d("onChange course " + flag);
        if (refreshView != null) {
            isClassfy = true;
            setCurrentClassifyIds(rootId, secondId);//当前筛选条件的两个Id
            setBtnClassifyBackground(rootId);//设置筛选按钮背景
            refreshView.executeRefresh(true);//执行刷新
        }
    }

    private void setBtnClassifyBackground(long rootId) {
        if (rootId == -12L) {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_default);
        } else {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
        }
    }

    /**
     * A root id of -12 forces the second id to 0, so no second-level filter stays without a root.
     */
    @Override protected void setCurrentClassifyIds(long rootId, long secondId) {
        currentRootId = rootId;
        if (rootId == -12L) {
            currentSecondId = 0;
        } else {
            currentSecondId = secondId;
        }
    }

    @Override protected void resetCurrentClassifyIds(long value) {
        currentRootId = value;
        currentSecondId = value;
    }

    /**
     * The course with id 10001 opens the questionnaire screen instead of the details; any other
     * course gets feature 1 and a redraw before CourseDetail is opened with the course attached.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Course course = mAdapter.getItem(position);
        if (course.getId() == PublicUtil.parseLong("10001", -1L)){
            Intent intent=new Intent(getActivity(),HRQuestionnaireStartActivity.class);
            startActivity(intent);
        } else {
            if (course.getFeature() != 1) {
                course.setFeature(1);
                mAdapter.notifyDataSetChanged();
            }
            Intent intent = new Intent(mContext, CourseDetail.class);
            intent.putExtra("course", course);
            startActivity(intent);
        }
    }

    /**
     * Skips the refresh when the view has not been created yet.
     */
    @Override protected void forceRefresh() {
        super.forceRefresh();
        if(refreshView!=null) {
            refreshView.executeRefresh(true);
        }
    }
}
