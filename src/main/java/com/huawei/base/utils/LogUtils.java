/*
 * Logs at debug, info and error level with a tag taken from the calling class. tag() walks the
 * current stack, skips every frame up to and including this class, and uses the next frame's
 * class. A null message prints as "null".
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
        // 跳过栈顶的虚拟机帧与本类的帧，之后第一个其他类的帧即调用处
        boolean inside = false;
        for (StackTraceElement element : trace) {
            String cls = element.getClassName();
            if (LogUtils.class.getName().equals(cls)) {
                inside = true;
            } else if (inside) {
                // Keeps the simple name, so a caller such as a.b.Outer$Inner gets the tag
                // Outer$Inner. A name without a dot gives lastIndexOf -1, so the whole name is
                // kept.
                return cls.substring(cls.lastIndexOf('.') + 1);
            }
        }
        // The fixed tag is used only when no frame after this class's frames exists.
        return TAG;
    }
}
