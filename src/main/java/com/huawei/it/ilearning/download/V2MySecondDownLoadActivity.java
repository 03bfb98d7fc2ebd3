/*
 * Shows the downloaded and pending resources of one course, identified by the courseid intent
 * extra, and lets the user open, multi-select and delete them. Loading and deletion run on the
 * base class's worker handler. That handler reads the course's records through DownloadInfoBiz,
 * passes them to the DownloadManager singleton, and then posts a refresh message to the UI
 * handler. The list is filled from the manager's per-course DownloadList rather than directly from
 * the records read here. The title bar's right button toggles an edit mode in which taps select
 * rows instead of opening them. A bar under the list shows used and free space on the data
 * partition and is refreshed by a download-success broadcast, which deletions also send.
 */
package com.huawei.it.ilearning.download;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.download.adapter.NewVersionMyDownLoadSecondAdapter;
import com.huawei.it.ilearning.download.widget.DownLoadProgressBg;
import com.huawei.it.ilearning.download.widget.DownloadProgress;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.download.DownloadList;
import com.huawei.it.ilearning.libray.download.DownloadManager;
import com.huawei.it.ilearning.libray.download.DownloadTask;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.MDMHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * Title: V2MySecondDownLoadActivity
 * <p>
 * Description: 某一课程下已下载资源的列表页面
 * </p>
 */
public class V2MySecondDownLoadActivity extends V2BaseActivity implements
        TopBarView.OnClickListener {
    
    private static final String TAG = "V2MySecondDownLoadActivity";
    
    /** handler_Message_主线程 **/
    private static final int MSG_LOAD_REFRESH = 0x01;
    
    /**
     * UI message codes are 0x01 and 0x02, while worker codes run from 0x64 to 0x66, so the two
     * handlers' codes are distinct.
     */
    private static final int MSG_DELETE_REFRESH = 0x02;
    
    /** handler_Message_工作线程 **/
    // 加载数据
    private static final int MSG_WORK_LOAD_FROM_DATA = 0x64;
    
    // 添加到任务
    private static final int MSG_WORK_ADD_TASK = 0x65;
    
    // 删除任务
    private static final int MSG_WORK_DELETE_TASK = 0x66;
    
    public static final int PAGE_SIZE_10 = 10;
    
    private ListView downlaod_daital_list;// 资源列表
    
    private LinearLayout mydownlaod_daital_buttom;
    
    private LinearLayout mydownlaod_daital_buttom_progress;
    
    private TextView tvSelectedAll;
    
    private TextView tvDelete;
    
    private DownLoadProgressBg pbdownloadbar;
    
    private DownloadProgress c_progress;
    
    private RelativeLayout rltDelete;
    
    private TopBarView titleView;
    
    private DownloadInfoBiz biz;// 获取数据库
    
    /**
     * Tasks built from this course's database records, reloaded on the worker after a load and
     * after each deletion; its size is the total that setBottomStata treats as everything
     * selected.
     */
    private LinkedList<DownloadTask> resourceRecords;
    
    private Intent intent;
    
    private String courseid;
    
    private String courseName;
    
    private NewVersionMyDownLoadSecondAdapter mAdapter;// 适配器
    
    /**
     * Edit-mode flag: 0 means a tap opens a resource, 1 means a tap toggles the row's selection;
     * onRightBtnClick flips it with an increment and modulo 2.
     */
    private int onclickflag = 0;
    
    /**
     * Count of selected rows, kept in step with the adapter's check map by hand in the item click,
     * select-all and edit toggle handlers.
     */
    private int hasselect = 0;
    
    private RelativeLayout rltSelectAll;
    
    /**
     * Built from the intent's DownloadCourseRecord and null when that extra is absent; it becomes
     * the course of the DownloadTask registered in readRecordFromDbAndAddtoTask.
     */
    private V2CourseChaptersEntity course;
    
    /**
     * Selection snapshot written on the UI thread when delete is pressed and read by the worker in
     * deleteSeletorTask; volatile makes the new reference visible across threads.
     */
    private volatile SparseBooleanArray deleteCheckMap;
    
    /**
     * Builds the views, reads courseid and the optional courseRecord from the intent, then asks
     * the worker to load this course's resources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_second);
        
        // Both handlers must exist before the load message is posted to the worker below.
        initUIHandler();
        initWorkHandler();
        beginLoading();
        // initview seeds the tag_four Boolean tags, which must happen before any click can reach
        // isSelectAllChecked or hasDeleteResource.
        initview();
        showTitile();
        // --------------------------------------
        intent = getIntent();
        // courseid keys both the database query and DownloadManager.courseDownListMap.
        courseid = intent.getStringExtra("courseid");
        DownloadCourseRecord courseRecord = (DownloadCourseRecord) intent
                .getSerializableExtra("courseRecord");
        if (courseRecord != null) {
            courseName = courseRecord.getCousrsename();
            titleView.toggleCenterView(courseName);
            course = V2CourseChaptersEntity.wrap(courseRecord);
        }
        biz = new DownloadInfoBiz(this);
        // The worker answers with MSG_LOAD_REFRESH, and its handler fills mAdapter from the
        // manager's list for courseid.
        getWorkHandler().sendEmptyMessage(MSG_WORK_LOAD_FROM_DATA);// 调用工作线程从数据库获取数据
        
        // Start in browse mode: the select/delete bar is hidden and the storage bar is shown.
        mydownlaod_daital_buttom.setVisibility(View.GONE);
        mydownlaod_daital_buttom_progress
                .setVisibility(View.VISIBLE);
        
        mAdapter = new NewVersionMyDownLoadSecondAdapter(this);
        downlaod_daital_list.setAdapter(mAdapter);
        getSDCardSize();
        // Paired with unRegisterDownLoadSuccess in onDestroy.
        registerDownLoadSuccess();
    }
    
    /**
     * Hides the right title button, swaps the list for the base class's empty view with the
     * offline-download prompt, and hides the action bar; used when a load finds no records or a
     * deletion leaves none.
     */
    private void showEmpty() {
        titleView.toggleRightView();
        super.showNoData();
        setHiddenEmptyView();
        setEmptyViewPrompt(getString(R.string.v2_no_offline_download));
        mydownlaod_daital_buttom.setVisibility(View.GONE);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void getSDCardSize() {
        // Reads block counts of the data partition, not external storage, using the long getters
        // of StatFs from API 18 and the int ones before that.
        boolean isApi18OrAbove = false;
        if (Build.VERSION.SDK_INT >= 18) {
            isApi18OrAbove = true;
        }
        File path = Environment.getDataDirectory();
        StatFs statfs = new StatFs(path.getPath());
        long blocSize;
        if (isApi18OrAbove) {
            blocSize = statfs.getBlockSizeLong();
        } else {
            blocSize = statfs.getBlockSize();
        }
        // 存储块总量
        long totalblock;
        if (isApi18OrAbove) {
            totalblock = statfs.getBlockCountLong();
        } else {
            totalblock = statfs.getBlockCount();
        }
        // 可用块总量
        long availableBlocks;
        if (isApi18OrAbove) {
            availableBlocks = statfs.getAvailableBlocksLong();
        } else {
            availableBlocks = statfs.getAvailableBlocks();
        }
        // 返回的是字节，换算为GB
        float max = totalblock * blocSize / 1024 / 1024 / 1024f;
        float progress = availableBlocks * blocSize / 1024 / 1024 / 1024f;
        
        // Rounds to one decimal for display: Math.round(29.80 * 10) / 10f = 29.8.
        float max1 = Math.round(max * 10) / 10f;
        float progress1 = Math.round(progress * 10) / 10f;
        
        // Used space comes from the rounded values and is rounded again, because float subtraction
        // can leave a tail such as 19.800001.
        float yiyong = max1 - progress1;
        yiyong = Math.round(yiyong * 10) / 10f;
        
        // The percentage uses the unrounded values and truncates: 19.8 used of 29.8 gives 66.4,
        // shown as 66. If max is 0 the division yields NaN and the int cast gives 0.
        int myprogress = (int) ((max - progress) / max * 100);
        // The format string receives used GB and then free GB, both to one decimal; both progress
        // widgets then get the same percentage.
        c_progress.setmytext(getResources().getString(R.string.download_sd_have,
                yiyong, progress1));
        
        pbdownloadbar.setProgress(myprogress);
        c_progress.setProgress(myprogress);
        
    }
    
    /**
     * 将字节数换算为带单位的大小
     * 
     * @param filesize 文件大小
     * @return String[]，第0个值为数值，第1个值为单位<br>
     *         如：String【105，KB】
     */
    private String[] fileSize(long filesize) {
        String unit = "";
        // Divides by 1024 with integer truncation at most twice, so MB is the largest unit and
        // values under 1024 keep an empty unit; e.g. 5,000,000 bytes becomes 4,882 KB and then 4
        // MB, and 3 GiB stays 3,072 MB.
        if (filesize >= 1024) {
            unit = "KB";
            filesize = filesize / 1024;
            if (filesize >= 1024) {
                unit = "MB";
                filesize = filesize / 1024;
            }
        }
        // DecimalFormat with the default locale pattern groups digits in threes, giving 3,072 in
        // an English locale.
        DecimalFormat df = new DecimalFormat();
        df.setGroupingSize(3);
        String size[] = { df.format(filesize) }; // 然后将小数点前的字符串按照每三位一组，加都好来显示
        size[0] = df.format(filesize);
        // The result has two entries: the formatted number and the unit.
        size = new String[] { size[0], unit };
        return size;
    }
    
    /**
     * Looks up the views and installs the three click handlers: delete, list item and select-all.
     */
    private void initview() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        mydownlaod_daital_buttom = (LinearLayout) findViewById(R.id.mydownlaod_daital_buttom);
        mydownlaod_daital_buttom_progress = (LinearLayout) findViewById(R.id.mydownlaod_daital_buttom_progress);
        
        tvSelectedAll = (TextView) findViewById(R.id.tvSelectall);
        tvDelete = (TextView) findViewById(R.id.tvwDel);
        
        // Seeds tag_four with false on both text views; the later casts to boolean throw if the
        // tag was never set.
        changeSelectAllStatus(false);
        changeDeleteStatus(false);
        downlaod_daital_list = (ListView) findViewById(R.id.downlaod_daital_list);
        pbdownloadbar = (DownLoadProgressBg) findViewById(R.id.pbdownloadbar);
        c_progress = (DownloadProgress) findViewById(R.id.c_progress);
        rltDelete = (RelativeLayout) findViewById(R.id.rltDelete);
        
        rltDelete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    if (EmptyHelper.isNotEmpty(mAdapter.getData())) {
                        
                        LogTools.p(TAG, " [delete.resource.begin]");
                        if (hasDeleteResource()) {
                            // Resetting the count and recolouring the bar greys the delete button,
                            // so hasDeleteResource stays false until something is selected again.
                            hasselect = 0;
                            setBottomStata();
                            // Cloning lets the worker delete exactly what was checked at this
                            // moment, even if the adapter's map changes before the worker runs.
                            deleteCheckMap = mAdapter.getSBooleanArray().clone();
                            getWorkHandler().sendEmptyMessage(MSG_WORK_DELETE_TASK);
                        } else {
                            LogTools.p(TAG,
                                    " [delete.resource.begin]not find anything to delete");
                        }
                    }
                }
                
            }
        });
        
        downlaod_daital_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                if (position >= mAdapter.getCount()) {
                    LogTools.p(TAG, "[item.click]position invaild");
                }
                // In edit mode, toggles this row's check and keeps hasselect and the select-all
                // tag in step; setBottomStata then recolours both buttons from the count.
                if (onclickflag == 1) {
                    SparseBooleanArray sBooleanArray = mAdapter
                            .getSBooleanArray();
                    boolean isselect = sBooleanArray.get(position);
                    if (isselect) {
                        mAdapter.putStateMap(position, false);
                        hasselect--;
                        mAdapter.notifyDataSetChanged();
                        tvSelectedAll.setTag(R.id.tag_four, false);
                    } else {
                        mAdapter.putStateMap(position, true);
                        LogTools.p(TAG,
                                "mAdapter.putStateMap position: " + position);
                        hasselect++;
                        mAdapter.notifyDataSetChanged();
                        // Select-all becomes marked only when the last unchecked row is picked;
                        // e.g. with 4 rows, the fourth selection makes hasselect 4.
                        if (hasselect == mAdapter.getCount()) {
                            tvSelectedAll.setTag(R.id.tag_four, true);
                        }
                    }
                    setBottomStata();
                } else {
                    // In browse mode only finished downloads open; any other state shows the
                    // downloading toast.
                    DownloadTask task = mAdapter.getItem(position);
                    if (task.getState().equals(DownloadTask.State.DONE)) {
                        // Video resources play from the download directory in the video activity;
                        // every other type opens as local web content.
                        if ("video".equalsIgnoreCase(task.getCourse().resourceType)) {
                            String fullpath = DownloadManager.DIRECTORY
                                    + task.getFileName();
                            
                            // This status is only logged; whether playback starts depends on the
                            // MDMHelper existence check below.
                            int status = DownloadManager.getInstance()
                                    .checkExistInSd(task);
                            
                            LogTools.i(TAG, "loadStatus:" + status);
                            
                            boolean exist = MDMHelper.getInstance().exist(
                                    fullpath);
                            if (exist) {
                                Intent intent = new Intent(
                                        "com.huawei.it.ilearning.video.VideoPlayActivityV2");
                                intent.putExtra("url", fullpath);
                                intent.putExtra("local_title",
                                        task.getCourse().sectionName);
                                intent.putExtra("sectionId",
                                        task.getCourse().sectionId);
                                intent.putExtra("isLocalVideo", true);
                                startActivity(intent);
                            } else {
                                
                                ToastUtils
                                        .toastShort(
                                                V2MySecondDownLoadActivity.this,
                                                getString(R.string.downFileError));
                                LogTools.p(TAG, "fileName:"
                                        + task.courseName
                                        + "not exit in "
                                        + fullpath);
                                // A finished video whose file is gone is marked FAILED, recorded
                                // as a file error and handed back to its DownloadList through
                                // retryFinish; the list is then redrawn and performTask is called.
                                task.setState(DownloadTask.State.FAILED);
                                task.updateResourceFileError();
                                task.getParenDownloadList().retryFinish(task);
                                mAdapter.notifyDataSetChanged();
                                // 重试下载
                                DownloadManager.getInstance().performTask();
                            }
                            
                        } else {
                            String fullpath = DownloadManager.DIRECTORY
                                    + task.getFileName();
                            Intent intent = new Intent(
                                    "com.huawei.it.ilearning.course.WebV2Activity");
                            intent.putExtra("isLocalWeb", true);
                            intent.putExtra("filePath", fullpath);
                            intent.putExtra("intent_extra_mooc_res_title",
                                    task.getCourse().getSectionName());
                            startActivity(intent);
                        }
                        
                    } else {
                        showToast(getResources().getString(R.string.downloading));
                    }
                }
                
            }
        });
        
        rltSelectAll = (RelativeLayout) findViewById(R.id.rltSelectAll);
        // Toggles every row. When select-all is not marked, it checks all rows and sets hasselect
        // to the row count; otherwise it clears all rows and resets hasselect to 0. It does
        // nothing while resourceRecords is empty.
        rltSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmptyHelper.isNotEmpty(resourceRecords)) {
                    if (!isSelectAllChecked()) {
                        hasselect = mAdapter.getCount();
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            mAdapter.putStateMap(i, true);
                        }
                        mAdapter.notifyDataSetChanged();
                        changeSelectAllStatus(true);
                        changeDeleteStatus(true);
                    } else {
                        hasselect = 0;
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            mAdapter.putStateMap(i, false);
                        }
                        mAdapter.notifyDataSetChanged();
                        changeSelectAllStatus(false);
                        changeDeleteStatus(false);
                    }
                }
            }
        });
    }
    
    /**
     * Select-all state lives in the tvSelectedAll tag_four tag, written by changeSelectAllStatus
     * and the item-click handler; unboxing throws if the tag was never set.
     */
    public boolean isSelectAllChecked() {
        return (boolean) tvSelectedAll.getTag(R.id.tag_four);
    }
    
    /**
     * Delete-enabled state, stored in the tvDelete tag_four tag by changeDeleteStatus.
     */
    public boolean hasDeleteResource() {
        return (boolean) tvDelete.getTag(R.id.tag_four);
    }
    
    /**
     * The right button starts out labelled edit, and its clicks reach this activity through the
     * TopBarView listener.
     */
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleRightView(getResources().getString(
                R.string.download_edit));
        titleView.setClickListener(this);
    }
    
    /**
     * Recolours the bottom buttons from hasselect and skips the update while there are no records.
     * E.g. with 3 records, 3 selected marks select-all and enables delete, 2 selected only enables
     * delete, and 0 greys both.
     */
    public void setBottomStata() {
        if (mAdapter.getSBooleanArray() != null
                && EmptyHelper.isNotEmpty(resourceRecords)) {
            LogTools.p(TAG,
                    "hasselect: " + hasselect + "resourceRecords.size():"
                            + resourceRecords.size());
            if (hasselect == resourceRecords.size()) {
                changeSelectAllStatus(true);
            } else {
                changeSelectAllStatus(false);
            }
            if (hasselect > 0) {
                rltSelectAll.setClickable(true);
                changeDeleteStatus(true);
            } else {
                changeDeleteStatus(false);
            }
        }
    }
    
    /**
     * Sets the colour, the left icon and the tag_four flag together, so the button's look and
     * isSelectAllChecked agree.
     */
    private void changeSelectAllStatus(boolean isHight) {
        if (isHight) {
            tvSelectedAll.setTextColor(getResources().getColor(
                    R.color.v2_bg_red_theme));
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.quanxuan_red, 0, 0, 0);
            tvSelectedAll.setTag(R.id.tag_four, true);
        } else {
            tvSelectedAll.setTextColor(getResources().getColor(R.color.gray));
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.quanxuan_gray, 0, 0, 0);
            tvSelectedAll.setTag(R.id.tag_four, false);
        }
        
    }
    
    /**
     * Follows the same pattern for delete: red and true when enabled, thin black and false
     * otherwise.
     */
    private void changeDeleteStatus(boolean isHight) {
        if (isHight) {
            tvDelete.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_red,
                    0, 0, 0);
            tvDelete.setTag(R.id.tag_four, true);
        } else {
            tvDelete.setTextColor(getResources().getColor(R.color.black_thin));
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_gray,
                    0, 0, 0);
            tvDelete.setTag(R.id.tag_four, false);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterDownLoadSuccess();
    }
    
    /**
     * Switches between browse and edit mode. The check map is cleared on every switch, so a
     * selection never outlives a mode change.
     */
    @Override
    public void onRightBtnClick(View v) {
        mAdapter.cleancheckMap();
        // Entering edit mode shows the select/delete bar in place of the storage bar, relabels the
        // button to cancel and shows each row's checkbox.
        if (onclickflag == 0) {
            mydownlaod_daital_buttom.setVisibility(View.VISIBLE);
            mydownlaod_daital_buttom_progress.setVisibility(View.GONE);
            
            titleView.toggleRightView(getResources().getString(
                    R.string.download_cancel));
            
            if (EmptyHelper.isNotEmpty(mAdapter.getData())) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.putStateVisibleMap(i, true);
                }
                mAdapter.notifyDataSetChanged();
            }
            hasselect = 0;
        } else if (onclickflag == 1) {
            mydownlaod_daital_buttom.setVisibility(View.GONE);
            mydownlaod_daital_buttom_progress.setVisibility(View.VISIBLE);
            
            titleView.toggleRightView(getResources().getString(
                    R.string.download_edit));
            if (EmptyHelper.isNotEmpty(mAdapter.getData())) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.putStateVisibleMap(i, false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        
        setBottomStata();
        setTextSize();
        // Flips 0 to 1 or 1 to 0.
        onclickflag++;
        onclickflag = onclickflag % 2;
    }
    
    @Override
    public void onLeftBtnClick(View v) {
        finish();
        AnimationUtils.playBackAnimation(this);
        
    }
    
    /**
     * Sets a fixed 12 sp on both bottom labels.
     */
    private void setTextSize() {
        tvSelectedAll.setTextSize(12);
        tvDelete.setTextSize(12);
    }
    
    @Override
    public void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
        int msgID = msg.what;
        
        // After a deletion, clears the selections and rebuilds the list from the manager's
        // DownloadList for this course, showing the empty view when that list has no tasks left.
        if (MSG_DELETE_REFRESH == msgID) {
            
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mAdapter.cleancheckMap();
                DownloadList downList = DownloadManager.getInstance().courseDownListMap
                        .get(courseid);
                if (downList != null) {
                    LogTools.p(TAG, " [delete.resource.refresh]");
                    mAdapter.refresh(downList.getAllTask());
                    if (!EmptyHelper.isNotEmpty(downList.getAllTask())) {
                        showEmpty();
                    }
                }
                LogTools.p(TAG, " [delete.resource.end]");
                // This activity's own receiver also catches this broadcast, so the storage bar
                // updates after a deletion.
                Intent intent = new Intent("action.ilearning.download.success");
                sendBroadcast(intent);
            }
            
        } else if (MSG_LOAD_REFRESH == msgID) {
            // After a load with records, reveals the edit button, fills the list from the
            // manager's per-course list and ends loading; with no records, the empty view replaces
            // the loading view.
            if (EmptyHelper.isNotEmpty(resourceRecords)) {
                
                titleView.getRightView().setVisibility(View.VISIBLE);
                
                DownloadList downList = DownloadManager.getInstance().courseDownListMap
                        .get(courseid);
                if (downList != null) {
                    mAdapter.refresh(downList.getAllTask());
                }
                
                super.onLoadingComplete();
                
            } else {
                titleView.toggleRightView();
                showEmpty();
                hideLoading();
            }
            
        }
        
    }
    
    @Override
    public void handleWorkerMessage(Message msg) {
        super.handleWorkerMessage(msg);
        int msgID = msg.what;
        if (MSG_WORK_LOAD_FROM_DATA == msgID) {
            readRecordFromDbAndAddtoTask();
            
            getUIHandler().sendEmptyMessage(MSG_LOAD_REFRESH);
            
        } 
        else if (MSG_WORK_DELETE_TASK == msgID) {
            deleteSeletorTask();
            getUIHandler().sendEmptyMessage(MSG_DELETE_REFRESH);
        }
    }
    
    /**
     * Reads this course's records from the database, converts them to tasks and registers one
     * course-level DownloadTask with the manager. It reuses the manager's existing DownloadList
     * for courseid if there is one; otherwise it builds a new list from the fresh tasks. Nothing
     * is registered when the database yields no records.
     */
    public void readRecordFromDbAndAddtoTask() {
        resourceRecords = DownloadManager.getInstance()
                .toDownloadTasks(this,
                        biz.getResourceRecordFromDB(courseid));
        if (EmptyHelper.isNotEmpty(resourceRecords)) {
            DownloadList downList = null;
            if (DownloadManager.getInstance().courseDownListMap
                    .containsKey(courseid)) {
                downList = DownloadManager.getInstance().courseDownListMap
                        .get(courseid);
            }
            if (downList == null) {
                downList = new DownloadList();
                downList.setATasks(resourceRecords);
            }
            
            DownloadTask targetTask = new DownloadTask(this, course, 1);
            // The course task carries the resource list, and addTask hands both to the manager.
            targetTask.setDownloadList(downList);
            if (targetTask != null) {
                DownloadManager.getInstance().addTask(targetTask);
            }
        }
    }
    
    /**
     * Deletes each checked row. Keys of the check map are adapter positions, and entries whose
     * value is false are skipped, so rows unchecked after being checked stay. It uses the snapshot
     * from the delete click when there is one, otherwise the adapter's live map.
     */
    public void deleteSeletorTask() {
        SparseBooleanArray checkMap = deleteCheckMap != null ? deleteCheckMap
                : mAdapter.getSBooleanArray();
        for (int i = 0; i < checkMap.size(); i++) {
            int key = checkMap.keyAt(i);
            if (checkMap.get(key)) {
                DownloadTask task = mAdapter.getItem(key);
                DownloadManager.getInstance().deleteResource(task);
                // Reloads resourceRecords from the database after each removal, so its size
                // reflects what remains.
                resourceRecords = DownloadManager.getInstance().toDownloadTasks(
                        V2MySecondDownLoadActivity.this,
                        biz.getResourceRecordFromDB(courseid));
            }
        }
    }
    
    // 下载成功广播，刷新存储空间显示
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        
        // Recomputes the storage figures and redraws both progress widgets whenever the
        // download-success action arrives, including after this screen's own deletions.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogTools.p(TAG, " 更新SD卡存储情况 ，[c_progress.invalidate()]");
            getSDCardSize();
            c_progress.invalidate();
            pbdownloadbar.invalidate();
            c_progress.invalidate();
        }
    };
    
    /**
     * Listens for the download-success action; each registration must be paired with
     * unRegisterDownLoadSuccess.
     */
    public void registerDownLoadSuccess() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.ilearning.download.success");
        registerReceiver(receiver, filter);
    }
    
    /**
     * Called from onDestroy; Android throws IllegalArgumentException when unregistering a receiver
     * that is not registered.
     */
    public void unRegisterDownLoadSuccess() {
        unregisterReceiver(receiver);
    }
}
