/*
 * Shared helpers for the indoor map code: one Gson for JSON, the app's files path, a blank check
 * and debug logging under a fixed tag. It also holds device and user details, read once when the
 * class is first loaded.
 */
package com.huawei.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.base.utils.DeviceHelper;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.VersionHelper;

/**
 * 室内地图公共工具: 数据根目录, json, 日志, 以及请求里带的终端与用户信息
 */
public class CommonUtil {

    private static final String TAG = "indoor";

    public static final Gson g = new Gson();

    /**
     * 终端与用户信息, 首次使用时从应用中读取
     */
    public static final UserInfo userinfo = new UserInfo();

    static {
        // Runs on the first use of the class, so the app proxy and the session must already be set
        // up. An exception thrown here fails class initialization, and the class then cannot be
        // used.
        Context context = AppProxy.app().getAppApplication();
        userinfo.mac = DeviceHelper.getMacAddress(context);
        userinfo.username = Session.getSession().getUserInfo().getW3HuaweiAccount();
        userinfo.device = Build.MODEL;
        userinfo.appVersion = VersionHelper.versionName(context);
        userinfo.dpi = String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static class UserInfo {
        public String mac;
        public String username;
        public String device;
        public String appVersion;
        public String dpi;
    }

    /**
     * 地图与定位数据(mht_bl)所在的目录
     */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean isBlank(String str) {
        // Text made only of whitespace counts as blank; for example, "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
