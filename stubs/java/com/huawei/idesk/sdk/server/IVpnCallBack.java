package com.huawei.idesk.sdk.server;

/**
 * Stand-in for the iDesk SDK's VPN status and log callback.
 */
public interface IVpnCallBack {
    void statusNotify(int iStatus, int iErrorCode);

    void writeLog(String strLog, int iLevel);
}
