/*
 * A fragment that shows topics in a grid, first from a cached first page and then from the server,
 * with pull-to-refresh, paging and a classify filter handled by ClassifyHelper. onCreateView
 * builds the view once, wires the listeners and the broadcast receiver, then asks refreshView for
 * the cached map; mHandler restores that cache and starts a server refresh. Server answers arrive
 * as broadcasts that the receiver turns into mHandler messages, so all adapter and view updates go
 * through the handler. The static currentRootId/currentSecondId/isClassfy fields are shared by
 * every instance, while listArrived and totalPage are per instance.
 */
package com.huawei.it.ilearning.android.activity.topic;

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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.activity.course.ClassifyHelper;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.CacheList;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.Topic;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicMainActivity extends BaseFragment implements ClassifyHelper.OnConditionChange {
    private ClassifyHelper classifyHelper;

    /**
     * Re-applies the language-dependent text; the empty-list text is picked with
     * LanguageInfo.CURRENT_LANGUAGE_INDEX.
     */
    public void onLanguageChange(int languageIndex) {
        setStaticText(languageIndex);
    }

    private void setStaticText(int languageIndex) {
        // The helper only exists after initSelf, so a language change that comes before the view
        // is built skips the hint.
        if (classifyHelper != null) {
            classifyHelper.SetEditViewHint();
        }
        emptyTxt.setText(LanguageInfo.l_no_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
    }

    @Override
    public void onChange(int sort, long rootId, long secondId, int flag) {
        LogUtil.d("onChange topic " + flag);
        if (refreshView != null) {
            setCurrentClassifyIds(rootId, secondId);
            isClassfy = true;
            setBtnClassifyBackground(rootId);
            refreshView.executeRefresh(true);
        }
    }

    private void setBtnClassifyBackground(long rootId) {
        // A root id of -12 gets the default button image and any other value gets the chosen one,
        // the same test refreshClassifyStatus uses.
        if (rootId == -12L) {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_default);
        } else {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with result code 100 is handled: the returned search text goes into
        // the edit view, and if the intent asks for it, a click on the classify button is
        // simulated.
        if (requestCode == 1 && resultCode == 100) {
            classifyHelper.SetEditViewText(intent.getStringExtra("intent_search_content"));
            boolean onClickClassify = intent.getBooleanExtra("intent_onclick_classify", false);
            if (onClickClassify) {
                classifyHelper.btn_classfy.performClick();
            }
        }
    }

    @Override
    protected void forceRefresh() {
        super.forceRefresh();
        if (refreshView != null) {
            refreshView.executeRefresh(true);
        }
    }

    /**
     * Handler code for the no-need-refresh broadcast; as a case label in mHandler's switch it must
     * differ from TOPIC_LIST, 512 and MSG_TIMEOUT.
     */
    private static final int MSG_NO_NEED_REFRESH = 72758324;
    private Activity mContext;
    private CoursesBiz courseBiz;

    private TopicAdapter mAdapter;
    // Set by the first list answer; a cached list read before it is older and is not shown.
    private boolean listArrived = false;
    private ListGetDataReceiver mReceiver;
    private PullToRefreshView refreshView;
    private GridView list_topic;
    /**
     * Static, so the filter state is shared by every instance; onCreateView resets isClassfy to
     * false on the first build and onChange sets it to true.
     */
    public static boolean isClassfy = false;
    public static long currentRootId = 0;
    public static long currentSecondId = 0;
    // 调用的接口ID
    private static final int TOPIC_LIST = 18;
    private View emptyView;
    private TextView emptyTxt;
    /**
     * Starts at 1 and rises by one for each answer that holds more topics than its page size; only
     * the forced-refresh path resets it to 1. Example: three non-forced answers of 41 topics with
     * page size 40 leave it at 4.
     */
    int totalPage = 1;

    /**
     * Returns a new fragment on every call, not a shared instance.
     */
    public static TopicMainActivity getInstance() {
        TopicMainActivity tma = new TopicMainActivity();
        return tma;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter, the biz factory and the intents built later, all of which need an
        // Activity.
        this.mContext = activity;
    }

    /**
     * The root view is cached, so a later onCreateView hands back the same tree with its adapter
     * and data instead of loading again.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the receiver is registered again on reuse, because onDestroyView unregistered it.
        if (mView != null) {
            // 已经刷新过数据 , 此处不需要重新加载数据.
            register();
            return mView;
        }
        isClassfy = false;
        mView = inflater.inflate(R.layout.topic_main, container, false);
        // initSelf must come before initListener and requestData, because they use refreshView,
        // list_topic, mAdapter and classifyHelper, which it creates.
        initSelf(mView);
        initListener();
        requestData();
        classifyHelper.onInit(this, 0);
        return mView;
    }

    private void requestData() {
        // The "1" tag is the same one passed to executeRefresh and to onRefreshOrLoadComplete for
        // page 1.
        refreshView.executeRefreshForCacheMap("1", mHandler);
    }

    private void initSelf(View rootView) {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
        list_topic = (GridView) rootView.findViewById(R.id.list_topic);
        // The adapter starts with a null list and is filled later through refresh calls from
        // mHandler.
        mAdapter = new TopicAdapter(mContext, null);
        list_topic.setAdapter(mAdapter);
        courseBiz = CourseBizFactory.getInstance(mContext);
        // 当没有内容的时候，显示的内容
        emptyView = rootView.findViewById(R.id.empty_layout);
        emptyTxt = (TextView) rootView.findViewById(R.id.emptyTxt);

        classifyHelper = new ClassifyHelper(this, mContext, rootView);
    }

    private void initListener() {
        list_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A topic is marked with feature 1 when it is opened, and the grid is redrawn only
                // if that value changed.
                Course topic = mAdapter.getItem(position);
                if (topic.getFeature() != 1) {
                    topic.setFeature(1);
                    mAdapter.notifyDataSetChanged();
                }

                Intent intent = new Intent();
                intent.setClass(mContext, TopicDetailActivity.class);
                intent.putExtra("course", topic);
                startActivity(intent);
            }
        });
        register();
        refreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // Builds the filter from the helper's current ids and sort order and asks for the
                // first page with 40 topics a page. It then posts message 144469 to mHandler 20
                // seconds later, which onDestroyView clears if it is still pending.
                Course course = new Course(2);
                course.setRootId(classifyHelper.currentRootId);
                course.setSecondId(classifyHelper.currentSecondId);
                course.setSort(classifyHelper.getSortIndex());
                courseBiz.requestTopicListV2(course, mAdapter.loadingFirstPage(), 40, "");
                mHandler.sendEmptyMessageDelayed(144469, 20000L);
            }

            @Override
            public void onLoadMore() {
                // The same as onRefresh, but the page number comes from
                // mAdapter.loadingNextPage().
                Course course = new Course(2);
                course.setRootId(classifyHelper.currentRootId);
                course.setSecondId(classifyHelper.currentSecondId);
                course.setSort(classifyHelper.getSortIndex());
                courseBiz.requestTopicListV2(course, mAdapter.loadingNextPage(), 40, "");
                mHandler.sendEmptyMessageDelayed(144469, 20000L);
            }
        });

    }

    private void register() {
        // A new receiver is built on each call for the two topic actions, sharing this fragment's
        // handler, refresh view and adapter; onDestroyView unregisters it from
        // LocalBroadcastManager.
        String[] actions = new String[] { "com.huawei.action.topic.list", "action_topic_no_need_refresh" };
        mReceiver = new ListGetDataReceiver(this.getActivity(),mHandler, refreshView, mAdapter, actions);

        mReceiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {

            @Override
            public void onReceive(Intent intent) {
                String action = intent.getAction();
                // The list answer is repacked into a TOPIC_LIST message, with the list as obj and
                // baseMsg in the data bundle, so the adapter is only touched inside mHandler.
                if ("com.huawei.action.topic.list".equals(action)) {
                    BaseMsg b = (BaseMsg) intent.getSerializableExtra("baseMsg");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("baseMsg", b);
                    ArrayList<Topic> list = (ArrayList<Topic>) intent.getSerializableExtra("topicList");
                    Message message = mHandler.obtainMessage();
                    message.what = TOPIC_LIST;
                    message.obj = list;
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } else if ("action_topic_no_need_refresh".equals(action)) {
                    mHandler.sendEmptyMessage(MSG_NO_NEED_REFRESH);
                }
            }
        });

        classifyHelper.setReceiver();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOPIC_LIST: {
                    // Set before anything else so that a cache message handled later does not
                    // replace this newer server list.
                    listArrived = true;
                    Bundle data = msg.getData();
                    BaseMsg bm = (BaseMsg) data.getSerializable("baseMsg");
                    int currentPage = bm.getCurrentPage();
                    ArrayList<Course> list = (ArrayList<Course>) msg.obj;
                    // 当没有内容的时候，显示的内容
                    list_topic.setEmptyView(emptyView);

                    // On a forced refresh the adapter gets the list through refresh(list, false)
                    // and is set on the grid again, then the flag is cleared so later pages take
                    // the normal path.
                    if (needForceRefresh) {
                        totalPage = 1;
                        // More items than the page size means another page exists, so totalPage is
                        // raised by one and the list is copied before its last item is removed,
                        // leaving the received list unchanged.
                        if(list != null && list.size() > bm.getPageSize()){
                            final List<Course> tempList = new ArrayList<Course>(list);
                             tempList.remove(tempList.size() - 1);
                             totalPage++;
                             mAdapter.refresh(tempList, false);
                        }else{
                             mAdapter.refresh(list, false);
                        }
                        list_topic.setAdapter(mAdapter);
                        needForceRefresh = false;
                    } else {
                        if(list != null && list.size() > bm.getPageSize()){
                            final List<Course> tempList = new ArrayList<Course>(list);
                            tempList.remove(tempList.size() - 1);
                            totalPage++;
                            mAdapter.refresh(tempList);
                        }else{
                            mAdapter.refresh(list);
                        }
                    }
                    // Only page 1 passes the list together with the filter ids, sort index and
                    // classify name; later pages pass only the page counts.
                    if (currentPage == 1) {
                        String classifyName = classifyHelper.getClassifyTxt();
                        refreshView.onRefreshOrLoadComplete(currentPage, totalPage, list, "1", classifyHelper.currentRootId, classifyHelper.currentSecondId, classifyHelper.getSortIndex(), classifyName);
                    } else {
                        refreshView.onRefreshOrLoadComplete(currentPage, totalPage);
                    }

                    // Brings the button image and the static ids in line with the filter the
                    // helper used for this answer.
                    refreshClassifyStatus(classifyHelper.currentRootId, classifyHelper.currentSecondId);
                }
                    break;
                // 512 carries the cache lookup started by requestData. Only the first map entry is
                // read. An empty map, a null key or value, or a list answer already shown skips the restore, but the server
                // request below still runs.
                case 512:
                    @SuppressWarnings("unchecked")
                    HashMap<CacheList, List<Course>> map = (HashMap<CacheList, List<Course>>) msg.obj;
                    Set<Map.Entry<CacheList, List<Course>>> setCourse = map.entrySet();
                    Iterator<Map.Entry<CacheList, List<Course>>> iterator = setCourse.iterator();
                    CacheList cacheList = null;
                    List<Course> lstCourse = null;

                    if (iterator.hasNext()) {
                        Map.Entry<CacheList, List<Course>> entry = (Map.Entry<CacheList, List<Course>>) iterator.next();
                        cacheList = entry.getKey();
                        lstCourse = entry.getValue();
                    }
                    if (cacheList != null && lstCourse != null && !listArrived) {
                        // A missing or unparsable cached id becomes -12, which
                        // refreshClassifyStatus treats as the default filter and stores as 0.
                        long rootId = PublicUtil.parseLong(cacheList.getRootId(), -12L);
                        long secondId = PublicUtil.parseLong(cacheList.getSecondId(), -12L);
                        refreshClassifyStatus(rootId, secondId);
                        // 设置缓存的条件代码 , 让第一页在缓存后访问服务器时使用(第一次打开该应用, 排序用的默认的code , 如果使用者更改了排序条件, 那么缓存后请求首页数据, 条件就是缓存时使用的条件.)
                        classifyHelper.setCurrentIndex(rootId, secondId, cacheList.getClassifyName());
                        // The cached first page was asked for with 40 topics a page (onRefresh).
                        if(lstCourse != null && lstCourse.size() > 40){
                            final List<Course> tempList = new ArrayList<Course>(lstCourse);
                            tempList.remove(tempList.size() - 1);
                            totalPage++;
                            mAdapter.refresh(tempList);
                        }else{
                            mAdapter.refresh(lstCourse);
                        }
                    }
    
                    refreshView.executeRefresh("1");
                    break;
                case MSG_NO_NEED_REFRESH:
                    // Ends the refresh state without touching the adapter.
                    refreshView.onRefreshComplete();
                    break;
                case ListGetDataReceiver.MSG_TIMEOUT:
                    // The fragment may already be detached when the timeout arrives; the toast is
                    // then skipped, but the refresh state is still ended.
                    if (getActivity() != null) {
                        PublicUtil.squareToast(getActivity(), LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
                    }
                    refreshView.onRefreshOrLoadComplete();
                    break;

            }
        }

    };

    @Override
    public void refreshClassifyStatus(long rid, long sid) {
        if (rid == -12L) {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_default);
            resetCurrentClassifyIds(0L);
        } else {
            classifyHelper.btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
            setCurrentClassifyIds(rid, sid);
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver, drops every pending handler message including the delayed
        // 144469 ones, and shuts down the helper; any exception is printed so that teardown goes
        // on. mView is kept for reuse.
        super.onDestroyView();
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mHandler.removeCallbacksAndMessages(null);
            classifyHelper.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setCurrentClassifyIds(long rootId, long secondId) {
        currentRootId = rootId;
        if (rootId == -12L) {
            currentSecondId = 0;
        } else {
            currentSecondId = secondId;
        }
    }

    @Override
    protected void resetCurrentClassifyIds(long rootId) {
        currentRootId = rootId;
        currentSecondId = rootId;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("TopicMainActivity onPause");
    }
}
