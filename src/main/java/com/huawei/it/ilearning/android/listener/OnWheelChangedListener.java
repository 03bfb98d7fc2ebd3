/*
 * Callback told that a WheelView's value changed, with the old and new values.
 */
package com.huawei.it.ilearning.android.listener;

import com.huawei.it.ilearning.android.customwidget.WheelView;

public interface OnWheelChangedListener {

        void onChanged(WheelView wheel, int oldValue, int newValue);
}
