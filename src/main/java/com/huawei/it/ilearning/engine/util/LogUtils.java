/*
 * Writes to the Android log under a tag naming the calling class, method and line, which is taken
 * from the stack on each call.
 */
package com.huawei.it.ilearning.engine.util;

import android.util.Log;

/**
 * Logs under the simple name of the calling class.
 */
public class LogUtils {

    private static String tag() {
        // Frame 2 is the caller, since frame 0 is tag and frame 1 is the d, i or e method. Example
        // tag: Foo.bar(L:42).
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        return name + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    public static void d(String msg) {
        // Prefixing "" turns a null msg into the text null.
        Log.d(tag(), "" + msg);
    }

    public static void d(String msg, Throwable tr) {
        Log.d(tag(), "" + msg, tr);
    }

    public static void i(String msg) {
        Log.i(tag(), "" + msg);
    }

    public static void e(String msg) {
        Log.e(tag(), "" + msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(tag(), "" + msg, tr);
    }
}
