/*
 * Shows a course's table of contents as a grouped list of chapters and sub-sections, and tracks
 * how many sections the user has learned. doRequestCourseTopic asks V2CourseService for the
 * contents; the callback passes the response's data object to handlerResult, which rebuilds the
 * grouped list for the adapter and a flat play list, and reports progress to the bottom bar
 * through OnDataCompletedListener. Tapping an item, or the bottom progress bar, opens that entry
 * through OnClickUtils with its index in the flat list and marks it learned locally. Data that
 * arrives before the view exists is held and applied in onViewCreated.
 */
package com.huawei.it.ilearning.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.course.CurriculumDetailsActivity;
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.adapter.CurriculumCatalogAdapter;
import com.huawei.it.ilearning.course.widget.OnClickUtils;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.DBUtil;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.video.entity.V2VideoPlayHistoryLast;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 目录界面
 */

public class V2CourseTocFragment extends AppSupportFragment {

    /**
     * Set by doRequestCourseTopic and read in the callback's onFinish, so a request started by a
     * pull-to-refresh can end the activity's refresh indicator.
     */
    private boolean isNeedStopRefresh = false;

    private CurriculumCatalogAdapter adapter;
    private RecyclerView listview;
    private static final String TAG = "V2CourseTocFragment";
    private View view;
    /**
     * True only when some but not all sections are learned; setOnButtonEvent then tries to resume
     * from the play history before falling back to the first unlearned entry.
     */
    private boolean isContinue;
    /**
     * Top-level entries as shown by the adapter; "dir" entries carry their children in
     * subSectionList. Null until the first response is handled.
     */
    public ArrayList<V2CourseChaptersEntity> list;
    private int courseId;
    /**
     * Filled by seekToPlayHistory from the newest play-history row and matched against entries'
     * sectionId in setOnButtonEvent.
     */
    private String sectionId;
    private OnDataCompletedListener dataCompletedListener;
    /**
     * Server counts, later raised by updateStatus as entries are opened, so onResume can show
     * progress that changed while another screen was open.
     */
    private int mSectionTotalCount;
    private int mSectionLearnedCount;

    private String w3Count;
    private V2DetailBottomToc bottomToc;

    /**
     * When false, taps on items and on the progress bar open nothing.
     */
    private boolean isAuth = true;
    private OnRecyclerViewScrollListener recyclerViewScrollListener;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Flat play order: each non-"dir" top-level entry followed by its children, so a "dir" entry
     * contributes only its children. It holds the same objects as list, which setActivity relies
     * on.
     */
    private ArrayList<V2CourseChaptersEntity> totalChapater = new ArrayList<V2CourseChaptersEntity>();
    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public V2CourseTocFragment() {

    }

    public V2CourseTocFragment(V2DetailBottomToc bottomToc) {
        this.bottomToc = bottomToc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so later onCreateView calls reuse it; setAdapter
        // below still runs each time and builds a new adapter over the current list.
        if (view == null) {
            view = inflater.inflate(R.layout.curriculum_catalogue, null);
            // Requires arguments; a missing "courseId" reads as 0, and doRequestCourseTopic then
            // shows the no-data state instead of requesting.
            courseId = getArguments().getInt("courseId");
            setViews();
            setListener();

            // setViews and setListener must run before this wrapping, because they search and use
            // the inflated layout itself.
            view = buildLoadingView(view);
        }
        // The account name is kept for seekToPlayHistory, which filters play-history rows by it.
        w3Count = Session.getSession().getUserInfo().getW3HuaweiAccount();
        fillDataToView();
        setAdapter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays a response that handlerResult stored while view was still null.
        if (isNeedInitData) {
            handlerResult(mTocJsonData);
            isNeedInitData = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any stored response, so it is not applied a second time when the kept view is
        // attached again.
        isNeedInitData = false;
    }

    /**
     * Recomputes progress from the counters, which updateStatus may have raised while the user was
     * on a page opened from this list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (dataCompletedListener != null) {
                // Same three cases as handlerResult: none learned gives 0, all learned gives 100,
                // anything else gives the truncated percentage.
                if (mSectionLearnedCount == 0) {
                    dataCompletedListener.setData(0, 0);
                    isContinue = false;
                } else if (mSectionTotalCount == mSectionLearnedCount && mSectionTotalCount != 0) {
                    dataCompletedListener.setData(100, 100);
                    isContinue = false;
                    //全部学习完成时通知学习记录页面刷新
                    Intent intent = new Intent("com.huawei.it.ilearning.records.V2MyLearningRecordActivity");
                    // Tells the learning-records screen to refresh through a local broadcast whose
                    // action is the string above.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                } else {
                    isContinue = true;

                    // Float division, then truncation: 3 of 8 learned gives 0.375 times 100, which
                    // is 37.5, reported as 37.
                    int progress = (int) (((float) mSectionLearnedCount / (float) mSectionTotalCount) * 100);
                    dataCompletedListener.setData(progress, progress);
                }
            }
        }
    }

    /**
     * Page 1 is always requested; the flag decides whether onFinish stops the activity's refresh
     * indicator.
     */
    public void doRequestCourseTopic(boolean isNeedStopRefresh) {
        this.isNeedStopRefresh = isNeedStopRefresh;

        // A course id of 0 means no id was supplied, so the no-data view is shown without a
        // network call.
        if (courseId != 0) {
            V2CourseService.getCourseToc(getActivity(), 1, callback, courseId);
        } else {
            showNoData();
        }
    }

    /**
     * Same request without the no-data fallback; it leaves isNeedStopRefresh as the last call set
     * it.
     */
    private void doRequestCourseTopicBackground() {
        if (courseId != 0) {
            V2CourseService.getCourseToc(getActivity(), 1, callback, courseId);
        }
    }

    /**
     * Response held by handlerResult while view is null, applied later by onViewCreated.
     */
    JSONObject mTocJsonData;//目录数据
    private boolean isNeedInitData = false;
    /**
     * Shared by both request methods; each outcome switches the loading view to content, empty,
     * error or no-network state.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            try {
                // Empty or missing text, a response without a "data" object, and a parse failure
                // all end in the no-data view.
                if (EmptyHelper.isNotEmptyOrNotNull(jsonResult)) {
                    JSONObject data = new JSONObject(jsonResult).optJSONObject("data");
                    if (data != null) {
                        handlerResult(data);
                    } else {
                        showNoData();
                        LogTools.p(TAG, "get Course data ");
                    }
                } else {
                    showNoData();
                    LogTools.p(TAG, "get Course Defail empty ,");
                }
            } catch (Exception e) {
                showNoData();
                LogTools.p(TAG, "get Course error e:" + e.toString());
            }
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity entity) {
        }

        @Override
        public void onFinish(int requestCode) {
            // Runs after success or failure; the refresh indicator is stopped only on the course
            // details activity and only for refresh-started requests.
            if (getActivity() instanceof CurriculumDetailsActivity && isNeedStopRefresh) {
                ((CurriculumDetailsActivity) getActivity()).setRefreshing(false);
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            showRequestException();
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

    };


    /**
     * cPos -1 means the top-level entry at gPos itself; otherwise the child at cPos inside it.
     */
    private void setActivity(int gPos, int cPos) {
        int selfPos = -1;
        if (cPos == -1) {
            // indexOf finds the tapped entry in the flat play list, which works because
            // handlerResult put the same objects in both lists.
            selfPos = totalChapater.indexOf(list.get(gPos));
        } else {
            selfPos = totalChapater.indexOf(list.get(gPos).subSectionList.get(cPos));
        }
        // The flat list and the entry's index are passed on, so the opened page can step through
        // the whole course in order.
        OnClickUtils.setactity(mContext, totalChapater, courseId,selfPos,false);
    }

    private void setAdapter() {

        // May run before any response, with list still null; handlerResult later refreshes this
        // adapter with the parsed list.
        adapter = new CurriculumCatalogAdapter(getActivity(), list);
        adapter.setOnItemClickListener(new CurriculumCatalogAdapter.OnItemClickListener() {
            @Override
            public void groupClick(int gPos, boolean isExpand) {
                // Expanding or collapsing a group also scrolls the list so the group stays in
                // view.
                moveToPosition(gPos, isExpand);
            }

            @Override
            public void itemClick(int gPos, int cPos) {
                // Opens the entry first, then marks it learned and raises the local learned count.
                if (isAuth) {
                    setActivity(gPos, cPos);
                    updateStatus(gPos, cPos);
                } else {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                }
            }
        });
        // Reuses the layout manager made in setViews, which moveToPosition queries for visible
        // positions.
        listview.setLayoutManager(mLinearLayoutManager);
        listview.setAdapter(adapter);


    }

    /**
     * Treated as the top when the list does not exist yet, or when its vertical scroll offset is
     * 0.
     */
    public boolean isTop() {
        if (listview == null) {
            return true;
        }
        if (listview.computeVerticalScrollOffset() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 滚动到指定位置
     */
    private void moveToPosition(int position, boolean isExpand) {
        mLinearLayoutManager.findFirstVisibleItemPosition();
        // Expanding the last completely visible group nudges the list down so part of its children
        // show; any other tap scrolls the group into view.
        int lastItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (position == lastItem && isExpand) {
            // Three quarters of dip2px for 60: if that returns 120 pixels, the list scrolls by 90.
            int MovePoint = (int) (DisplayUtils.dip2px(getActivity(), 60f) * 0.75);
            listview.scrollBy(0, MovePoint);
        } else {
            listview.scrollToPosition(position);
        }
    }

    private void setListener() {
        if (getActivity() instanceof CurriculumDetailsActivity) {
            // The bottom table-of-contents fragment is expected at index 1 of the activity's
            // follow list; with fewer than two entries no progress-bar handler is set.
            List<AppSupportFragment> list = ((CurriculumDetailsActivity) getActivity()).getFollowList();
            if (list != null && list.size() >= 2) {
                ((V2DetailBottomToc) list.get(1)).setProgressClickListener(new V2DetailBottomToc.TocProgressClickListener() {
                    //底部进度条点击事件
                    @Override
                    public void onClick() {
                        setOnButtonEvent();
                    }

                });
            }
        }
        // Each scroll reports whether the list is back at its top, using the same test as isTop.
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerViewScrollListener != null) {
                    recyclerViewScrollListener.onScroll(listview.computeVerticalScrollOffset() == 0);
                }
            }
        });
    }

    public interface OnRecyclerViewScrollListener {
        void onScroll(boolean isTop);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener l) {
        recyclerViewScrollListener = l;
    }

    /**
     * 目录tab,底部进度条点击
     */
    private void setOnButtonEvent() {
        // Nothing happens before data has arrived, without an adapter, or without authorisation.
        if (EmptyHelper.isEmpty(list) || adapter == null || !isAuth) return;
        //如果有上次学习记录，则跳转到上次学习的章节
        if (isContinue && seekToPlayHistory()) {
            //遍历寻找到上次播放的章节和节，并设置播放
            for (int i = 0; i < list.size(); i++) {
                // Resume search: a non-"dir" top entry matches by its own sectionId, a "dir" entry
                // by any child's sectionId, and the first match is opened.
                V2CourseChaptersEntity v2gc = adapter.getItem(i);
                if (!"dir".equals(v2gc.resourceType)) {
                    if (v2gc.sectionId.equals(sectionId)) {
                        //最近一次播放的课程章节存在
                        setActivity(i, -1);
                        updateStatus(i, -1);
                        return;
                    }
                } else {
                    if (v2gc.subSectionList != null) {
                        for (int j = 0; j < v2gc.subSectionList.size(); j++) {
                            V2CourseChaptersEntity v2cc = v2gc.subSectionList.get(j);
                            if (v2cc.sectionId.equals(sectionId)) {
                                //最近一次播放的课程章节存在
                                setActivity(i, j);
                                updateStatus(i, j);
                                return;
                            }
                        }
                    }
                }

            }
        }
        //如果上次学习的课程或者章节不存在，则跳转到第一个未学习的课程或者章节栏
        for (int i = 0; i < list.size(); i++) {
            // Fallback: opens the first entry with islearned 0, checking non-"dir" entries
            // themselves and "dir" entries through their children, in list order.
            V2CourseChaptersEntity v2gc = adapter.getItem(i);

            if (!"dir".equals(v2gc.resourceType)) {
                if (v2gc.islearned == 0) {
                    setActivity(i, -1);
                    updateStatus(i, -1);
                    return;
                }
            } else {

                for (int j = 0; j < v2gc.subSectionList.size(); j++) {
                    V2CourseChaptersEntity v2cc = v2gc.subSectionList.get(j);
                    if (v2gc.subSectionList != null && v2cc.islearned == 0) {
                        setActivity(i, j);
                        updateStatus(i, j);
                        return;
                    }
                }
            }
        }
        //如果上面都没有则从头开始播放
        V2CourseChaptersEntity v2gc = adapter.getItem(0);
        // When everything is learned, playback restarts at the first entry, or at the first child
        // when it is a "dir".
        if (v2gc != null) {
            // The count is raised and capped at the total directly, without updateStatus, so here
            // no islearned flag changes.
            mSectionLearnedCount++;
            if (mSectionLearnedCount > mSectionTotalCount) {
                mSectionLearnedCount = mSectionTotalCount;
            }
            if (!"dir".equals(v2gc.resourceType)) {
                setActivity(0, -1);
            } else {
                setActivity(0, 0);
            }
        }
    }


    /**
     * Must run before setListener and setAdapter, which both use listview.
     */
    private void setViews() {
        listview = (RecyclerView) view.findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
    }

    @Override
    public void fillDataToView() {
    }


    @Override
    public void beginLoadDataFromService(int loadType) {
    }

    public void setDataCompletedListener(OnDataCompletedListener dataCompletedListener) {
        this.dataCompletedListener = dataCompletedListener;
        // The contents may have answered before the bottom bar set its listener: their counts go on at once, as in onResume.
        if (list != null && dataCompletedListener != null) {
            int progress = mSectionLearnedCount == 0 ? 0 : (int) (((float) mSectionLearnedCount / (float) mSectionTotalCount) * 100);
            dataCompletedListener.setData(progress, progress);
        }
    }

    /**
     * Both values get the same percentage at every call site in this class.
     */
    public interface OnDataCompletedListener {
        void setData(int prostatus0, int prostatus);
    }

    /**
     * Retrying from the no-network or error views repeats the request without touching the refresh
     * indicator.
     */
    @Override
    public void onNetworkDisableTry() {
        doRequestCourseTopic(false);
    }

    @Override
    public void onRequestExceptionTry() {
        doRequestCourseTopic(false);
    }

    public void handlerResult(JSONObject data) {
        // Called before onCreateView: the data is stored and onViewCreated applies it once the
        // view exists.
        if (view == null) {
            mTocJsonData = data;
            isNeedInitData = true;
            return;
        }
        if (data != null) {
            // optInt yields 0 for missing keys, so a response without counts reports 0 progress.
            int sectionTotalCount = data.optInt("sectionTotalCount");
            int sectionLearnedCount = data.optInt("sectionLearnedCount");
            mSectionTotalCount = sectionTotalCount;
            mSectionLearnedCount = sectionLearnedCount;
            //当所学章节为0时
            if (sectionLearnedCount == 0) {
                if (dataCompletedListener != null) {
                    dataCompletedListener.setData(0, 0);
                }
                isContinue = false;
            } else if (sectionTotalCount == sectionLearnedCount && sectionTotalCount != 0) {
                //当所有知识点全部学习完成时
                if (dataCompletedListener != null) {
                    dataCompletedListener.setData(100, 100);
                }
                isContinue = false;
            } else {
                isContinue = true;
                // Reached only with some sections learned but a different total; for example 5 of
                // 10 gives 50.
                int progress = (int) (((float) sectionLearnedCount / (float) sectionTotalCount) * 100);
                if (dataCompletedListener != null) {
                    dataCompletedListener.setData(progress, progress);
                }
            }
            // The grouped list and the flat play list are rebuilt from scratch on every response.
            list = new ArrayList<>();
            totalChapater.clear();
            JSONArray array = data.optJSONArray("sectionList");

            // A missing "sectionList" leaves both lists empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj2 = array.optJSONObject(i);
                V2CourseChaptersEntity v2c = new V2CourseChaptersEntity();
                v2c.sectionJb = obj2.optInt("sectionJb");
                v2c.sectionId = obj2.optString("sectionId");
                v2c.sectionName = obj2.optString("sectionName");
                v2c.sectionValidflag = obj2.optInt("sectionValidflag");
                v2c.relationId = obj2.optString("relationId");
                v2c.resourceId = obj2.optString("resourceId");
                v2c.resourceType = obj2.optString("resourceType");
                v2c.resourceName = obj2.optString("resourceName");
                v2c.rank = obj2.optInt("rank");
                v2c.documentValue = obj2.optString("documentValue");
                v2c.pictureValue = obj2.optString("pictureValue");
                v2c.textValue = obj2.optString("textValue");
                v2c.videoValue = obj2.optString("videoValue");
                v2c.zipValue = obj2.optString("zipValue");
                v2c.testValue = obj2.optString("testValue");
                v2c.creationDate = obj2.optString("creationDate");
                v2c.lastUpdateDate = obj2.optString("lastUpdateDate");
                v2c.rowIdx = obj2.optInt("rowIdx");
                v2c.creationUserCN = obj2.optString("creationUserCN");
                v2c.lastUpdateUserCN = obj2.optString("lastUpdateUserCN");
                v2c.islearned = obj2.optInt("islearned");
                v2c.documentUrl = obj2.optString("documentUrl");
                // The numeric course id is stored as text on every entry.
                v2c.courseId = "" + courseId;
                // "dir" entries only group children and are left out of the play order; their
                // children are added below.
                if (!"dir".equals(v2c.resourceType)) totalChapater.add(v2c);
                // Only one level of nesting is read; lists inside a child are ignored.
                if (obj2.has("subSectionList")) {
                    JSONArray arraySub = obj2.optJSONArray("subSectionList");
                    if (arraySub != null && arraySub.length() > 0) {
                        List<V2CourseChaptersEntity> subchapters = new ArrayList<V2CourseChaptersEntity>();
                        for (int j = 0; j < arraySub.length(); j++) {
                            JSONObject obj3 = arraySub.optJSONObject(j);
                            V2CourseChaptersEntity v2cSub = new V2CourseChaptersEntity();
                            v2cSub.sectionJb = obj3.optInt("sectionJb");
                            v2cSub.sectionId = obj3.optString("sectionId");
                            v2cSub.sectionName = obj3.optString("sectionName");
                            v2cSub.sectionValidflag = obj3.optInt("sectionValidflag");
                            v2cSub.relationId = obj3.optString("relationId");
                            v2cSub.resourceId = obj3.optString("resourceId");
                            v2cSub.resourceType = obj3.optString("resourceType");
                            v2cSub.resourceName = obj3.optString("resourceName");
                            v2cSub.rank = obj3.optInt("rank");
                            v2cSub.documentValue = obj3.optString("documentValue");
                            v2cSub.pictureValue = obj3.optString("pictureValue");
                            v2cSub.textValue = obj3.optString("textValue");
                            v2cSub.videoValue = obj3.optString("videoValue");
                            v2cSub.zipValue = obj3.optString("zipValue");
                            v2cSub.testValue = obj3.optString("testValue");
                            v2cSub.creationDate = obj3.optString("creationDate");
                            v2cSub.lastUpdateDate = obj3.optString("lastUpdateDate");
                            v2cSub.rowIdx = obj3.optInt("rowIdx");
                            v2cSub.creationUserCN = obj3.optString("creationUserCN");
                            v2cSub.lastUpdateUserCN = obj3.optString("lastUpdateUserCN");
                            v2cSub.islearned = obj3.optInt("islearned");
                            v2cSub.documentUrl = obj3.optString("documentUrl");
                            v2cSub.courseId = "" + courseId;
                            subchapters.add(v2cSub);
                            totalChapater.add(v2cSub);
                        }
                        // The children replace whatever the new entry's subSectionList held, and
                        // are already in the flat list in the same order.
                        v2c.subSectionList.clear();
                        v2c.subSectionList.addAll(subchapters);
                    }
                }
                list.add(v2c);
            }

            // Guards the case where the response arrives before onCreateView has created an
            // adapter.
            if (adapter == null) {
                setAdapter();
            }
            adapter.refresh(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void notify(String jsonResult) {

    }


    /**
     * 继续学习，校验是否存在播放记录
     */
    private boolean seekToPlayHistory() {
        // Returns true only when a history row was found and read; no rows, or any exception while
        // opening or querying, gives false.
        boolean isExist = true;
        DBUtil dbUtil = null;
        try {
            dbUtil = new DBUtil(mContext, V2VideoPlayHistoryLast.class);
            dbUtil.open();
            // Rows are matched on the current account and this course together.
            String[] owerVideoColumn = {"w3Count", "courseId"};
            String[] owerVideoValue = {w3Count, "" + courseId};
            List<V2VideoPlayHistoryLast> hList = (List<V2VideoPlayHistoryLast>) dbUtil.queryByColumns(owerVideoColumn, owerVideoValue);
            if (hList == null || hList.size() == 0) {
                return false;
            } else {
                // 获取最近一条播放记录
                V2VideoPlayHistoryLast history = hList.get(hList.size() - 1);
                LogUtil.debug(history.toString());
                sectionId = "" + history.videoFolderId;
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
            isExist = false;
        } finally {
            // The database is closed on every path, including the early return above.
            if (dbUtil != null) {
                dbUtil.close();
            }
        }
        return isExist;
    }


    /**
     * Counts an entry as newly learned: the counter rises when there is no adapter, cPos is beyond
     * the children, or the target's islearned is not 1.
     */
    public void updateStatus(int gPos, int cPos) {
        if (adapter == null ||
                adapter.datas.get(gPos).subSectionList.size() <= cPos ||
                ((cPos != -1) && adapter.datas.get(gPos).subSectionList.get(cPos).islearned != 1) ||
                ((cPos == -1) && adapter.datas.get(gPos).islearned != 1)) {
            // Capped at the total, so with 5 of 5 learned a further open leaves 5, and onResume
            // still reports 100.
            mSectionLearnedCount++;
            if (mSectionLearnedCount > mSectionTotalCount) {
                mSectionLearnedCount = mSectionTotalCount;
            }
            // The flag is set only when cPos is within the children; cPos -1 always passes and
            // marks the top entry.
            if (adapter != null && adapter.datas.get(gPos).subSectionList.size() > cPos) {
                if (cPos != -1) {
                    adapter.datas.get(gPos).subSectionList.get(cPos).islearned = 1;
                } else {
                    adapter.datas.get(gPos).islearned = 1;
                }
            }
        }
    }

    /**
     * Set from outside to allow or block opening entries from this list and the bottom progress
     * bar.
     */
    public void setAuth(boolean auth) {
        isAuth = auth;
    }
}
