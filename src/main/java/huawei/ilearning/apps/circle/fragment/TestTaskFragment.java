/*
 * Test page that shows course tasks in a pull-to-refresh ExpandableListView split into two groups,
 * and posts a file upload when a child row is clicked. onCreateView inflates and injects the view
 * once, and initData wires the adapter and the pull listener. Each pull calls loadData, which
 * sends two course list requests with different request codes on ThreadUtils workers. listCallback
 * answers the REQUEST_CODE_COURSE reply by filling the adapter with ten generated courses,
 * expanding the groups and completing the refresh indicator; replies with other codes are only
 * logged. TestTaskAdapter keeps the groups and binds rows through holders injected with IOCUtils.
 */
package huawei.ilearning.apps.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnChildClick;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.App;
import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.circle.service.CourseService;
import huawei.ilearning.apps.circle.service.entity.CourseEntity;
import huawei.ilearning.service.app.entity.ResultType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestTaskFragment extends BasicFragment {

    /**
     * Set in onAttach and used for the adapter, the service calls and the upload, so those depend
     * on attach having run first.
     */
    private Activity mContext;
    /**
     * Page requested next: a refresh resets it to 0 and each load-more raises it by one before
     * loading, so the first load-more after a refresh asks for page 1.
     */
    protected int mPageIndex;

    public static final int MSG_INDEX_SUCCESS = 1;
    /**
     * Same value as MSG_INDEX_SUCCESS, so a failure message is handled by the success case of
     * mHandler.
     */
    public static final int MSG_INDEX_FAILD = 1;

    // 列表进入课程REQYEST CODE；
    public static final int REQUEST_CODE_COURSE = 1;

    /**
     * Request code of the second request in loadData; listCallback's switch has no case for it, so
     * its reply only reaches the log in the default branch.
     */
    public static final int REQUEST_CODE_COURSE_TYPE = 2;

    private List<CourseEntity> listEntity;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshView refreshView;

    @ViewInject(R.id.listview)
    private ExpandableListView listView;

    private TestTaskAdapter mAdapter;

    /**
     * Cached root view, kept across onCreateView calls so inflation, injection and initData happen
     * only once per fragment instance.
     */
    private View mView;

    public static TestTaskFragment getInstance() {
        TestTaskFragment fragment = new TestTaskFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated without a parent, so no layout params from the container are applied to the
            // root.
            mView = inflater.inflate(R.layout.home_task_page, null);
            // Injection must come before initData, which uses the listView and refreshView fields
            // filled in here.
            IOCUtils.inject(this, mView);
            initData();
        }
        return mView;
    }

    @Override
    public void onLanguageChange(int type) {

    }

    @Override
    public void refreshView() {
        if (refreshView != null) {
            refreshView.executeRefresh();
        }
    }

    @Override
    public void initData() {
        // With the built-in indicator gone, group headers show their state only through the icons
        // GroupHolder sets.
        listView.setGroupIndicator(null);// 去除自带箭头

        listView.setDivider(null);
        // Needs mContext from onAttach, so this is only valid after the fragment is attached.
        mAdapter = new TestTaskAdapter(mContext);
        listView.setAdapter(mAdapter);

        refreshView.setPullListener(new PullToRefreshView.onPullListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                loadData(mPageIndex);
            }

            @Override
            public void onLoadMore() {
                mPageIndex++;
                loadData(mPageIndex);
            }
        });

    }

    @Override
    public void loadData(final int page) {

        // First request carries REQUEST_CODE_COURSE; if it throws, the exception is printed and
        // mHandler is told to finish the refresh indicator.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseService.listAll(mContext, REQUEST_CODE_COURSE,
                            listCallback, page, 50, "", "-12", "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_INDEX_FAILD);
                }
            }
        });
        // Second request runs on its own worker with REQUEST_CODE_COURSE_TYPE; a failure here is
        // only printed and leaves the indicator to the first request.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseService.listAll(mContext, REQUEST_CODE_COURSE_TYPE,
                            listCallback, page, 50, "", "-12", "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two overloads: the one taking a request code routes by that code, and the other checks the
     * result flag. Both replace the adapter contents with generated data rather than data from the
     * response.
     */
    EntityCallbackHandler listCallback = new EntityCallbackHandler() {
        @Override
        public void onComplete(int requestCode, ResultEntity re) {
            switch (requestCode) {
                case REQUEST_CODE_COURSE: {
                    LogUtils.d("REQUEST_CODE_COURSE >>>>>>>>>>>" + re.flagMsg);
                    // Builds ten placeholder courses with ids 0 to 9 and titles "title0" to
                    // "title9"; the reply itself is only logged.
                    List<CourseEntity> courses = new ArrayList<CourseEntity>();
                    for (int i = 0; i < 10; i++) {
                        CourseEntity ce = new CourseEntity();
                        ce.id = i;
                        ce.title = "title" + i;
                        courses.add(ce);
                    }

                    // addAll puts the same ten courses into two groups, so getGroupCount returns 2
                    // here and the second branch expands both groups.
                    mAdapter.addAll(courses);
                    mAdapter.notifyDataSetInvalidated();
                    // Groups in an ExpandableListView start collapsed, so each group present after
                    // the update is expanded here.
                    if (mAdapter.getGroupCount() == 1) {
                        listView.expandGroup(0);
                    }
                    else if (mAdapter.getGroupCount() == 2) {
                        listView.expandGroup(0);
                        listView.expandGroup(1);
                    }
                    refreshView.onRefreshOrLoadComplete(MSG_INDEX_SUCCESS,
                            MSG_INDEX_SUCCESS);
                }
                    break;
            // Replies with any other code, including REQUEST_CODE_COURSE_TYPE, are logged and
            // change nothing on screen.
            default:
                LogUtils.d("test >>>>>>>>>>>" + requestCode + re.items);
                break;
            }
        }

        @Override
        public void onComplete(ResultEntity re) {
            LogUtils.d("test >>>>>>>>>>>" + re.items);
            // Only a SUCCESS flag updates the list; other flags leave the adapter and the refresh
            // indicator as they were.
            if (re.flag == ResultType.SUCCESS.code) {
                Cursor c = null;
                try {
                    List<CourseEntity> courses = new ArrayList<CourseEntity>();
                    for (int i = 0; i < 10; i++) {
                        CourseEntity ce = new CourseEntity();
                        ce.id = i;
                        ce.title = "title" + i;
                        courses.add(ce);
                    }

                    mAdapter.addAll(courses);
                    mAdapter.notifyDataSetInvalidated();
                    if (mAdapter.getGroupCount() == 1) {
                        listView.expandGroup(0);
                    }
                    else if (mAdapter.getGroupCount() == 2) {
                        listView.expandGroup(0);
                        listView.expandGroup(1);
                    }
                    refreshView.onRefreshOrLoadComplete(MSG_INDEX_SUCCESS,
                            MSG_INDEX_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(c);
                }

            }

        }

    };
    /**
     * Progress listener for uploadFileTest; each callback only logs, so upload progress and
     * results do not reach the UI.
     */
    StringCallbackListener fileCallback = new StringCallbackListener() {

        @Override
        public void onStart() {
            LogUtils.d("fileCallback upload onStart");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            LogUtils.d("fileCallback onLoading total=" + total + ",current=" + current + ",isUploading="
                    + isUploading);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LogUtils.e(msg, error);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LogUtils.d("fileCallback upload onSuccess:" + responseInfo.result);
        }

    };

    /**
     * Posts a multipart upload on a worker thread: text fields and the file go into one map sent
     * to the file upload URL, and fileCallback receives progress and the result.
     */
    public void uploadFileTest() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Path to a file in the Download folder of external storage; the File object
                    // is built without checking that the file exists.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + "Download" + File.separator + "cc_tree.png");

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", "1111");
                    map.put("note", "222");
                    map.put("tag", "333");
                    map.put("isPublic", "1");
                    map.put("managerCN", "test1");
                    map.put("memberCount", "66");
                    map.put("circleId", "12");
                    map.put("ulType", "importCourseAttachement");
                    map.put("imageType", "imageFace");
                    map.put("attType", "AttachmentDemo");

                    map.put("batchId", "10");
                    map.put("uploadCourseType", "jpg");

                    // The only entry whose value is a File rather than a String.
                    map.put("fileData", file);
                    BaseService.postFileWithFullUrl(mContext,
                            Url.MEAP_DEFAULT_URL_SERVLET_FILE_UPLOAD,
                            map, fileCallback);
                } catch (Exception e) {
                    // Exceptions thrown while building or sending the request are only printed;
                    // fileCallback gets no onFailure call for them.
                    e.printStackTrace();
                }
            }
        });
    }








    @OnChildClick(R.id.listview)
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        App.showToast("测试点击事件");
        // Every child click starts a new upload.
        uploadFileTest();
        // Returning false reports the click as not handled to the ExpandableListView.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the worker in loadData
     * posts here instead of calling refreshView itself.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Both message constants equal 1, so success and failure messages both end the refresh
            // or load-more animation here.
            case MSG_INDEX_SUCCESS:
                refreshView.onRefreshOrLoadComplete(MSG_INDEX_SUCCESS,
                        MSG_INDEX_SUCCESS);
                break;
            default:
                break;
            }
        }

    };

    /**
     * Expandable adapter over a list of TaskGroup, each holding CourseEntity rows. addAll replaces
     * the groups, and getGroupView and getChildView bind rows through holders kept in each row
     * view's tag.
     */
    public static class TestTaskAdapter extends BaseExpandableListAdapter {
        TaskGroup progressGroup;
        TaskGroup startGroup;
        private Context mContext;
        private LayoutInflater mInflater;
        private List<TaskGroup> taskGroups;
        /**
         * Used only until the constructor replaces it with the display width in pixels; ViewHolder
         * sizes fly_left from it.
         */
        private int screenWidth = 720;

        public TestTaskAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            taskGroups = new ArrayList<TaskGroup>();
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            screenWidth = dm2.widthPixels;
        }

        /**
         * Clears the existing groups, then adds two groups with state 1, each holding its own list
         * of the same CourseEntity objects, so every call leaves two groups. Example: ten courses
         * give getGroupCount 2 and getChildrenCount 10 for each group.
         */
        public void addAll(List<CourseEntity> list) {

            taskGroups.clear();
            TaskGroup tg = new TaskGroup(1);
            tg.tasks.addAll(list);
            taskGroups.add(tg);

            tg = new TaskGroup(1);
            tg.tasks.addAll(list);
            taskGroups.add(tg);
        }

        /**
         * Data behind one group header: its child rows and a state passed at construction.
         */
        private class TaskGroup {

            private List<CourseEntity> tasks = new ArrayList<CourseEntity>();
            private int taskState;

            TaskGroup(int finishState) {
                this.taskState = finishState;
            }
        }

        @Override
        public int getGroupCount() {
            // taskGroups is assigned in the constructor; the null check makes this return 0
            // otherwise.
            return taskGroups == null ? 0 : taskGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int result = 0;
            // With no groups this returns 0 without indexing into the list.
            if (taskGroups != null && taskGroups.size() != 0) {
                List<CourseEntity> tasks = taskGroups.get(groupPosition).tasks;
                result = (tasks == null ? 0 : tasks.size());
            }
            return result;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null when there are no groups instead of indexing an empty list.
            return (taskGroups == null || taskGroups.size() == 0) ? null :
                    taskGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (taskGroups == null || taskGroups.size() == 0) ? null :
                    taskGroups.get(groupPosition).tasks.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which matches hasStableIds returning false: after addAll replaces
            // the data, the same id can point at a different row.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Rows are recycled: a view is inflated and its holder injected only when convertView
            // is null, and a reused view gets its holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_task_pitem, null);
                convertView.setTag(new GroupHolder(convertView));
            }
            GroupHolder holder = (GroupHolder) convertView.getTag();
            TaskGroup group = taskGroups.get(groupPosition);
            holder.setValues(group);

            return convertView;
        }

        private class GroupHolder {
            View v;
            TaskGroup entity;

            @ViewInject(R.id.txt_group_state)
            TextView txt_group_state;

            @ViewInject(R.id.img_left_state)
            ImageView img_left_state;

            @ViewInject(R.id.img_right_state)
            ImageView img_right_state;

            @ViewInject(R.id.rt_group_item)
            RelativeLayout rt_group_item;

            public GroupHolder(View v) {
                this.v = v;
                IOCUtils.inject(this, v);
            }

            /**
             * Every group gets the same padding, icons and label; the group is stored but its
             * tasks and state do not change what is shown.
             */
            public void setValues(TaskGroup entity) {
                if (entity != null) {
                    this.entity = entity;
                    // Converts 9 dp to pixels for the current display density before using it as
                    // the left padding.
                    int paddingPx = BitmapUtil.dip2px(mContext, 9);
                    rt_group_item.setPadding(paddingPx, 0, 0, 0);
                    img_left_state.setImageResource(R.drawable.icon_start_overdue);
                    img_right_state.setImageResource(R.drawable.start_list_icon);
                    txt_group_state.setText(mContext.getString(R.string.l_on_start_task));
                }
            }
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            // Same recycling as group views: inflate and inject once, then reuse the holder from
            // the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_task_citem, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Indexed by group, then child; the list asks only for positions below
            // getChildrenCount, so childPosition stays within that group's list.
            CourseEntity entity = taskGroups.get(groupPosition).tasks.get(childPosition);
            holder.setValues(entity);

            return convertView;
        }

        class ViewHolder {

            CourseEntity entity;
            View v;

            @ViewInject(R.id.rly_task_citem)
            RelativeLayout rly_task_citem;

            @ViewInject(R.id.img_type_icon)
            ImageView img_type_icon;

            @ViewInject(R.id.fly_left)
            FrameLayout fly_left;

            @ViewInject(R.id.txt_task_title)
            TextView txt_task_title;

            @ViewInject(R.id.txt_task_description)
            TextView txt_task_description;

            @ViewInject(R.id.img_learning_state)
            ImageView img_learning_state;

            @ViewInject(R.id.img_item)
            AsyImageView img_item;

            @ViewInject(R.id.txt_virtual_time)
            TextView txt_virtual_time;

            @ViewInject(R.id.txt_learning_state)
            TextView txt_learning_state;

            @ViewInject(R.id.lly_empty)
            LinearLayout lly_empty;

            /**
             * Injected with an id from a different R class than the other views in this holder.
             */
            @ViewInject(com.huawei.it.university.R.id.emptyTxt)
            TextView emptyTxt;

            public ViewHolder(View v) {
                this.v = v;
                IOCUtils.inject(this, v);
            }

            public void setValues(CourseEntity entity) {
                if (entity != null) {
                    this.entity = entity;

                    txt_task_title.setText(this.entity.title);

                    // Sized from the screen width: on a 720 px screen the height is 720 / 6.5 ≈
                    // 110.77, cast to 110, and the width is 110.77 × 1.6 ≈ 177.23, cast to 177, a
                    // ratio of 1.6 to 1. The existing layout params object is changed in place.
                    fly_left.getLayoutParams().height = (int) (screenWidth / 6.5);
                    fly_left.getLayoutParams().width = (int) (screenWidth / 6.5 * 1.6);
                    emptyTxt.setText(mContext.getString(R.string.l_no_task));

                }
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are selectable, so child clicks reach onChildClick.
            return true;
        }
    }

}
