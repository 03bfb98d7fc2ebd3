package com.bm.api.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a loader's stop message (obj the OnStopListener, arg1 1 when complete) and Observer's
 * progress runnables on the main thread.
 */
public class UIpadate extends Handler {

	public UIpadate(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof OnStopListener) {
			((OnStopListener) msg.obj).onStop(msg.arg1 == 1);
		}
	}
}
