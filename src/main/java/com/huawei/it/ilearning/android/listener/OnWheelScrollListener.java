/*
 * Callback pair marking when a WheelView starts and stops scrolling.
 */
package com.huawei.it.ilearning.android.listener;

import com.huawei.it.ilearning.android.customwidget.WheelView;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
