/*
 * Callback that receives a first visible position, a total count and a count.
 */
package com.huawei.it.ilearning.android.listener;

public interface LeftRemindListerner {
	void getLeftRemindState(int firstVisiblePosition,int totalCount, int count);

}
