package com.huawei.anyoffice.sdk.network;

/**
 * Stand-in for the AnyOffice SDK's tunnel state listener.
 */
public interface NetChangeCallback {
    void onNetChanged(int oldState, int newState, int error);
}
