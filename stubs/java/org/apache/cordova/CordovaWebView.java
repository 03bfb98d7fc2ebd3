/*
 * Bridges page and plugins: the _cordovaNative object feeds exec(), which hands the plugin's
 * result to a CallbackContext, and that calls sendPluginResult here to post the callbackFromNative
 * script onto the view's thread.
 */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cordova's web view: a WebView showing the page, with the plugins named in
 * res/xml/config.xml. The page calls _cordovaNative.exec(service, action, callbackId, argsJson);
 * the call goes to the plugin's execute, and results come back through
 * cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback).
 */
public class CordovaWebView {
    private static final String TAG = "CordovaWebView";
    private final CordovaInterface cordova;
    private final WebView webView;
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CordovaWebView(CordovaInterface cordova, Map<String, String> pluginClasses) {
        this.cordova = cordova;
        webView = new WebView(cordova.getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String exec(String service, String action, String callbackId, String args) {
                CordovaWebView.this.exec(service, action, callbackId, args);
                return "";
            }
        }, "_cordovaNative");
        // Each configured plugin is made here up front, whereas Cordova's PluginManager makes most
        // plugins only on their first exec.
        for (Map.Entry<String, String> e : pluginClasses.entrySet()) {
            try {
                CordovaPlugin plugin = (CordovaPlugin) Class.forName(e.getValue())
                        .getDeclaredConstructor().newInstance();
                plugins.put(e.getKey(), plugin);
                plugin.initialize(cordova, this);
            } catch (Exception ex) {
                Log.e(TAG, "plugin " + e.getKey() + " (" + e.getValue() + ") not made", ex);
            }
        }
    }

    public View getView() {
        return webView;
    }

    public Context getContext() {
        return webView.getContext();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Runs the action of the service's plugin and answers through the callback id. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            // Cordova answers an unknown service with a CLASS_NOT_FOUND_EXCEPTION status; this
            // stub sends ERROR with a message.
            callbackContext.error("no plugin for service " + service);
            return;
        }
        try {
            JSONArray args = new JSONArray(rawArgs == null || rawArgs.length() == 0 ? "[]" : rawArgs);
            if (!plugin.execute(action, new CordovaArgs(args), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(
                    new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }

    /** Hands a message to each plugin until one answers, then to the host. */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cordova.onMessage(id, data);
    }

    void sendPluginResult(PluginResult result, String callbackId) {
        int status = result.getStatus();
        boolean success = status == PluginResult.Status.OK.code
                || status == PluginResult.Status.NO_RESULT.code;
        final String js = "cordova.callbackFromNative(" + org.json.JSONObject.quote(callbackId) + ","
                + success + "," + status + ",[" + result.getMessage() + "],"
                + result.getKeepCallback() + ");";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    void destroy() {
        webView.destroy();
    }
}
