/*
 * Represents one light-app download: its URL, loader, numeric state and an optional non-serialized
 * view holder, passing loader progress and stop callbacks on to the view and
 * LightAppDownloadManager. Clicks and dialog dismissals both go through performStateChange, which
 * acts at most once per second and toggles between stopped and started, or parks the task as
 * waiting when four or more tasks run. onStateChange first reconciles the state with whether the
 * loader's file exists, then shows or hides the progress view. Two tasks are equal when their URLs
 * match.
 */
package com.huawei.it.ilearning.android.download;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.bm.api.network.OnStopListener;
import com.bm.api.network.ProgressListener;
import com.huawei.it.ilearning.android.customwidget.RoundProgressBar;

import java.io.File;
import java.io.Serializable;

/**
 * 说明：任务
 * 
 */
public class IAppTask implements Serializable, ProgressListener,
		View.OnClickListener, OnStopListener, DialogInterface.OnDismissListener {

	public static final int STATE_STOP = 0;
	public static final int STATE_START = 1;
	public static final int STATE_WAITE = 2;
	public static final int STATE_OK = 3;

	/**
	 * 更新任务
	 */
	private boolean isUpdate;

	/**
	 * 任务状态
	 */
	public int mState;
	/**
	 * 加载器
	 */
	public Loader mLoader;
	/**
	 * url地址
	 */
	public String mUrl;
	/**
	 * 绑定的view
	 */
	public transient IViewHolder mHolder;
	public boolean needEncrypt;

	public IAppTask() {

	}

	public IAppTask(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * 绑定view
	 * 
	 * @param h
	 */
	public void boundView(IViewHolder h) {
		mHolder = h;
		// The bar is set from the loader's current progress before onStateChange, so a newly bound
		// view shows the real percent.
		if (mHolder != null && mHolder.progressView != null
				&& mHolder.progressView instanceof ProgressBar) {
			((ProgressBar) mHolder.progressView).setProgress(mLoader
					.calculateLoadProgress());
		}
		onStateChange();
	}

	/**
	 * 状态改变
	 */
	public void onStateChange() {
		if (mHolder != null) {
			// An existing file forces OK, and an OK state without a file falls back to stop.
			if (mLoader.isFileExists()) {
				mState = IAppTask.STATE_OK;
			} else if (mState == IAppTask.STATE_OK) {
				mState = IAppTask.STATE_STOP;
			}
			// Stop and waiting leave visibility unchanged; start shows the view and any other
			// state hides it.
			if (mState != IAppTask.STATE_STOP && mState != IAppTask.STATE_WAITE) {
				if (mState == IAppTask.STATE_START) {
					showView();
				} else {
					hideView();
				}
			}
		}
	}

	/**
	 * 隐藏view
	 */
	public void hideView() {
		if (mHolder != null && mHolder.progressView != null) {
			mHolder.progressView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示view
	 */
	public void showView() {
		if (mHolder != null && mHolder.progressView != null) {
			mHolder.progressView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 释放view
	 */
	public void freeView() {
		mHolder = null;
	}

	@Override
	public void onProgress(int percent, long readed, long total) {
		if (mHolder != null) {
			if (mHolder.progressView instanceof ProgressBar) {
				((ProgressBar) mHolder.progressView).setProgress(percent);
			}
			Log.i("progress", "progress" + percent);
			// At 100 a ProgressBar is hidden and a RoundProgressBar is filled, then hideView hides
			// any progress view.
			if (percent >= 100) {

				if (mHolder.progressView != null) {
					if (mHolder.progressView instanceof ProgressBar) {
						mHolder.progressView.setVisibility(View.INVISIBLE);
					}
					if (mHolder.progressView instanceof RoundProgressBar) {
						RoundProgressBar mRoundProgress = (RoundProgressBar) mHolder.progressView;
						mRoundProgress.setProgress(100);
					}
				}
				hideView();
			}
		}

	}

	private long mLastClickTime;

	@Override
	public void onClick(View v) {
		performStateChange();
	}

	private void performStateChange() {
		long n = System.currentTimeMillis();
		// Clicks within 1000 ms of the last accepted one are ignored; clicks at 0, 600 and 1200 ms
		// act only at 0 and 1200.
		if (n - mLastClickTime >= 1000) {
			mLastClickTime = n;
			if (mState == IAppTask.STATE_START) {
				LightAppDownloadManager.getInstance().requestStop(
						IAppTask.this);
			} else if (mState == IAppTask.STATE_STOP && mLoader.isStopOk) {
				LightAppDownloadManager m = LightAppDownloadManager.getInstance();
				// 判断是否到达线程的最大数
				if (m.getRunningIAppTaskCount() < 4) {
					if (mLoader == null) {
						mLoader = NetWorkFunc.useGetRequest(
								mUrl,
								new File(LightAppDownloadManager.SaveDirectory,
										Loader.makeMd5FileName(mUrl)), null,
								this, this);
					}
					m.requestStart(IAppTask.this);
				} else {
					// 让当前任务停住
					mLoader.stop();
					// The task is parked as waiting without telling the manager.
					mState = IAppTask.STATE_WAITE;
				}
			} else if (mState == IAppTask.STATE_WAITE) {
				LightAppDownloadManager.getInstance().requestStop(
						IAppTask.this);
			}
		}

	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof IAppTask) {
			IAppTask task = (IAppTask) o;
			// A null URL never counts as equal, not even to the same task.
			if (task.mUrl != null && task.mUrl.equals(this.mUrl)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 停止任务
	 */
	@Override
	public void onStop(boolean complete) {
		Log.i("bm", "onStop");
		// A completed download goes to requestOk with isUpdate, otherwise to requestStop; in both
		// cases requstThreadStop follows.
		if (complete) {
			LightAppDownloadManager.getInstance().requestOk(this, isUpdate);
		} else {
			LightAppDownloadManager.getInstance().requestStop(this);

		}
		LightAppDownloadManager.getInstance().requstThreadStop();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		performStateChange();
	}
}
