package com.huawei.svn.sdk.webview;

import android.webkit.WebView;

/**
 * Stand-in for the SVN gateway SDK's web view proxy. The stand-in has no tunnel: web views stay
 * plain WebViews and no host goes through the VPN.
 */
public class SvnWebViewProxy {
    private static final SvnWebViewProxy INSTANCE = new SvnWebViewProxy();

    public static SvnWebViewProxy getInstance() {
        return INSTANCE;
    }

    public boolean isVpnAccess(String host) {
        return false;
    }

    public void setWebViewUseSVN(WebView webView) {
    }
}
