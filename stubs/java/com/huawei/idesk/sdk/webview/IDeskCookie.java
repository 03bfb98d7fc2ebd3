package com.huawei.idesk.sdk.webview;

/**
 * Stand-in for the iDesk SDK's cookie of the signed-in gateway session.
 */
public interface IDeskCookie {
    String getName();

    String getValue();

    String getDomain();
}
