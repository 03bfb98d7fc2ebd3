package com.huawei.anyoffice.sdk.log;

/**
 * Stand-in for the AnyOffice SDK's log: writes to android.util.Log.
 */
public class Log {

    /** The SDK's own log file and level; the stand-in logs through android.util.Log only. */
    public static boolean init(String path, int level) {
        return true;
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
