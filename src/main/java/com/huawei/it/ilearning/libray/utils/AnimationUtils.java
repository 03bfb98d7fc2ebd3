/*
 * Applies paired slide animations to the next Activity transition: slide in from the right going
 * forward, and out to the right going back.
 */
package com.huawei.it.ilearning.libray.utils;

import android.app.Activity;
import android.content.Context;

import com.huawei.it.ilearning.libray.R;

/**
 * 界面切换动画：前进从右侧滑入，返回向右侧滑出
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static void playFowardAnimation(Context context) {
        // Only an Activity can override its pending transition; any other Context is ignored. The
        // call must follow startActivity or finish to take effect.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.core_slide_in_right, R.anim.core_slide_out_left);
        }
    }

    public static void playBackAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.core_slide_in_left, R.anim.core_slide_out_right);
    }
}
