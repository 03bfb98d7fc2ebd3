package com.huawei.anyoffice.sdk.network;

/**
 * Stand-in for the AnyOffice SDK's tunnel state. The stand-in has no gateway tunnel: the app
 * reaches its servers directly, so the state is always online (1) and never changes.
 */
public class NetStatusManager {
    private static final NetStatusManager INSTANCE = new NetStatusManager();
    private NetChangeCallback callback;

    public static NetStatusManager getInstance() {
        return INSTANCE;
    }

    public void setNetChangeCallback(NetChangeCallback callback) {
        this.callback = callback;
    }

    public int getNetStatus() {
        return 1;
    }
}
