package com.huawei.it.hwa.android.objects;

/**
 * Stand-in for the HWA analytics SDK's send strategies (only the one the app names).
 */
public enum SendStrategyEnum {
    SET_TIME_INTERVAL
}
