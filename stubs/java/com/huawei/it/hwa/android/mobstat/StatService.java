package com.huawei.it.hwa.android.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.huawei.it.hwa.android.objects.SendStrategyEnum;

/**
 * Stand-in for the HWA analytics SDK's reporting service: each page view and event is
 * written to android.util.Log instead of being sent to the analytics server.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void onPageStart(Context context, String page, boolean isReal) {
        Log.i(TAG, "pageStart " + page);
    }

    public static void onPageEnd(Context context, String page, boolean isReal) {
        Log.i(TAG, "pageEnd " + page);
    }

    public static void onPause(Context context, boolean isReal) {
        Log.i(TAG, "pause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onResume(Fragment fragment, String page, boolean isReal) {
        Log.i(TAG, "resume " + page);
    }

    public static void onEvent(Context context, String key, String label, boolean isReal) {
        Log.i(TAG, "event " + key + " " + label);
    }

    public static void setSendLogStrategy(SendStrategyEnum strategy, int second,
            boolean isOnlyWifi) {
        Log.i(TAG, "strategy " + strategy + " " + second + "s");
    }
}
