package com.huawei.svn.sdk.server;

/**
 * Stand-in for the SVN gateway SDK's status and log callback.
 */
public interface SvnCallBack {
    void statusNotify(int iStatus, int iErrorCode);

    void writeLog(String strLog, int iLevel);
}
