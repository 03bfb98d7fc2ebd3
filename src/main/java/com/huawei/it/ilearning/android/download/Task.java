/*
 * Serializable download task holding a URL, its Loader and a state code. It also serves as the
 * loader's progress and stop listener and as the click and dialog-cancel handler. User actions go
 * through performStateChange, which turns the current state into a start, stop, wait, resume or
 * reload request to DownloadManager. onStateChange maps the state onto the bound button and views.
 * View references are transient, so a deserialized task has no holder or button until boundView
 * runs.
 */
package com.huawei.it.ilearning.android.download;

import android.content.DialogInterface;
import android.view.View;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.bm.api.network.OnStopListener;
import com.bm.api.network.ProgressListener;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LogUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 下载的任务
 */
public class Task implements Serializable, ProgressListener, View.OnClickListener, OnStopListener,
        DialogInterface.OnCancelListener {
    public final static int STATE_INIT = -1;// 初始状态,没有下载过
    public final static int STATE_STOP = 0;// 任务暂停下载
    public final static int STATE_START = 1;// 任务正在下载
    public final static int STATE_WAITE = 2;// 任务等待下载
    public final static int STATE_OK = 3;// 任务下载完成
    public final static int STATE_DELETE = 4;// 任务已经删除

    public String mUrl;
    public Loader mLoader;
    public int mState;
    public transient View btnDL;
    public transient IViewHolder mHolder;
    public boolean needEncrypt;// 是否需要下载后加密
    public boolean isFileExist;

    /**
     * 与具体View绑定
     * 
     * @param holder
     */
    public void boundView(IViewHolder holder) {
        // Binding refreshes the view at once; a null holder just leaves onStateChange with nothing
        // to do.
        mHolder = holder;
        onStateChange();
    }

    /**
     * 状态改变响应
     */
    public void onStateChange() {
        // With no holder bound the state is left as it is. With one, an existing file forces
        // STATE_OK, and STATE_OK without a file falls back to STATE_STOP.
        if (mHolder != null) {
            if (isFileExist) {// 有文件，则出现删除按钮
                mState = Task.STATE_OK;
            }
            else {
                if (mState == Task.STATE_OK) {
                    mState = Task.STATE_STOP;
                }
            }
            if (mState == STATE_STOP) {
                btnStatePause();
                showViewIfNeed();
            }
            else if (mState == STATE_WAITE) {
                btnStateStart();
                showViewIfNeed();
            }
            else if (mState == STATE_START) {
                btnStateStart();
                showView();
            }
            else {
                hideView();
            }
        }
    }

    /**
     * 隐藏百分比，显示状态
     */
    public void hideView() {
    }

    /**
     * 显示百分比于状态
     */
    public void showView() {
    }

    /**
     * 显示状态，若在列表页显示百分比
     */
    public void showViewIfNeed() {
    }

    /**
     * 取消与具体View的绑定
     */
    public void freeView() {
        mHolder = null;
    }

    @Override
    public void onProgress(int tragetId, long doneLen, long totalLen) {
    }

    @Override
    public void onClick(View v) {
    }

    private long mLastClickTime;

    public void performStateChange() {
        long currentTime = System.currentTimeMillis();
        // 忽略300毫秒内的重复点击
        if (currentTime - mLastClickTime < 300) {
            return;
        }
        mLastClickTime = currentTime;
        LogUtil.d("info", "TASK  performStateChange");
        if (mState == STATE_START) {// 正在下载，暂停
            DownloadManager.getInstance().requestStop(this);
        }
        else if ((mState == STATE_STOP) && (mLoader == null || mLoader.isStopOk)) {// 暂停
            // 当点击暂停是,检测当前是否可以启动新的下载
            DownloadManager manager = DownloadManager.getInstance();
            // A paused task only starts when no download is running; otherwise its loader is
            // stopped and it waits.
            if (manager.getRunningTaskCount() < 1) {
                if (mLoader == null) {
                    // The loader is created lazily, writing to the URL's md5 file name inside
                    // SaveDirectory.
                    mLoader = NetWorkFunc.useGetRequest(mUrl,
                            new File(DownloadManager.SaveDirectory, Loader.makeMd5FileName(mUrl)), null, this, this);
                }
                manager.requestStart(this);
            }
            else {
                LogUtil.d("info", "TASK  performStateChange stop();");
                if (mLoader != null) {
                    mLoader.stop();
                }
                mState = STATE_WAITE;
            }
        }
        else if (mState == STATE_WAITE) {// 等待中,回到暂停
            DownloadManager.getInstance().requestStop(this);
        }
        else if (mState == STATE_INIT) {// 可以下载的状态
            DownloadManager.getInstance().resumeInitTask(this);
        }
        else if (mState == STATE_OK) {// 重新下载
            DownloadManager.getInstance().reLordTask(this);
        }
    }

    private void btnStatePause() {
        // btnDL is transient and may be null, for example after deserialization, so the button
        // update is skipped.
        if (btnDL != null) {
            btnDL.setBackgroundResource(R.drawable.icon_bkdl_pause);
        }
    }

    private void btnStateStart() {
        if (btnDL != null) {
            btnDL.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null && o instanceof Task) {
            Task task = (Task) o;
            // Equality is by URL only; a task whose URL is null is never equal to another.
            if ((task.mUrl != null) && task.mUrl.equals(mUrl)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onStop(boolean isSuccess) {
        LogUtil.i("info", "onStop");
        // On success, isFileExist is set before requestOk so later onStateChange calls keep the
        // task at STATE_OK.
        if (isSuccess) {
            isFileExist = true;
            DownloadManager.getInstance().requestOk(this);
        }
        else {
            DownloadManager.getInstance().requestStop(this);
        }
        // Called after both success and failure, so the manager can act on the ended thread either
        // way.
        DownloadManager.getInstance().requstThreadStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.d("info", "TASK  onCancel");
        // Cancelling the dialog acts like a click, including the 300 ms repeat filter.
        performStateChange();
    }
}
