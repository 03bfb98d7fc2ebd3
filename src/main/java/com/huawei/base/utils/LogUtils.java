/*
 * Logs at debug, info and error level, tagging each line with the simple name of the class that
 * called d, i or e. String.valueOf turns a null message into the text "null".
 */
package com.huawei.base.utils;

import android.util.Log;

/**
 * 日志，TAG 为调用处的类名
 */
public final class LogUtils {

    private static final String TAG = "iLearning";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag(), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    private static String tag() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // 0: getStackTrace, 1: tag, 2: d/i/e, 3: 调用处
        if (trace.length > 3) {
            String cls = trace[3].getClassName();
            // lastIndexOf returns -1 for a class name with no dot, so in that case the whole name
            // is kept.
            return cls.substring(cls.lastIndexOf('.') + 1);
        }
        return TAG;
    }
}
