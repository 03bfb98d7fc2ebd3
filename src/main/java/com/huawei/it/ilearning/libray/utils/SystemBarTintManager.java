/*
 * Colors the Activity's status bar only when tinting is enabled and only on Android 5.0 or later.
 * A color set while tinting is disabled is dropped, not stored, so enable tinting first.
 */
package com.huawei.it.ilearning.libray.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * 状态栏着色
 */
public class SystemBarTintManager {

    private final Activity activity;

    private boolean tintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.tintEnabled = enabled;
    }

    /**
     * 以颜色资源为状态栏着色，0 为透明
     */
    public void setStatusBarTintResource(int res) {
        // Resource id 0 is taken to mean no resource and maps to transparent instead of being
        // looked up.
        setStatusBarTintColor(res == 0 ? Color.TRANSPARENT : activity.getResources().getColor(res));
    }

    /**
     * 以颜色值为状态栏着色；未启用着色时不处理
     */
    public void setStatusBarTintColor(int color) {
        if (tintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
