/*
 * Lets a user pick sections of one course for offline caching and queue them as one grouped
 * download. Creation reads this course's stored download records, then sends two table-of-contents
 * requests through the shared callback. Request 2 fills the course entity. Request 3 returns
 * section JSON that is flattened into the row list, and rows whose sectionId matches a stored
 * record are marked downloaded. Row taps and the title bar's right button change a
 * position-to-checked map held by the list adapter, and the download button's look and the
 * select-all indicator follow how many rows are checked. Download checks the SD card, network and
 * Wi-Fi, then hangs one task per checked row under a course-level task and hands it to the
 * download manager on a worker thread.
 */
package com.huawei.it.ilearning.course;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.base.utils.SdCardManager;
import com.huawei.it.ilearning.course.adapter.DownloadListAdapter;
import com.huawei.it.ilearning.course.widget.CustomDialog;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.download.DownloadList;
import com.huawei.it.ilearning.libray.download.DownloadManager;
import com.huawei.it.ilearning.libray.download.DownloadTask;
import com.huawei.it.ilearning.libray.download.ResourceHelper;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseTocEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程离线缓存：选择章节并加入下载
 */
public class CourseDownLoadActivity extends V2BaseActivity implements TopBarView.OnClickListener {

    /**
     * Log tag for every LogTools call in this class.
     */
    private String TAG = "CourseDownLoadActivity";

    /**
     * Read from the int "courseId" intent extra and 0 when it is absent; with 0,
     * doRequestCourseTopic shows the request error view instead of loading sections.
     */
    private int courseId;

    /**
     * Set from the request 2 response and stays -1 until that response arrives.
     */
    private int sectionLearnedCount = -1;

    /**
     * Course-level table of contents from request 2. While it is null, download queues nothing and
     * sends request 2 again.
     */
    private V2CourseTocEntity mEntity;

    private int sectionTotalCount = 0;

    /**
     * Flat row list built by the request 3 response and null until then. Adapter positions and the
     * keys of its checked map are indexes into this list, so the adapter must be refreshed with
     * this same list.
     */
    public ArrayList<V2CourseChaptersEntity> list_CourseChapters;

    private ListView downlaod_daital_list;

    /**
     * Besides being a view, its tag holds a Boolean that mirrors the select-all state; row taps,
     * download and the right button overwrite it.
     */
    private TextView cbx_selete_all;

    private DownloadListAdapter downloadListAdapter;

    private DownloadInfoBiz biz;

    /**
     * Stored download records for this course; their secondid values are matched against section
     * ids to mark rows as downloaded. Reloaded on every resume.
     */
    private List<DownloadResourceRecord> resourceRecords;

    /**
     * Byte sum of resourceSize values, rebuilt from zero by download and by totalSize.
     */
    private float totalSize;

    private TopBarView titleView;

    /**
     * 下载按钮控件
     */
    private FrameLayout frameStartDownLoad;

    /**
     * 下载按钮
     */
    private TextView tvwDownloadBegin;

    /**
     * 下载管理控件
     */
    private FrameLayout frameDownLoadManger;

    /**
     * 下载管理
     */
    private TextView tvwDownloaManager;

    /**
     * 任务类
     */
    private DownloadTask targetTask;

    /**
     * The order of steps matters: the layout must be set before any findViewById, and showTitile
     * calls setSelectAllStatus, which seeds the tag that isSelectAllChecked later unboxes.
     * checkCompetence can run before the views exist because its response only fills mEntity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("courseId", 0);
        biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
        // This first read feeds the adapter constructor; the request 3 response later uses the
        // same field to mark downloaded rows.
        resourceRecords = biz.getResourceRecordFromDB(String.valueOf(courseId));
        setContentView(R.layout.course_download_activity);
        checkCompetence();
        inittitleView();
        initView();
        showTitile();
        setDownloadAdapter();
        doRequestCourseTopic();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so on first start request 3 is
        // sent both here and from doRequestCourseTopic. Rereading the records first lets rows
        // downloaded from another screen show as downloaded on return.
        new Thread() {
            public void run() {
                resourceRecords = biz.getResourceRecordFromDB(String.valueOf(courseId));
                V2CourseService.getCourseToc(CourseDownLoadActivity.this, 3,
                    callback, courseId);
            }
        }.start();
    }

    private void inittitleView() {
        titleView = (TopBarView)findViewById(R.id.titleView);
    }

    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(R.string.v2_download_lixainhuancun));
        titleView.toggleRightView(getResources().getString(R.string.v2_download_selall));
        // Seeds the right view's tag with false, so isSelectAllChecked has a value to unbox.
        setSelectAllStatus(false);
        titleView.setClickListener(this);
    }

    private void initView() {

        cbx_selete_all = (TextView)findViewById(R.id.cbx_selete_all);
        downlaod_daital_list = (ListView)findViewById(R.id.downlaod_daital_list);

        // 下载按钮与管理按钮
        frameStartDownLoad = (FrameLayout)findViewById(R.id.frameStartDownLoad);
        tvwDownloadBegin = (TextView)findViewById(R.id.tvwDownloadBegin);
        frameDownLoadManger = (FrameLayout)findViewById(R.id.frameDownLoadManger);
        tvwDownloaManager = (TextView)findViewById(R.id.tvwDownloaManager);

        // Seeds the Boolean tag that download reads; row taps and the right button overwrite it.
        cbx_selete_all.setTag(true);

        // The start button begins in the grey, nothing-selected look.
        setStartDownLoadStyle(tvwDownloadBegin,
            R.drawable.icon_down_begin_normal,
            R.color.black_thin);

        initListener();
    }

    private void initListener() {

        // 立即下载按钮
        tvwDownloadBegin.setOnClickListener(listener);
        frameStartDownLoad.setOnClickListener(listener);

        // 下载管理
        tvwDownloaManager.setOnClickListener(listener);
        frameDownLoadManger.setOnClickListener(listener);

        // A row tap toggles that one row's checked state, then recomputes the button look and the
        // select-all indicator.
        downlaod_daital_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows of an unsupported type and rows already downloaded ignore taps, so taps
                // never add them to the checked map.
                String type = list_CourseChapters.get(position).resourceType;
                if (!ResourceHelper.isSupportDownLoadType(type)) {
                    LogTools.i(TAG, "this type not support download type:" + type);
                    return;
                } else if (list_CourseChapters.get(position).isdownloaded) {
                    LogTools.i(TAG, "this course is Download success :" + type);
                    return;
                }

                // Counts rows that can never be checked: those already downloaded or of an
                // unsupported type.
                int cannotSeleted = 0;
                for (int k = 0; k < list_CourseChapters.size(); k++) {
                    if (list_CourseChapters.get(k).isdownloaded
                        || !ResourceHelper.isSupportDownLoadType(list_CourseChapters.get(k).resourceType)) {
                        cannotSeleted++;
                    }
                }
                // Counts checked rows before this tap. The map can hold false entries for rows
                // that were cleared, so each value is tested instead of using the map size.
                int seleted = 0;
                SparseBooleanArray map = downloadListAdapter.getSBooleanArray();
                int size = map.size();
                for (int index = 0; index < size; index++) {
                    if (map.valueAt(index)) {
                        seleted++;
                    }
                }
                // SparseBooleanArray.get returns false for a key that was never stored, so a row
                // never touched counts as unchecked.
                boolean isselect = map.get(position);
                if (isselect) {
                    if (ResourceHelper.isSupportDownLoadType(type)) {
                        downloadListAdapter.putStateMap(position, false);
                        seleted--;
                        downloadListAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (ResourceHelper.isSupportDownLoadType(type)) {
                        downloadListAdapter.putStateMap(position, true);
                        seleted++;
                        downloadListAdapter.notifyDataSetChanged();
                    }
                }
                // By now seleted includes this tap, so the button turns red whenever at least one
                // row is checked.
                changeBtnStatus(seleted);
                // Select-all shows as checked only when every row is either checked or
                // uncheckable. For example, with 5 rows, 1 downloaded and 1 unsupported, checking
                // the last of the other 3 gives 2 + 3 = 5, so the indicator turns on.
                if (cannotSeleted + seleted == list_CourseChapters.size()) {
                    setSelectAllStatus(true);
                    cbx_selete_all.setTag(true);
                } else {
                    setSelectAllStatus(false);
                    cbx_selete_all.setTag(false);
                }
            }
        });
    }

    /**
     * Shared handler for the download and manager actions; each action can be reached from its
     * text view and from the frame around it.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvwDownloadBegin || id == R.id.frameStartDownLoad) {
                LogTools.d(TAG, "[click.download]");
                downloadResources();
            } else if (id == R.id.tvwDownloaManager || id == R.id.frameDownLoadManger) {
                LogTools.d(TAG, "[click.downloadmanager]");
                // Builds the course record passed to the manager screen. Name and cover are filled
                // only once request 2 has supplied mEntity.
                DownloadCourseRecord recordentity = new DownloadCourseRecord();
                recordentity.setCousrseid(courseId + "");
                if (mEntity != null) {
                    recordentity.setCousrsename(mEntity.courseName);
                    recordentity.setCoursecover(mEntity.cover);
                }
                recordentity.setDownlaodcoursecount("0");
                OperatingReportUtil.onEvent(CourseDownLoadActivity.this,
                    "iLearning_new_download_manager_click");
                // Starts the manager screen through an implicit intent action. The id goes out as
                // a String under "courseid", unlike the int "courseId" this screen receives.
                Intent intent = new Intent("com.huawei.it.ilearning.download.V2MySecondDownLoadActivity");
                intent.putExtra("courseid", courseId + "");
                intent.putExtra("courseRecord", recordentity);
                startActivity(intent);
            }
        }
    };

    /**
     * The adapter starts with the stored records. The request 3 response later refreshes it with
     * the section list, and it owns the checked map used for selection.
     */
    private void setDownloadAdapter() {
        downloadListAdapter = new DownloadListAdapter(CourseDownLoadActivity.this, resourceRecords);
        downlaod_daital_list.setAdapter(downloadListAdapter);
    }

    /**
     * 判断下载条件
     */
    public void downloadResources() {
        // Checks run in this order: SD card present, any network, then Wi-Fi. On a non-Wi-Fi
        // connection, the download starts only if the user confirms the dialog.
        if (!SdCardManager.isExistSd()) {
            showToast(getString(R.string.l_sd_not_exist));
        } else if (!PublicUtil.isNetActive(CourseDownLoadActivity.this)) {
            showToast(getString(R.string.network_unconnected));
        } else if (!PublicUtil.isWifiActive(CourseDownLoadActivity.this)) {
            final CustomDialog dialog =
                new CustomDialog().setMessage(getString(R.string.l_wifi))
                    .setNegativeText(getString(R.string.l_cancel))
                    .setPositiveText(getString(R.string.l_sure));
            dialog.onPositiveListener(new CustomDialog.OnCustomListener() {
                public void onClick() {
                    download();
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "");

        } else {
            download();
        }

    }

    /**
     * 执行下载
     */
    private int download() {
        // Without the course entity no parent task can be built, so request 2 is sent again and
        // nothing is queued. The user has to tap again after the response arrives.
        if (mEntity == null) {
            checkCompetence();
            return 0;
        }
        // resourceSize is in bytes, as the download task reads it, so the selected rows' sum gets
        // the same 1100/1024 headroom: 2,048,000 bytes need 2,200,000. A required size equal to
        // the free space is also refused.
        totalSize = 0F;
        // Map keys are row positions and values mark the checked rows; PublicUtil.parseFloat gives
        // each row's resourceSize string as a Float.
        SparseBooleanArray selectedMap = downloadListAdapter.getSBooleanArray();
        for (int i = 0; i < selectedMap.size(); i++) {
            if (selectedMap.valueAt(i)) {
                Float size = PublicUtil.parseFloat(list_CourseChapters.get(selectedMap.keyAt(i)).resourceSize);
                totalSize += size;
            }
        }
        long requiredSize = (long)(totalSize * 1100 / 1024);
        if (requiredSize >= PublicUtil.getSdFreeSize()) {
            showToast(getString(R.string.l_sd_size_not));
            return 0;
        } else {
            LinkedList<DownloadTask> list = new LinkedList<DownloadTask>();
            SparseBooleanArray checkMap = downloadListAdapter.getSBooleanArray();
            DownloadList downloadList = new DownloadList();
            // Each checked row becomes a child task linked to the shared DownloadList. The row is
            // marked downloaded and unchecked at once, so after the refresh below it can no longer
            // be selected.
            for (int index = 0; index < checkMap.size(); index++) {
                int key = checkMap.keyAt(index);
                LogTools.p(TAG, " key : " + key);
                if (checkMap.get(key)) {
                    V2CourseChaptersEntity course = list_CourseChapters.get(key);
                    course.setCourseId(String.valueOf(courseId));
                    course.isdownloaded = true;
                    DownloadTask task = new DownloadTask(CourseDownLoadActivity.this, course);
                    task.setParentManager(downloadList);
                    list.add(task);
                    LogTools.d(TAG, "checkMap.size():" + checkMap.size() + " ,resourceId： "
                        + course.sectionId + " ，课件名字" + course.sectionName + "，课程url: " + course.videoValue);
                    downloadListAdapter.putStateMap(key, false); // 清除该项的选中状态
                }
            }
            downloadListAdapter.refresh(list_CourseChapters);
            downloadListAdapter.notifyDataSetChanged();
            // With nothing checked, the size sum is 0 and the loop adds no tasks, so the user is
            // asked to choose sections instead.
            if (list.size() == 0) {
                showToast(getString(R.string.v2_no_choicez_download_course));
                return 0;
            }
            if (mEntity != null) {
                // The course entity is wrapped into a parent task through the three-argument
                // constructor, and the child list is attached to it. The manager therefore
                // receives one task per course that carries its sections.
                V2CourseChaptersEntity course = mEntity.wrapEntity();
                targetTask = new DownloadTask(CourseDownLoadActivity.this, course, 1);
                downloadList.setATasks(list);
                targetTask.setDownloadList(downloadList);
            }

            if (targetTask != null) {
                // addTask runs on its own thread, and the UI below is reset right away without
                // waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.getInstance().addTask(targetTask);
                    }
                }).start();
                changeBtnStatus(0);
                setSelectAllStatus(false);
                showToast(getString(R.string.l_add_download));
                if (cbx_selete_all.getTag() != null && (Boolean)cbx_selete_all.getTag() == true) {
                    setSelectAllStatus(false);
                    cbx_selete_all.setTag(false);
                }
                // Returns 4 when a task was handed over and 0 in every other case; neither caller
                // in this class uses the value.
                return 4;
            } else {
                return 0;
            }
        }

    }

    /**
     * With true, sums the resourceSize of every adapter row, checked or not, into totalSize; with
     * false, resets it to 0.
     */
    private void totalSize(boolean isadd) {
        if (isadd) {
            totalSize = 0F;
            for (int i = 0; i < downloadListAdapter.getCount(); i++) {
                V2CourseChaptersEntity c = downloadListAdapter.getItem(i);
                Float size = PublicUtil.parseFloat(c.resourceSize);
                totalSize += size;
            }
            DecimalFormat df = new DecimalFormat("#.00");
            df.format(totalSize);

        } else {
            totalSize = 0F;
        }
    }

    /**
     * Any count above zero gives the selector icon and the red theme colour; zero or less brings
     * back the grey look.
     */
    private void changeBtnStatus(int hasselect) {
        if (hasselect > 0) { // 图标改变。提示颜色改变
            setStartDownLoadStyle(tvwDownloadBegin,
                R.drawable.icon_down_begin_seletor,
                R.color.v2_bg_red_theme);
        } else {// 图标改变。提示颜色改变
            setStartDownLoadStyle(tvwDownloadBegin,
                R.drawable.icon_down_begin_normal,
                R.color.black_thin);
        }
    }

    /**
     * Puts the icon above the text. setCompoundDrawables draws with the drawable's own bounds, so
     * the bounds are set to its minimum size first; without them the icon would not show.
     */
    private void setStartDownLoadStyle(TextView tv, int p, int color) {
        mDrawable = getResources().getDrawable(p);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, mDrawable, null, null);
        tv.setTextColor(getResources().getColor(color));
    }

    /**
     * Scratch reference shared by both style helpers; it holds only the most recently loaded
     * drawable.
     */
    Drawable mDrawable;

    /**
     * 设置全选按钮的状态
     */
    public void setSelectAllStatus(boolean isCheck) {
        // Keeps the state in the right view's tag under R.id.tag_first, next to the matching icon
        // and colour; isSelectAllChecked reads it back from there.
        if (isCheck) {
            setSelecAllCheckStyle(titleView.getRightView(), R.drawable.download_sel);
            titleView.getRightView().setTextColor(getResources().getColor(R.color.xff4c4c));
            titleView.getRightView().setTag(R.id.tag_first, true);
        } else {
            setSelecAllCheckStyle(titleView.getRightView(), R.drawable.downloadsel_nor);
            titleView.getRightView().setTextColor(getResources().getColor(R.color.nav_bar_bg_color_not_white));
            titleView.getRightView().setTag(R.id.tag_first, false);
        }
    }

    /**
     * 获取当前全选按钮的状态
     */
    public boolean isSelectAllChecked() {
        // Unboxes the tag, so setSelectAllStatus must have run first; showTitile does this during
        // creation.
        return (Boolean)titleView.getRightView().getTag(R.id.tag_first);
    }

    /**
     * Same bounds rule as setStartDownLoadStyle, with the icon on the left of the text.
     */
    private void setSelecAllCheckStyle(TextView tv, int p) {
        mDrawable = getResources().getDrawable(p);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        tv.setCompoundDrawables(mDrawable, null, null, null);
    }

    /**
     * Request code 3 routes the response to the JSON section branch of the callback. A zero id
     * never reaches the service.
     */
    private void doRequestCourseTopic() {
        if (courseId != 0) {
            beginLoading();
            V2CourseService.getCourseToc(this, 3, callback,
                courseId);
        } else {
            showRequestException();
        }
    }

    /**
     * Serves both requests: request 2 is handled in the ResultEntity overload and request 3 in the
     * raw JSON overload.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            switch (requestCode) {
                case 3:
                    try {
                        // An empty body, a missing data object or any exception all lead to the
                        // request error view. A missing sectionList leaves array null, and the
                        // exception from array.length() is caught below.
                        if (EmptyHelper.isNotEmptyOrNotNull(jsonResult)) {
                            JSONObject result = new JSONObject(jsonResult);
                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                data.optInt("sectionTotalCount");

                                data.optInt("sectionLearnedCount");

                                // A new list is built for each response, so downloaded flags come
                                // only from the database records matched below.
                                list_CourseChapters = new ArrayList<V2CourseChaptersEntity>();

                                JSONArray array = data.optJSONArray("sectionList");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject sectionObj = array.optJSONObject(i);
                                    V2CourseChaptersEntity chapter = new V2CourseChaptersEntity();
                                    chapter.sectionId = sectionObj.optString("sectionId");// 节次ID
                                    chapter.sectionName = sectionObj.optString("sectionName");// 节次名称
                                    chapter.sectionValidflag = sectionObj.optInt("sectionValidflag");
                                    chapter.relationId = sectionObj.optString("relationId");// 关系ID
                                    chapter.resourceId = sectionObj.optString("resourceId");
                                    chapter.resourceType = sectionObj.optString("resourceType");// 资源类型
                                    chapter.resourceName = sectionObj.optString("resourceName");// 资源名称
                                    chapter.rank = sectionObj.optInt("rank");
                                    chapter.documentValue = sectionObj.optString("documentValue");
                                    chapter.pictureValue = sectionObj.optString("pictureValue");
                                    chapter.textValue = sectionObj.optString("textValue");// 文本
                                    chapter.videoValue = sectionObj.optString("videoValue");
                                    chapter.zipValue = sectionObj.optString("zipValue");
                                    chapter.testValue = sectionObj.optString("testValue");
                                    chapter.creationDate = sectionObj.optString("creationDate");
                                    chapter.lastUpdateDate = sectionObj.optString("lastUpdateDate");
                                    chapter.rowIdx = sectionObj.optInt("rowIdx");
                                    chapter.creationUserCN = sectionObj.optString("creationUserCN");
                                    chapter.lastUpdateUserCN = sectionObj.optString("lastUpdateUserCN");
                                    chapter.islearned = sectionObj.optInt("islearned");
                                    chapter.documentUrl = sectionObj.optString("documentUrl");
                                    chapter.resourceSize = sectionObj.optString("resourceSize");
                                    chapter.resourceTime = sectionObj.optString("resourceTime");
                                    chapter.islearned = sectionObj.optInt("islearned");
                                    // Entries of type "dir" are left out, but their subSectionList
                                    // children are still added right after, so the flat list keeps
                                    // parent-then-children order. For example, a dir with two
                                    // videos gives two rows, and a video with one child gives two
                                    // rows.
                                    if (!"dir".equals(chapter.resourceType)) {
                                        list_CourseChapters.add(chapter);
                                    }
                                    if (sectionObj.has("subSectionList")) {
                                        JSONArray arraySub = sectionObj.optJSONArray("subSectionList");
                                        if (arraySub != null && arraySub.length() > 0) {
                                            List<V2CourseChaptersEntity> subchapters = new ArrayList<V2CourseChaptersEntity>();
                                            for (int j = 0; j < arraySub.length(); j++) {
                                                JSONObject subSectionObj = arraySub.optJSONObject(j);
                                                V2CourseChaptersEntity subChapter = new V2CourseChaptersEntity();
                                                subChapter.sectionJb = subSectionObj.optInt("sectionJb");
                                                subChapter.sectionId = subSectionObj.optString("sectionId");// 节次ID
                                                subChapter.sectionName = subSectionObj.optString("sectionName");// 节次名称
                                                subChapter.sectionValidflag = subSectionObj.optInt("sectionValidflag");
                                                subChapter.relationId = subSectionObj.optString("relationId");// 关系ID
                                                subChapter.resourceId = subSectionObj.optString("resourceId");
                                                subChapter.resourceType = subSectionObj.optString("resourceType");// 资源类型
                                                subChapter.resourceName = subSectionObj.optString("resourceName");// 资源名称
                                                subChapter.rank = subSectionObj.optInt("rank");
                                                subChapter.documentValue = subSectionObj.optString("documentValue");
                                                subChapter.pictureValue = subSectionObj.optString("pictureValue");
                                                subChapter.textValue = subSectionObj.optString("textValue");// 文本
                                                subChapter.videoValue = subSectionObj.optString("videoValue");
                                                subChapter.zipValue = subSectionObj.optString("zipValue");
                                                subChapter.testValue = subSectionObj.optString("testValue");
                                                subChapter.creationDate = subSectionObj.optString("creationDate");
                                                subChapter.lastUpdateDate = subSectionObj.optString("lastUpdateDate");
                                                subChapter.rowIdx = subSectionObj.optInt("rowIdx");
                                                subChapter.creationUserCN = subSectionObj.optString("creationUserCN");
                                                subChapter.lastUpdateUserCN = subSectionObj.optString("lastUpdateUserCN");
                                                subChapter.islearned = subSectionObj.optInt("islearned");
                                                subChapter.documentUrl = subSectionObj.optString("documentUrl");
                                                subChapter.resourceSize = subSectionObj.optString("resourceSize");
                                                subChapter.resourceTime = subSectionObj.optString("resourceTime");
                                                // Only child rows get courseId here; download sets
                                                // it on every row it queues.
                                                subChapter.courseId = courseId + "";
                                                subchapters.add(subChapter);
                                                list_CourseChapters.add(subChapter);
                                            }

                                        }
                                    }
                                }

                                // Marks a row downloaded when any stored record's secondid equals
                                // its sectionId, comparing every record with every row.
                                for (int j = 0; j < resourceRecords.size(); j++) {
                                    for (int k = 0; k < list_CourseChapters.size(); k++) {
                                        if (resourceRecords.get(j).getSecondid().equals(list_CourseChapters.get(k).sectionId)) {
                                            V2CourseChaptersEntity entity = list_CourseChapters.get(k);
                                            entity.setIsdownloaded(true);
                                        }
                                    }
                                }

                                // The adapter gets this same list, so its positions line up with
                                // list_CourseChapters.
                                downloadListAdapter.refresh(list_CourseChapters);
                                downloadListAdapter.notifyDataSetChanged();
                                countCanSelect();
                                onLoadingComplete();
                                hideLoading();
                            } else {
                                showRequestException();
                            }
                        } else {
                            showRequestException();
                        }
                    } catch (Exception e) {
                        showRequestException();
                    }
                    break;
                default:
                    break;
            }
        }

        // Counts "video" and "zip" rows into canSelectCount without resetting it first, so each
        // response adds to the earlier total.
        private void countCanSelect() {
            for (V2CourseChaptersEntity tempdata : list_CourseChapters) {
                if ("video".equals(tempdata.getResourceType()) || "zip".equals(tempdata.getResourceType())) {
                    canSelectCount++;
                }
            }
        }

        @Override
        public void onSuccess(int requestCode, final ResultEntity resultEntity) {
            switch (requestCode) {
                case 1:
                    // Request 1 only stops on a status other than 1.
                    if (resultEntity.status != 1) {
                        return;
                    }
                    break;
                case 2:
                    // Request 2: a parsed entity becomes mEntity along with both counts. A null
                    // result shows the error view and leaves mEntity unchanged, so download stays
                    // blocked if it was never set.
                    V2CourseTocEntity toc = (V2CourseTocEntity)resultEntity.getSingleT_data(V2CourseTocEntity.class);
                    if (toc != null) {
                        mEntity = toc;
                        sectionLearnedCount = toc.sectionLearnedCount;
                        sectionTotalCount = toc.sectionTotalCount;
                    } else {
                        showRequestException();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int requestCode) {

        }

        // Only request 2 failures show the error view; a failed request 3 leaves the screen
        // unchanged.
        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            if (requestCode == 2) {
                showRequestException();
            }

        }

        // A missing network during either request shows the network error view.
        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        // Shows the no-data view with its message and hides the other empty view.
        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

    /**
     * Number of video and zip rows, increased by countCanSelect.
     */
    private int canSelectCount;

    /**
     * The left title button closes this screen.
     */
    @Override
    public void onLeftBtnClick(View v) {
        finish();

    }

    /**
     * Toggles select-all over every row that is supported and not yet downloaded.
     */
    @Override
    public void onRightBtnClick(View v) {
        if (!EmptyHelper.isEmpty(list_CourseChapters)) {
            // The first pass counts downloaded and unsupported rows and clears every supported
            // row, so whichever branch follows starts with nothing checked. A row that is both
            // downloaded and unsupported is counted in both totals.
            boolean noDownloadResource = false;
            int downdloadedCount = 0, cannotdownload = 0;
            int totalSize = list_CourseChapters.size();
            for (int i = 0; i < totalSize; i++) {
                if (list_CourseChapters.get(i).isdownloaded) {
                    downdloadedCount++;
                }
                if (ResourceHelper.isSupportDownLoadType(list_CourseChapters.get(i).resourceType)) {
                    downloadListAdapter.putStateMap(i, false);
                } else {
                    cannotdownload++;
                }
            }
            // There is nothing to select when the two counts cover every row. For example, with 4
            // rows, 2 downloaded and 2 unsupported, 2 + 2 = 4, so the indicator is reset and a
            // toast is shown.
            if (cannotdownload == totalSize) {
                noDownloadResource = true;
            } else if (downdloadedCount == totalSize) {
                noDownloadResource = true;
            } else if (cannotdownload + downdloadedCount == totalSize) {
                noDownloadResource = true;
            }
            if (noDownloadResource) {
                cbx_selete_all.setTag(false);
                setSelectAllStatus(false);
                showToast(getString(R.string.no_download));
                return;
            }
            int canSeleted;
            int canDownloadSize = cannotdownload + downdloadedCount;
            // When select-all was on, it turns off and supported rows stay unchecked.
            if (isSelectAllChecked()) {
                canSeleted = 0;
                setSelectAllStatus(false);
                for (int i = 0; i < totalSize; i++) {
                    boolean downloaded = list_CourseChapters.get(i).isdownloaded;
                    if (!downloaded && ResourceHelper.isSupportDownLoadType(list_CourseChapters.get(i).resourceType)) {
                        downloadListAdapter.putStateMap(i, false);
                    }
                }
                downloadListAdapter.notifyDataSetChanged();

            } else {
                // When select-all was off, it turns on. For example, with 6 rows, 1 downloaded and
                // 1 unsupported, canSeleted = 6 - 2 = 4, and the loop checks exactly those 4 rows
                // after cleancheckMap has emptied the adapter's map.
                canSeleted = totalSize - canDownloadSize;
                setSelectAllStatus(true);
                downloadListAdapter.cleancheckMap();
                for (int i = 0; i < totalSize; i++) {
                    boolean downloaded = list_CourseChapters.get(i).isdownloaded;
                    if (!downloaded
                        && ResourceHelper.isSupportDownLoadType(list_CourseChapters.get(i).resourceType)) {
                        downloadListAdapter.putStateMap(i, true);
                    }
                }
                downloadListAdapter.notifyDataSetChanged();
            }
            changeBtnStatus(canSeleted);
        }

    }

    /**
     * Sends request 2, whose ResultEntity response fills mEntity; download calls this again when
     * mEntity is still null.
     */
    private void checkCompetence() {
        V2CourseService.getCourseToc(this, 2, callback,
            courseId);
    }

}
