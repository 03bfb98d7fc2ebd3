package com.huawei.idesk.sdk.server;

/**
 * Stand-in for the iDesk SDK's VPN state listener.
 */
public interface IDeskNetChangeCallback {
    void onNetChanged(int oldState, int newState, int errorCode);
}
