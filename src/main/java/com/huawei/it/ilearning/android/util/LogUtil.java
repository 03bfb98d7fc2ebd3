/*
 * Thin wrappers over android.util.Log, using the fixed tag iLearning when no tag is given.
 */
package com.huawei.it.ilearning.android.util;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtil {

    private static final String TAG = "iLearning";

    private LogUtil() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
