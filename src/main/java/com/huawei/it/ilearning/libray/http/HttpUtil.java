/*
 * Performs a blocking HTTP GET and returns the response body as text. It returns null on a status
 * other than 200 or on an I/O failure. Connect and read timeouts are each 10 seconds, and once a
 * connection is opened the finally block disconnects it.
 */
package com.huawei.it.ilearning.libray.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的同步HTTP请求
 */
public final class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final int TIMEOUT = 10000;

    private HttpUtil() {
    }

    /**
     * GET 请求，返回响应文本；失败或非200时返回null
     */
    public static String queryStringForGet(String url) {
        HttpURLConnection conn = null;
        try {
            // Blocks until the server replies or a timeout expires, so callers must run it off
            // Android's main thread.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            // Any status other than 200, even another 2xx code, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "GET " + url + " -> " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // The body is decoded as UTF-8 whatever charset the response declares; the inner
                // finally closes the stream before the outer one disconnects.
                return org.apache.commons.io.IOUtils.toString(in, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "GET " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
