package com.huawei.byod.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the byod SDK's VPN web view: a plain WebView (the stand-in has no tunnel; pages
 * load directly).
 */
public class iDeskWebView extends WebView {

    public iDeskWebView(Context context) {
        super(context);
    }

    public iDeskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
