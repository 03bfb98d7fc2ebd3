/*
 * Static helpers for screens and the device: toasts, showing and hiding the soft keyboard, number
 * parsing that falls back to a default, network, storage and foreground checks, recursive
 * deletion, dp-to-pixel conversion and reformatting of time text. Most checks read a system
 * service from the given Context and return false or a default when that service or its data is
 * missing.
 */
package com.huawei.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.it.ilearning.libray.utils.AnimationUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 公共工具：提示、软键盘、数值解析、网络与存储状态、文件、时间
 */
public class PublicUtil {

    protected PublicUtil() {
    }

    /**
     * 创建Toast（未显示）；title 不为空时显示在内容上方
     */
    public static Toast squareToast(Context context, String msg, String title, int duration) {
        // With a title, the text is the title, a newline, then the message. A null or empty title
        // leaves only the message. The caller still has to call show.
        String text = TextUtils.isEmpty(title) ? msg : title + "\n" + msg;
        return Toast.makeText(context, text, duration);
    }

    public static void hidenSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void playBackAnimation(Activity activity) {
        AnimationUtils.playBackAnimation(activity);
    }

    /**
     * null 与文本"null"均返回空串
     */
    public static String getStringNotNull(Object object) {
        // Only a String equal to "null" is matched. Another object whose text is "null", such as a
        // StringBuilder, comes back as "null".
        return object == null || "null".equals(object) ? "" : object.toString();
    }

    public static int parseInt(String s, int defaultValue) {
        // The text is trimmed first. Null, empty, non-numeric or out-of-range text all reach the
        // catch and return defaultValue; for example " 42 " gives 42, and "4.2" gives the default.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String s) {
        // Follows the same rule as parseInt, except that every failure returns 0.
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static String md5(String s) {
        return MD5Utils.md5(s);
    }

    public static String getIMEI(Context context) {
        return DeviceHelper.getIMEI(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting is not counted as connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetActive(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Looks only at the active network, so Wi-Fi that is connected but not active gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * SD卡剩余空间（字节），无SD卡时为0
     */
    public static long getSdFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getAvailableBytes counts only the space available to the app, which can be less than the
        // total free space.
        return stat.getAvailableBytes();
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // When the manager or the process list is missing, the app is treated as not in the
        // foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process whose name equals the package name counts. A component of the app
            // running in a separately named process is not matched.
            if (p.processName.equals(packageName)
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large screen layouts both count as tablets, because their size values
        // are at or above LARGE.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 删除文件；目录则连同其中内容一并删除
     */
    public static void deleteFile(File file) {
        deleteFileAndDir(file);
    }

    public static void deleteFileAndDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so a file skips the loop and is deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileAndDir(child);
            }
        }
        // Children are deleted first because a directory can only be deleted once it is empty. A
        // failed delete is not reported.
        file.delete();
    }


    public static int dip2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px. The system display metrics are used, not those of a Context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getSDKVersionId() {
        return Build.VERSION.SDK_INT;
    }

    public static Toast squareToast(Context context, String msg, String title) {
        return squareToast(context, msg, title, Toast.LENGTH_SHORT);
    }

    public static void playFowardAnimation(Activity activity) {
        AnimationUtils.playFowardAnimation(activity);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first so that the keyboard attaches to this view. Unlike
        // hidenSoftInput, this method does not accept a null view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 触摸点是否在输入框之外（是则应收起键盘）
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        // Any view that is not an EditText gives false, so only a touch outside an input box can
        // ask for the keyboard to be hidden.
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Compares the event's x and y with the view's box in window coordinates. A point exactly
        // on an edge counts as inside.
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    /**
     * 删除目录下的文件，保留目录
     */
    public static void deleteFileNoDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Directories are walked but never deleted at any depth, so the folder tree stays in
        // place, emptied of files.
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileNoDir(child);
            }
        }
    }

    /**
     * 时间文本转为指定格式，如 "2015-01-02 13:04:05" 按 "yyyy-MM-dd" 为 "2015-01-02"；无法解析时原样返回
     */
    public static String changeTime_StringToString(String time, String pattern) {
        if (time == null) {
            return "";
        }
        // Patterns are tried in order and the first one that parses wins. parse only needs a
        // leading match, so text longer than a pattern can still succeed.
        String[] sources = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String source : sources) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA)
                        .format(new SimpleDateFormat(source, Locale.CHINA).parse(time));
            } catch (ParseException e) {
                LogUtils.d(time + " is not " + source);
            }
        }
        // Text that no pattern accepts is returned unchanged, in its original format.
        return time;
    }
}
