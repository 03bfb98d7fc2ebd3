package com.huawei.byod.sdk.mdm.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * Stand-in for the byod SDK's device facts for the MDM report: storage sizes, MAC and IP
 * address, time texts and the first registration time.
 */
public class PublicTools {

    public PublicTools(Context context) {
    }

    public boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getTotalSize(Context context) {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, fs.getTotalBytes());
    }

    public String getAvailableSize(Context context) {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, fs.getAvailableBytes());
    }

    public String getRomTotalSize(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, fs.getTotalBytes());
    }

    public String getRomAvailableSize(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, fs.getAvailableBytes());
    }

    public String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /** The first non-loopback IPv4 address, or "" without one. */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String longToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** When this device was first reported: stored on the first call. */
    public static long getRegisterMills(Context context) {
        SharedPreferences sp = context.getSharedPreferences("byod_register", Context.MODE_PRIVATE);
        long millis = sp.getLong("register_time", 0);
        if (millis == 0) {
            millis = System.currentTimeMillis();
            sp.edit().putLong("register_time", millis).commit();
        }
        return millis;
    }
}
