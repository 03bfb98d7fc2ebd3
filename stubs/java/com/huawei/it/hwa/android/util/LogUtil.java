package com.huawei.it.hwa.android.util;

import android.util.Log;

/**
 * Stand-in for the log helper of the HWA analytics SDK: writes to android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "HWA";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
