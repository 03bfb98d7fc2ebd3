/*
 * Reads device identifiers from the telephony and Wi-Fi services and keeps the latest results in
 * two public static fields shared by all callers. isEmulator(Context) goes through getIMEI and
 * overwrites the static flag on each call, while getMacAddress overwrites the cached address only
 * when connection info is available.
 */
package com.huawei.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import java.util.UUID;

/**
 * 获取手机设备号和MAC地址的工具类
 * 
 */
public final class DeviceHelper {

    // 是否为模拟器
    public static boolean isEmulator = true;

    // 无线MAC地址
    public static String macAddress;

    /**
     * 判断设备是否为模拟器
     * 
     * @param context
     *            上下文
     * @return true：模拟器 false：真机
     */
    public static boolean isEmulator(Context context) {
        String imei = getIMEI(context);
        // True only when the identifier equals the all-zero literal; a UUID fallback from getIMEI
        // cannot match it, so a device reporting no ID counts as real.
        if (EmptyHelper.isNotEmpty(imei) && imei.equals("000000000000000")) {
            isEmulator = true;
        }
        else {
            isEmulator = false;
        }

        return isEmulator;
    }

    /**
     * 获取终端设备标识
     * 
     * @param context
     *            上下文
     * @return 终端设备标识
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imei = tm.getDeviceId();

        if (TextUtils.isEmpty(imei)) {
            // A fresh random UUID is made each time, so callers get a different value on every
            // call when no device ID is reported.
            imei = UUID.randomUUID().toString();
        }

        return imei;
    }

    /**
     * 获取MAC地址
     * 
     * @param context
     *            上下文
     * @return MAC地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
        if (info != null) {
            macAddress = info.getMacAddress();
        }
        return macAddress;
    }
}
