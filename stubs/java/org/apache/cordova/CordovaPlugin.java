package org.apache.cordova;

import org.json.JSONException;

/**
 * Stand-in for Cordova's plugin base: a service the page reaches through exec, made once per
 * web view from the feature list of res/xml/config.xml.
 */
public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Runs an action; false means the plugin has no such action. */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        return false;
    }

    /** A message posted to the plugins; a non-null answer stops it there. */
    public Object onMessage(String id, Object data) {
        return null;
    }
}
