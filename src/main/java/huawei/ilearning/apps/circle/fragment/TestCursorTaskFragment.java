/*
 * Shows courses in a pull-to-refresh ListView whose adapter is fed a database cursor. Pulling down
 * or up sets the page index and calls loadData, which sends a CourseService request for that page
 * on a ThreadUtils worker. On a SUCCESS reply, listCallback queries every stored CourseEntity row
 * through a cursor and logs each row. It then hands the cursor to the adapter and completes the
 * refresh indicator. A thrown request or a non-success flag finishes the indicator through
 * mHandler instead, and onDestroy closes the adapter.
 */
package huawei.ilearning.apps.circle.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.exception.DbException;
import com.huawei.it.ilearning.engine.util.BeanUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.App;
import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.circle.adapter.TestCursorAdapterTest;
import huawei.ilearning.apps.circle.service.CourseService;
import huawei.ilearning.apps.circle.service.entity.CourseEntity;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.List;

public class TestCursorTaskFragment extends BasicFragment {

    /**
     * Set in onAttach and used as the Context for the adapter, the service call and the database
     * query, so initData and loadData depend on attach having run first.
     */
    private Activity mContext;
    /**
     * Page requested next: a refresh resets it to 0 and each load-more raises it by one before
     * loading, so the first load-more after a refresh asks for page 1.
     */
    protected int mPageIndex;
    public static final int MSG_INDEX_SUCCESS = 1;

    /**
     * Holds the same value as MSG_INDEX_SUCCESS, so a message sent with it is handled by the
     * MSG_INDEX_SUCCESS case of mHandler.
     */
    public static final int MSG_INDEX_FAILD = 1;

    private List<CourseEntity> listEntity;

    @ViewInject(R.id.main_pull_refresh_view)
    private PullToRefreshView refreshView;

    @ViewInject(R.id.course_list)
    private ListView listView;

    private TestCursorAdapterTest mAdapter;

    public static TestCursorTaskFragment getInstance() {
        TestCursorTaskFragment fragment = new TestCursorTaskFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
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
        // Needs mContext from onAttach and the injected listView and refreshView; neither view is
        // checked for null here.
        mAdapter = new TestCursorAdapterTest(mContext);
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

        // The request is issued on a ThreadUtils worker. An exception thrown while issuing it is
        // printed, and the refresh view is told to complete through mHandler.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseService.listAll(mContext, 0, listCallback, page, 50,
                            null, 1, 1, -1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_INDEX_FAILD);
                }
            }
        });


    }

    /**
     * Only a SUCCESS flag reaches the cursor step; any other flag leaves the adapter unchanged and
     * completes the refresh indicator through mHandler, as a request that throws does.
     */
    EntityCallbackHandler listCallback = new EntityCallbackHandler() {
        @Override
        public void onComplete(ResultEntity re) {
            LogUtils.d("test >>>>>>>>>>>" + re.items);
            if (re.flag == ResultType.SUCCESS.code) {
                try {
                    List<CourseEntity> courses = re.getList(CourseEntity.class);

                    // The adapter is not given the list parsed from the response; it gets a cursor
                    // over every CourseEntity row in the local database, selected with no
                    // condition.
                    Cursor c = BaseService.findAllForCursor(mContext, Selector.from(CourseEntity.class));
                    if (c != null) {
                        CourseEntity entity;
                        // Converting and logging each row walks the cursor forward through all
                        // rows before the same cursor is handed to the adapter.
                        while (c.moveToNext()) {
                            entity = BeanUtils.cursonToBean(c, CourseEntity.class);
                            LogUtils.d("test >>>>>>>>>>>" + entity.title + ">>>" + entity.secondId);
                        }
                    }

                    // Runs even when c is null, in which case the adapter is given null.
                    mAdapter.setCursor(c);
                    mAdapter.notifyDataSetChanged();
                    refreshView.onRefreshOrLoadComplete(MSG_INDEX_SUCCESS, MSG_INDEX_SUCCESS);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            } else {
                mHandler.sendEmptyMessage(MSG_INDEX_FAILD);
            }

        }

    };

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
        // Closes the adapter that holds the cursor from listCallback; mAdapter is created in
        // initData, so this relies on initData having run.
        mAdapter.close();
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; the worker in loadData posts here instead of calling refreshView itself.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both message constants equal 1, so success and failure messages both land here
                // and end the refresh or load-more animation.
                case MSG_INDEX_SUCCESS:
                    refreshView.onRefreshOrLoadComplete(MSG_INDEX_SUCCESS, MSG_INDEX_SUCCESS);
                    break;
                default:
                    break;
            }
        }

    };

    @OnItemClick(R.id.course_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App.showToast("测试点击事件");
    }
}
