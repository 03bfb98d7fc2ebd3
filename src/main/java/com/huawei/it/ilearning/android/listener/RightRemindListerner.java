/*
 * Callback that receives any number of positions as a varargs int array.
 */
package com.huawei.it.ilearning.android.listener;

public interface RightRemindListerner {
	void getRightRemindState(int... position);

}
