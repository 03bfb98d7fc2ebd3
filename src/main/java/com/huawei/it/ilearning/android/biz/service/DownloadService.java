/*
 * Starts the shared download manager for a context and then runs two background threads at once:
 * one loads saved download records, the other calls the manager's begin. The loading thread passes
 * its list through mHandler, whose thread turns the records into tasks and adds each one to the
 * manager. The handler then calls the init-finish listener, even when no records were found.
 * onCreate must run before any message reaches the handler, because the handler uses downMgr.
 * onDestroy and onLogout both call exit on the manager, and only if onCreate has set it.
 */
package com.huawei.it.ilearning.android.biz.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.vo.DownloadRecord;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;

import java.util.LinkedList;
import java.util.List;

public class DownloadService {

	/**
	 * Message code that carries the loaded record list from the loading thread to mHandler.
	 */
	protected static final int TODOWNLOADTASK = 0;

	private DownloadManager downMgr;

	public interface OnDownloadInitFinishListener {
		public void onDownloadInitFinish();
	}

	private OnDownloadInitFinishListener onDownloadInitFinishListener;

	public void setOnDownloadInitFinishListener(
			OnDownloadInitFinishListener onDownloadInitFinishListener) {
		this.onDownloadInitFinishListener = onDownloadInitFinishListener;
	}

	private Context mContext;

	public DownloadService(Context context) {
		super();
		mContext = context;
	}

	public void onCreate() {
		// The same shared manager is cleared and then initialised with this context on each
		// onCreate, before either thread starts.
		downMgr = DownloadManager.getInstance();
		downMgr.clear();
		downMgr.init(mContext);
		Log.d("DownloadManager", "DownloadService onCreate");
		// 加载数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 加载下载数据
				List<DownloadRecord> list = downMgr.loading(mContext);
				// The list rides in msg.obj, so converting records to tasks and adding them runs
				// on the handler's thread, not on the loading thread.
				Message msg = mHandler.obtainMessage();
				msg.what = TODOWNLOADTASK;
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
		// 启动下载引擎
		new Thread(new Runnable() {
			@Override
			public void run() {
				// No order is enforced between this thread and the loading thread, so begin may
				// run before, during or after the saved tasks are added.
				downMgr.begin();
			}
		}).start();
	}

	public void onDestroy() {
		Log.d("DownloadManager", "DownloadService onDestroy");
		if (downMgr != null) {
			downMgr.exit(mContext);
		}
	}

	public void onLogout() {
		Log.d("DownloadManager", "DownloadService onLogout");
		if (downMgr != null) {
			downMgr.exit(mContext);
		}
	}

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * this service, so that thread must have one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TODOWNLOADTASK:
				List<DownloadRecord> list = (List<DownloadRecord>) msg.obj;

				LinkedList<DownloadTask> tempList = downMgr.toDownloadTasks(
						mContext, list);

				// A null or empty task list skips the loop, but the listener below is still
				// notified.
				if (tempList != null && !tempList.isEmpty()) {
					for (int i = 0; i < tempList.size(); i++) {
						DownloadTask task = tempList.get(i);
						Log.d("db", "checkout Data=" + task.toString());
						downMgr.addTask(task, false);
					}
				}

				if (onDownloadInitFinishListener != null) {
					onDownloadInitFinishListener.onDownloadInitFinish();
				}

				break;

			default:
				break;
			}
		}

	};

}
