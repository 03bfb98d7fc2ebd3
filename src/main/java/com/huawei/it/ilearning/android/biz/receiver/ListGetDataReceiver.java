/*
 * Links list screens to local broadcasts: the constructor registers the instance with
 * LocalBroadcastManager for fixed failure, language-change and no-network actions plus any caller
 * actions. Failure and no-network end the pull-to-refresh or load-more spinner, chosen by the
 * adapter's current page, and show a toast. A language change starts a fresh refresh, and other
 * actions go to the OnGetDataListener if one was set. Every received broadcast then removes
 * pending MSG_TIMEOUT messages from the handler.
 */
package com.huawei.it.ilearning.android.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

/**
 * 各列表的receiver<br> 监听网络连接状态 <br>监听数据获取失败事件
 */
public class ListGetDataReceiver extends BroadcastReceiver {
    private Handler mHandler;
    private PullToRefreshView refreshView;
    private PublicAdapter<?> mAdapter;
    private String[] actions;
    private OnGetDataListener listener;
    /**
     * Message code removed from mHandler after every broadcast, so a timeout message the owner
     * queued with this code is dropped once any response or error arrives.
     */
    public static final int MSG_TIMEOUT = 0x23455;

    public ListGetDataReceiver(Context context, Handler mHandler,
            PullToRefreshView refreshView, PublicAdapter<?> mAdapter,
            String[] actions) {
        this.actions = actions;
        this.mAdapter = mAdapter;
        this.mHandler = mHandler;
        this.refreshView = refreshView;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.get.data.failure");
        filter.addAction("com.huawei.action.update.language");
        filter.addAction("com.huawei.action.no.network");
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this,
                filter);
    }

    /**
     * Wraps the single action in a one-element array, so actions is never null here and forwarding
     * depends only on a listener being set.
     */
    public ListGetDataReceiver(Context context, Handler mHandler,
            PullToRefreshView refreshView, PublicAdapter<?> mAdapter,
            String action) {
        this(context, mHandler, refreshView, mAdapter, new String[] { action });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.huawei.action.update.language".equals(action)) {
            //更新语言
            refreshView.executeRefresh(null);
        } else if (action.equals("com.huawei.action.get.data.failure")) {
            // 获取数据失败
            if (mAdapter.getCurrentPage() == 1) {
                refreshView.onRefreshComplete();
            } else {
                refreshView.onLoadComplete();
            }
            PublicUtil.squareToast(context, LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
        } else if (action.equals("com.huawei.action.no.network")) {
            // 网络断开
            PublicUtil.squareToast(context, 
                    context.getString(R.string.network_unconnected), null, Toast.LENGTH_SHORT).show();
            // Page 1 means the first load or a pull refresh, so the top spinner is ended; later
            // pages end the footer instead, e.g. losing the network while fetching page 3 calls
            // onLoadComplete.
            if (mAdapter.getCurrentPage() == 1) {
                refreshView.onRefreshComplete();
            } else {
                refreshView.onLoadComplete();
            }
        } else if(actions != null && listener != null){
            listener.onReceive(intent);
        }
        mHandler.removeMessages(MSG_TIMEOUT);
    }
    
    public void setOnGetDataListener(OnGetDataListener listener){
        this.listener = listener;
    }
    
    /**
     * 获取数据回调
     */
    public interface OnGetDataListener{
        void onReceive(Intent intent);
    }
}
