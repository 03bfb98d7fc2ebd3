package com.huawei.anyoffice.sdk.ui;

/**
 * Stand-in for the AnyOffice SDK's web view single sign-on callback (SDKWebview calls it).
 */
public interface ISDKWebViewSSO {
    boolean shouldExcuteCallback(String url);

    void ssoCallback(String url);
}
