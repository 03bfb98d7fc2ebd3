package com.huawei.byod.util;

import com.huawei.idesk.sdk.server.IDeskNetChangeCallback;

/**
 * Stand-in for the byod SDK's shared state: the app's VPN state listener.
 */
public class OverallTools {
    public static IDeskNetChangeCallback netChangCallback;
}
