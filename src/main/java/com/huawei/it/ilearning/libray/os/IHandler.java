/*
 * Callback through which UIHandler hands each delivered Message to its owner.
 */
package com.huawei.it.ilearning.libray.os;

import android.os.Message;

public interface IHandler {
	void handleUIMessage(Message msg);
}
