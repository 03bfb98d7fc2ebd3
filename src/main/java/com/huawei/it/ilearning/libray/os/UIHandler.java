/*
 * Main-looper Handler that forwards every message to an IHandler held through a WeakReference.
 * Once the receiver has been collected, messages are dropped silently instead of keeping it alive.
 */
package com.huawei.it.ilearning.libray.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class UIHandler extends Handler {

	WeakReference<IHandler> weakRef;

	public UIHandler(IHandler activity) {
		super(Looper.getMainLooper());
		weakRef = new WeakReference<IHandler>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		IHandler activity = weakRef.get();
		if (activity != null) {
			activity.handleUIMessage(msg);
		}
	}

}
