/*
 * Implements IHttpAdapter on top of one lazily created static HttpAdapterEngine that is shared by
 * every instance. checkAdapter records the dev-mode flag and calls init, which creates the engine
 * once. The map-based exec turns each non-null map entry into a request body parameter, adds the
 * SSO cookie header, and sends the request with 10-second timeouts, delivering the result to the
 * listener. The Object-body exec routes Map bodies into that path.
 */
package com.huawei.it.ilearning.libray.http;

import android.content.Context;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.HttpAdapterEngine;
import com.huawei.it.ilearning.engine.http.RequestParams;
import com.huawei.it.ilearning.engine.http.client.HttpRequest;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 适配器: Engine http请求
 */
public class ImplHttpAdapterEngine implements IHttpAdapter {

    private static final String TAG = "ImplHttpAdapterEngine";

    public static final String LOCAL_URL_LOGIN_OUT = "login/out";
    public static final String LOCAL_URL_LOGIN = "login";
    public static final String LOCAL_URL_LOGIN_CHECK = "login/check";
    /**
     * Static, so every adapter instance sends through the same engine and shares its
     * configuration.
     */
    private static HttpAdapterEngine mHttpAdpter = null;
    /**
     * Set only after the engine exists; once true, init returns immediately without touching the
     * engine again.
     */
    private static boolean isInit = false;
    private static boolean isDebug = false;
    // 默认请求方式：GET
    private static final HttpRequest.HttpMethod defaultHttpMethod = HttpRequest.HttpMethod.GET;

    private static HttpAdapterEngine getHttpAdapterEngine() {

        // Lazy creation. Calls made through init are serialised by its synchronized modifier, but
        // exec calls this directly.
        if (mHttpAdpter == null) {
            mHttpAdpter = new HttpAdapterEngine();
        }

        return mHttpAdpter;
    }

    /**
     * 初始化请求引擎，只执行一次
     *
     * @return boolean
     */
    public static synchronized boolean init(Context ctx) {

        // If creating the engine throws, the error is logged and false is returned, so a later
        // init call tries again.
        try {
            if (isInit) {
                return isInit;
            }
            getHttpAdapterEngine();
            isInit = true;
        } catch (Exception e) {
            LogUtils.e("init mjet config error", e);
        }

        return isInit;
    }
    
    /**
     * Stores devMode in the static flag, then reports whether the engine is initialised.
     */
    @Override
    public boolean checkAdapter(Context context, boolean devMode) {
        isDebug = devMode;
        return init(context);
    }
    
    @Override
    public Map<String, Object> getSession(Context context) {
        Map<String, Object> session = null;
        return session;
    }
    
    @Override
    public String execForString(Context context, HttpRequest.HttpMethod method, String url, Map<String, Object> headers) throws HttpException {
        return null;
    }

    @Override
    public String execForString(Context context, String url, Map<String, Object> headers) throws HttpException {
        return null;
    }
    
    @Override
    public void exec(Context context, int requestCode, String url, Map<String, Object> headers, StringCallbackListener listener) {

    }

    @Override
    public void exec(Context context, int requestCode, HttpRequest.HttpMethod method, String url, Map<String, Object> headerMap, StringCallbackListener listener) {
        // Logs the whole map, values included.
        LogUtils.d("request :" + headerMap);

        //构造请求参数，file/fileData 作为文件上传
        RequestParams rp = new RequestParams();
        // Despite the parameter name, the entries become body parameters, not HTTP headers. The
        // map must be non-null, or entrySet() throws.
        Map<String, Object> valueMap = headerMap;
        Iterator<Map.Entry<String, Object>> iter = valueMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object val = entry.getValue();
            // Null values are dropped without notice.
            if (val != null) {
                // For these two keys a non-File value is treated as a path. For example, the
                // string "/sdcard/a.jpg" is wrapped in new File("/sdcard/a.jpg") and uploaded as a
                // file.
                if ("file".equals(key) || "fileData".equals(key)) {
                    if (val instanceof File) {
                        rp.addBodyParameter(key, (File) val);
                    } else {
                        rp.addBodyParameter(key, new File("" + val));
                    }
                } else {
                    // Any other key still uploads a File as a file; other values are sent as text,
                    // so Integer 5 becomes "5".
                    if (val instanceof File) {
                        rp.addBodyParameter(key, (File) val);
                    } else {
                        rp.addBodyParameter(key, "" + val);
                    }
                }
            }
        }

        // The cookie header must be on rp before send, because the engine builds the request from
        // rp.
        setHttpURLConnectionParams(rp, context, url);
        // Both the connect and socket timeouts are set to 10000 ms on the shared engine before
        // each send.
        getHttpAdapterEngine().configTimeout(10000).configSoTimeout(10000).send(method, url, rp, listener);
    }

    @Override
    public void exec(Context context, int requestCode, HttpRequest.HttpMethod method, String url, Object postBody, StringCallbackListener listener, boolean xformEncoded) {
        // A Map body is delegated to the map-based exec. For any other body type, this method
        // sends no request and never calls the listener.
        if (postBody instanceof Map) {
            exec(context, requestCode, method, url, (Map<String, Object>) postBody, listener);
        }
    }

    /**
     * set Cookies
     *
     * @param rp      request params
     * @param context context
     * @param url     url
     */
    protected void setHttpURLConnectionParams(RequestParams rp, Context context, String url) {
        // Reads the SSO cookie from Commons and sends it as the "cookie" header. The log line
        // states only that it was set, without printing its value.
        String cookieStr2 = Commons.getSSOCookie(context);
        LogTools.i(TAG, "[Method:setHttpURLConnectionParams] cookie2 set");
        rp.addHeader("cookie", cookieStr2);
    }
}
