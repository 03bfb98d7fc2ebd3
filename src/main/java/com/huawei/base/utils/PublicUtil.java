package com.huawei.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.it.ilearning.libray.utils.AnimationUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 公共工具，即 com.huawei.it.ilearning.android.util.PublicUtil，另有以下成员
 */
public class PublicUtil extends com.huawei.it.ilearning.android.util.PublicUtil {

    private PublicUtil() {
    }

    public static int dip2px(int dp) {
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
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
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
        return time;
    }
}
