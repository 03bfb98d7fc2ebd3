/*
 * Handler on a caller-supplied looper that forwards each message to a weakly held IWorkerHandler,
 * and drops the message once that receiver has been collected. Callers usually get the looper from
 * initWorkerHandlerLooper, build the handler on it, and stop the thread with quit or quitSafely.
 */
package com.huawei.it.ilearning.libray.os;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WorkerHandler extends Handler {

	private WeakReference<IWorkerHandler> weakRef;

	public WorkerHandler(Looper loop, IWorkerHandler activity) {
		super(loop);
		weakRef = new WeakReference<IWorkerHandler>(activity);
	}

	static public Looper initWorkerHandlerLooper(String name) {
		HandlerThread mHandlerThead = new HandlerThread(name);
		mHandlerThead.start();
		// getLooper waits until the new thread has prepared its looper, so the returned Looper can
		// go straight to the constructor.
		return mHandlerThead.getLooper();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		IWorkerHandler activity = weakRef.get();
		if (activity != null) {
			activity.handleWorkerMessage(msg);
		}
	}

	public boolean quit() {
		Looper looper = getLooper();
		if (looper != null) {
			looper.quit();
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	public boolean quitSafely() {
		Looper looper = getLooper();
		if (looper != null) {
			looper.quitSafely();
			return true;
		}
		return false;
	}

}
