/*
 * Callback through which WorkerHandler hands each message from its looper to an owner.
 */
package com.huawei.it.ilearning.libray.os;

import android.os.Message;

public interface IWorkerHandler {
	void handleWorkerMessage(Message msg);
}
