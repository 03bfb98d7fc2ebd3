/*
 * Fragment that lists light apps. On creation it fills a list adapter from the locally stored
 * LightApp rows, and on each resume it asks the store service for the default apps, which arrive
 * in onSucceed(Entity, int). A server list that differs is shown at once and then saved through
 * handlerData. handlerData clones each item, keeps the stored download URL for apps whose id
 * already exists, replaces all stored rows, and empties mList. mList therefore serves both as the
 * old data for that merge and as the signal for onResume to reload from the database.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.adapter.LightAppListAdapter;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻应用主界面
 * 从服务器获取"应用商城-默认栏目"应用数据
 */
public class LightAppMainActivity extends BaseFragment implements
        HttpProvider.QueryListener {
    // 标签：应用在线下载
    public static final String HOOKTYPE = "LAPPDOWNLOAD";

    public static final int TYPE_HTML5 = 1;
    public static final int TYPE_RAW = 2;

    public static final int REQUEST_VISIT = 0x1234;
    public static final int REQUEST_DOWNLOAD = 0x1235;
    private List<LightApp> mList;
    private LightAppListAdapter mAdapter;
    private ListView mListView;
    private View mView;
    /**
     * Shared handler that only logs the result message and request code on success.
     */
    public static EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            LogUtil.d(LightAppMainActivity.class.getSimpleName(), "返回信息:"
                    + re.flagMsg + "," + "请求码:" + requestCode);
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    /**
     * 获取实例.
     */
    public static LightAppMainActivity getInstance() {
        // Each call returns a fresh fragment with no view or data yet.
        return new LightAppMainActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and list are built only on the first call; later calls return the same cached
        // view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.lightapp_main, null);
            mListView = (ListView) mView.findViewById(R.id.grid_layout_lightapp);
            mListView.setDivider(null);// 省去分隔线.
            DBUtil databaseHelper = null;
            try {
                databaseHelper = new DBUtil(getActivity(), LightApp.class);
                databaseHelper.open(true);
                // If opening or querying fails, mList stays null and the adapter is still created
                // with it.
                mList = (List<LightApp>) databaseHelper.queryAll(true);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            } finally {
                if (databaseHelper != null) {
                    databaseHelper.close();
                }
            }
            mAdapter = new LightAppListAdapter(getActivity(), mList, databaseHelper);
            mListView.setAdapter(mAdapter);
        }
        return mView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        // The database is read again only when mList is null or empty, which is the state
        // handlerData leaves behind after saving.
        if (mList == null || mList.isEmpty()) {
            DBUtil dbUtil = null;
            try {
                dbUtil = new DBUtil(getActivity(), LightApp.class);
                dbUtil.open();
                mList = (List<LightApp>) dbUtil.queryAll(true);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            } finally {
                if (dbUtil != null) {
                    dbUtil.close();
                }
            }
        }
        // The request goes out on every resume, not only the first.
        requestDefaultData();
    }

    /**
     * 请求默认的轻应用数据
     */
    private void requestDefaultData() {
        IStoreBizImpl storeBiz = new IStoreBizImpl(getActivity());
        storeBiz.getDefaultApps(this);
    }

    /**
     * 更新轻应用数据
     */
    private void handlerData(List<LightApp> apps) throws CloneNotSupportedException {
        List<LightApp> temp = new ArrayList<LightApp>();
        for (int i = 0; i < apps.size(); i++) {
            // The clones are merged and stored, so the list passed to the adapter keeps the
            // server's download URLs.
            LightApp tempApp = (LightApp) apps.get(i).clone();
            findNewLightApp(tempApp);
            temp.add(tempApp);
        }
        DBUtil dbUtil = null;
        try {
            dbUtil = new DBUtil(getActivity(), LightApp.class);
            dbUtil.open(true);
            // All rows are deleted before the merged list is inserted, so the table ends up
            // holding exactly the latest server list.
            dbUtil.deleteAll();
            for (int j = 0; j < temp.size(); j++) {
                dbUtil.insert(temp.get(j));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }
        // Cleared only after the merge has read it, so the next onResume reloads the rows just
        // written.
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }
    }

    /**
     * 查找本地已保存的同一轻应用，并用其下载地址替换
     */
    private void findNewLightApp(LightApp tempApp) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        for (int j = 0; j < mList.size(); j++) {
            LightApp olderApp = mList.get(j);
            // Example: a server app with id 7 and URL b, matched against a stored app with id 7
            // and URL a, leaves the clone holding a; equal URLs go on to check later entries.
            if (tempApp.id == olderApp.id) {
                if (tempApp.downloadurl == null) {
                    return;
                }
                if (!tempApp.downloadurl.equals(olderApp.downloadurl)) {
                    tempApp.downloadurl = olderApp.downloadurl;
                    return;
                }
            }
        }
    }

    @Override
    public void onLanguageChange(int flag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSucceed(String t, int queryFlag) {
    }

    /**
     * 显示应用商城轻应用默认栏目信息列表
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(Entity<?> e, int queryFlag) {
        List<LightApp> list = (List<LightApp>) e.items;
        if (list == null || list.isEmpty()) {
            return;
        }
        // List.equals compares element by element with LightApp.equals, so an unchanged server
        // list skips the adapter refresh and the database write.
        if (list.equals(mList)) {
            return;
        }
        mAdapter.setData(list, true);
        mAdapter.notifyDataSetChanged();
        try {
            handlerData(list);
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onFailure(int execode, String error, int queryFlag) {
    }

    @Override
    public void onNoNetWork(int queryFlag) {
    }

    @Override
    public void onNetTimeout(int queryFlag) {
    }

    @Override
    public void onFinish(int queryFlag) {
    }

    @Override
    protected void forceRefresh() {
        super.forceRefresh();
        // After the base refresh, the adapter is told to refresh its pop-up window.
        mAdapter.refreshPopWindow();
    }
}
