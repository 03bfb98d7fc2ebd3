package com.huawei.anyoffice.sdk.web;

/**
 * Stand-in for the AnyOffice SDK's web access list. No MDM policy server gives a white list
 * here, so every URL is allowed.
 */
public class WebViewBridge {
    private static final WebViewBridge INSTANCE = new WebViewBridge();

    public static WebViewBridge getInstance() {
        return INSTANCE;
    }

    public boolean containedInWhiteList(String url) {
        return true;
    }
}
