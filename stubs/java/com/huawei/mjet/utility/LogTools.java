// Stand-in for the MJet framework class com.huawei.mjet.utility.LogTools: writes to android.util.Log.
package com.huawei.mjet.utility;

import android.util.Log;

public final class LogTools {
    private static final String DEFAULT_TAG = "MJet";

    private LogTools() {
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Plain print of a trace message, at debug level.
     */
    public static void p(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void p(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void p(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }
}
