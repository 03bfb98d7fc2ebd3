/*
 * Shows a zone's course directory tree one level at a time in a single list. The zone id from the
 * intent drives one catalogue request, and the flat result is tagged with depth numbers by
 * following parent links down from the zone root before level 1 is shown. Tapping a directory
 * replaces the list with its children and raises the shared lever counter. Tapping a course, or a
 * directory with no children, opens the course list screen. Back lowers lever and restores the
 * list cached for that depth, and closes the screen once lever is 1 or below.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2ZoneCourseClassifyAdapter;
import com.huawei.it.ilearning.zone.entity.V2CourseDirEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专区课程目录界面
 */
public class V2ZoneCourseClassifyActivity extends V2BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = V2ZoneCourseClassifyActivity.class.getSimpleName();

    private static final String DIR = "dir";

    /**
     * Flat list of every directory and course from the response, kept after depths are set so that
     * each level lookup can filter it by parent and depth.
     */
    private List<V2CourseDirEntity> allCourses;
    /**
     * 树的层数
     */
    private int lever = 1;

    private LinearLayout tvw_empty;

    private V2ZoneCourseClassifyAdapter mAdapter;
    /**
     * Maps a depth to a copy of the last non-empty list fetched for it; back navigation reads only
     * from here, so only the most recently shown list for each depth can be restored.
     */
    private HashMap<Integer, List<V2CourseDirEntity>> mCache;
    private ListView listView;

    private TopBarView titleView;

    /**
     * Parent id that marks the top-level entries; it stays 0 when the extra cannot be parsed.
     */
    private int zoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_zone_course_classify);
        Intent intent = getIntent();
        // The extra arrives as a string, so it is parsed here; any exception, including a missing
        // extra, is only logged and leaves zoneId unchanged.
        try {
            zoneId = Integer.parseInt(intent.getStringExtra("zoneId"));
        } catch (Exception e) {
            LogTools.e(TAG, e.toString());
        }
        initView();
        // The result comes back through callback, which ends this loading state in onSuccess.
        beginLoading();
        requestData();
    }

    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        titleView.toggleLeftViewDefaul();
        titleView.toggleRightView();
        titleView.toggleCenterView(getResources().getString(R.string.v2_course_category));
        titleView.setClickListener(new TopBarView.OnClickListener() {
            @Override
            public void onRightBtnClick(View v) {

            }

            @Override
            public void onLeftBtnClick(View v) {
                backToPrevious();
            }
        });
    }

    private void requestData() {
        // The same id 4241 is matched in callback.onSuccess; any other id falls to the default
        // branch and the list is never filled.
        V2ZoneService.getCourseCatalogue(this, 4241, callback, zoneId);
    }

    /**
     * The id is forwarded as sectionId, and it is either a directory_id or a course_id, depending
     * on which row led here.
     */
    private void goToCourseList(int directory_id) {
        Intent intent = new Intent(V2ZoneCourseClassifyActivity.this, V2ZoneCoursesListActivity.class);
        intent.putExtra("zoneId", zoneId);
        intent.putExtra("sectionId", directory_id);
        startActivity(intent);
        // 切换动画
        AnimationUtils.playFowardAnimation(this);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestId, ResultEntity re) {
            onLoadingComplete();
            // A null result shows the no-data text instead of an empty list.
            if (re == null) {
                showNoData();
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
                return;
            }
            switch (requestId) {
                case 4241: {
                    // Only a non-empty list is tagged and shown; an empty one shows the
                    // no-directory text instead.
                    List<V2CourseDirEntity> data = re.getListForData(V2CourseDirEntity.class);
                    if (EmptyHelper.isNotEmpty(data)) {
                        setAllCoursesLever(data);
                    } else {
                        showNoData();
                        getEmptyView2().setText(getResources().getString(R.string.v2_zone_no_dir));
                        getEmptyView().setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    return;
            }
        }

        @Override
        public void onFinish(int requestId) {
        }

        @Override
        public void onFailure(int requestId, int errorCode) {
            super.onFailure(requestId, errorCode);
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // The three listed codes show the network error view; every other code shows the
            // generic request error view.
            switch (errorCode) {
                case 10013:
                case 10011:
                case 10009:
                    showNetWorkException();
                    break;
                default:
                    showRequestException();
                    break;
            }
        }

        @Override
        public void onNoNetWork(int requestId) {
            super.onNoNetWork(requestId);
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int requestId, int errorCode, String msg) {
            super.onInterfaceDataError(requestId, errorCode, msg);
            // An interface data error shows the same no-data text as a null result.
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    /**
     * Roots are the entries whose parent_id equals zoneId, and they get depth 1; each root
     * directory's descendants are then numbered by recursion. Entries not reachable from a root
     * keep their existing lever value. For example, with zoneId 7, a dir A (id 10, parent 7) gets
     * 1 and a course B (parent 10) gets 2.
     */
    private void setAllCoursesLever(List<V2CourseDirEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            V2CourseDirEntity item = data.get(i);
            if (item.parent_id == zoneId) {
                item.lever = 1;
                if (isDir(item)) {// 如果是文件夹继续递归寻找子目录
                    setChildrenLever(item, data);
                }
            }
        }
        if (EmptyHelper.isNotEmpty(data)) {
            allCourses = data;
            // A fresh cache is made for each response, so depth lists from an earlier load are
            // dropped.
            mCache = new HashMap<>();
            // Fetching level 1 here also stores it in mCache, which is what lets back navigation
            // return to the top list.
            List<V2CourseDirEntity> firstDirectory = getCourseDirByLever(zoneId, 1);
            fillData(firstDirectory);
        } else {
            listView.setEmptyView(tvw_empty);
        }
    }

    /**
     * 按照lever获取当前数据
     */
    private List<V2CourseDirEntity> getCourseDirByLever(int directory_id, int lever) {
        LogUtils.i("正在取第" + lever + "层的数据.......");
        List<V2CourseDirEntity> courses = new ArrayList<V2CourseDirEntity>();
        // Keeps only direct children of directory_id that carry the requested depth; both checks
        // are needed, because depth alone would mix in siblings from other branches.
        for (int i = 0; i < allCourses.size(); i++) {
            V2CourseDirEntity dirEntity = allCourses.get(i);
            if (dirEntity.parent_id == directory_id) {
                if (lever == dirEntity.lever) {
                    courses.add(dirEntity);
                }
            }
        }
        // Empty results are not cached, so a later back step to that depth still finds the earlier
        // list.
        if (mCache != null && EmptyHelper.isNotEmpty(courses)) {
            mCache.put(lever, new ArrayList<V2CourseDirEntity>(courses));
        }
        return courses;
    }

    /**
     * 递归设置子目录的level
     */
    private void setChildrenLever(V2CourseDirEntity entity, List<V2CourseDirEntity> data) {
        // Each child gets its parent's depth plus one, and only children of type dir are recursed
        // into, so courses end each branch.
        for (int i = 0; i < data.size(); i++) {
            V2CourseDirEntity item = data.get(i);
            if (item.parent_id == entity.directory_id) {
                item.lever = entity.lever + 1;
                if (isDir(item))// 如果是文件夹继续递归寻找子目录
                    setChildrenLever(item, data);
            }
        }
    }

    /**
     * 判断当前行是文件夹还是课程，文件夹为true
     */
    private boolean isDir(V2CourseDirEntity item) {
        // Comparing from the constant side makes a null type count as not a directory instead of
        // throwing.
        if (DIR.equals(item.type))
            return true;
        return false;
    }

    /**
     * 填充第一层目录数据
     */
    private void fillData(List<V2CourseDirEntity> firstDirectory) {
        if (EmptyHelper.isNotEmpty(firstDirectory)) {
            // The adapter is created only once; later level changes edit its data list in place
            // instead of replacing it.
            if (mAdapter == null) {
                mAdapter = new V2ZoneCourseClassifyAdapter(new ArrayList<V2CourseDirEntity>(firstDirectory), this);
                mAdapter.setAnimationLeft(false, false);
                listView.setAdapter(mAdapter);
            }
        } else {
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.v2_zone_no_dir));
            getEmptyView().setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        V2CourseDirEntity item = mAdapter.getItem(position);
        int directory_id = 0;

        // A dir row passes its directory_id and any other type passes its course_id.
        if (item.type.equals("dir")) {
            directory_id = item.directory_id;
        } else {
            directory_id = item.course_id;
        }
        if (isDir(item)) {
            LogUtils.i("当前类型为dir,请求下一层数据中");
            // The field is incremented before the lookup, so lever already names the new depth;
            // showNextLeverData undoes this when that depth has no children.
            showNextLeverData(directory_id, ++lever);
        } else {
            LogUtils.i("当前类型为course,跳转至课程列表");
            goToCourseList(directory_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume:lever=>" + lever);
    }

    private void showNextLeverData(int directory_id, int lever) {
        // Example: at lever 1, tapping dir 10 looks up the children of 10 tagged 2. If any are
        // found they replace the adapter's items in place; otherwise lever returns to 1 and the
        // course list opens with 10 as sectionId.
        List<V2CourseDirEntity> courses = getCourseDirByLever(directory_id, lever);
        if (EmptyHelper.isNotEmpty(courses)) {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(courses);
            mAdapter.setAnimationLeft(false, true);
            mAdapter.notifyDataSetChanged();
            LogUtils.i("数据已经刷新,当前lever:" + this.lever);
        } else {
            // Undoes the increment made in onItemClick, so that back still targets the level on
            // screen.
            this.lever--;
            LogUtils.i("下层数据为空,跳转到课程列表...lever=" + this.lever);
            goToCourseList(directory_id);
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it walks up the tree instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPrevious();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToPrevious() {
        // At the top level the screen closes; at deeper levels it steps back one depth using the
        // cached lists.
        if (lever <= 1) {
            finish();
            AnimationUtils.playBackAnimation(V2ZoneCourseClassifyActivity.this);
        } else {
            lever--;
            resetLastDataByLever(lever);
        }
    }

    private void resetLastDataByLever(int lever) {
        // There is nothing to restore until the first successful load has built both the adapter
        // and the cache.
        if (mAdapter == null || mCache == null)
            return;
        List<V2CourseDirEntity> data = mCache.get(lever);
        if (EmptyHelper.isNotEmpty(data)) {
            LogUtils.i("已经取到第" + lever + "层的历史数据");
            mAdapter.getData().clear();
            mAdapter.getData().addAll(data);
            mAdapter.setAnimationLeft(true, true);
            mAdapter.notifyDataSetChanged();
        } else {
            // With no cached list for the level, lever has still been lowered, but the list on
            // screen stays as it is.
            LogUtils.i("第" + lever + "层没有历史数据");
        }

    }

}
