/*
 * Sends the app's HTTP requests in the background and reports results through a
 * StringCallbackListener. The GET and POST entry points both go through getBaseHttpWithFullUrl,
 * which builds a map of device, language and account fields with putBaseParams. It passes that map
 * with the caller's params to execWithNewThread from BaseService. getPostDataByNoParamName instead
 * sends one JSON object through execJsonParamsWithNewThread.
 */
package com.huawei.it.ilearning.libray.http;

import android.content.Context;
import android.os.Build;

import com.huawei.base.utils.DeviceHelper;
import com.huawei.it.ilearning.engine.http.client.HttpRequest;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.Language;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求基类
 */
public class V2BaseService extends BaseService {

    /**
     * 设备类型 pc
     */
    public static final String CALL_TYPE_PC = "1";

    /**
     * 设备类型 mobile
     */
    public static final String CALL_TYPE_MOBILE = "2";

    /**
     * 设备类型字段
     */
    private static final String CLIENT_TYPE = "Android";

    /**
     * 当前客户端设备语言
     */
    private static final String CLIENT_LANGUAGE = "cn";

    /**
     * 当前客户端协议版本
     */
    private static final String CLIENT_VER_VALUE = "1";


    /**
     * Sends a POST to a full url. The action value identifies the request and is passed back to
     * the callback's onComplete, as the failure path below shows.
     */
    public static void getHttpDataByPost(Context context, int action,
                                         String url, StringCallbackListener httpCallback,
                                         Object... params) {
        getBaseHttpWithFullUrl(context, action, url, httpCallback, HttpRequest.HttpMethod.POST, params);
    }


    /**
     * Works like the POST method but uses GET. The caller's params are passed on after the base
     * parameter map.
     */
    public static void getHttpDataByGet(Context context, int action,
                                        String url, StringCallbackListener httpCallback,
                                        Object... params) {
        getBaseHttpWithFullUrl(context, action, url, httpCallback, HttpRequest.HttpMethod.GET, params);
    }


    protected static void getBaseHttpWithFullUrl(Context context, int action,
                                                 String url, StringCallbackListener httpCallback,
                                                 HttpRequest.HttpMethod httpMethod, Object... params) {
        // If putBaseParams throws, for example when the device id cannot be read,
        // execWithNewThread is never called. No request goes out, and the callback gets
        // UNKNOW_EXCEPTION as a failed request does.
        try {
            // Java evaluates putBaseParams before execWithNewThread starts, so the base map is
            // built on the calling thread.
            execWithNewThread(context, action, httpMethod,
                    url, httpCallback, putBaseParams(context),
                    params);
        } catch (Exception e) {
            e.printStackTrace();
            // A null callback is allowed, and then a failure is only logged.
            if (httpCallback != null) {
                httpCallback.onComplete(action, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
            }
        }

    }


    /**
     * Builds a new map on every call, so requests never share one map. Any exception from these
     * lookups goes up to the caller.
     */
    public static Map<String, Object> putBaseParams(final Context mContext) throws Exception {
        // Reads the account once and stores it under both the w3HuaweiAccount and w3Account keys.
        final String mAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("local", Language.getLanguageLocale());
        pm.put("language", Language.getLanguage() + "");
        // Always sends the mobile code "2".
        pm.put("clientType", V2BaseService.CALL_TYPE_MOBILE);
        pm.put("deviceid", DeviceHelper.getIMEI(mContext));
        pm.put("devicetype", CLIENT_TYPE);
        pm.put("phoneType", Build.MODEL);
        pm.put("w3Account", Session.getSession().getUserInfo().getW3HuaweiAccount());
        pm.put("sysVer", Build.VERSION.RELEASE);
        pm.put("w3HuaweiAccount", mAccount);
        // This put replaces the w3Account entry from the earlier put, so the map keeps one
        // w3Account key holding mAccount.
        pm.put("w3Account", mAccount);

        return pm;
    }

    /**
     * This path never calls putBaseParams. Only jsonData and the call arguments are passed on.
     */
    protected static void getPostDataByNoParamName(Context context, int action,
                                                   String url, StringCallbackListener httpLis, JSONObject jsonData) {
        V2BaseService.execJsonParamsWithNewThread(context, action, url,
                httpLis, jsonData);

    }
}
