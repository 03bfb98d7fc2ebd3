/*
 * Sends HTTP requests through pluggable adapters and forwards local database calls to the shared
 * database adapter. Short URLs get the default header through getFullUrl, while the new-thread
 * variants take full URLs and run the adapter on a fresh thread named after TAG. The test and mock
 * paths skip the network and feed the callback directly, from the adapter's test branch or from an
 * assets file.
 */
package com.huawei.it.ilearning.libray.http;

import android.content.Context;
import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.exception.DbException;
import com.huawei.it.ilearning.engine.http.client.HttpRequest.HttpMethod;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.db.DbAdapterFactory;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求与本地数据库的基础服务
 * <p>
 * Short URLs are prefixed with Url.MEAP_DEFAULT_URL_HEADER and sent as form POSTs on the
 * caller's thread; the "WithNewThread" forms send on a new worker thread. Positional parameters
 * are named by the keys an entity registered for the URL (BaseRequestEntity.getParams).
 */
public class BaseService {

    private static final String TAG = "BaseService";

    /**
     * 设备类型
     */
    private static final String CLIENT_TYPE = "Android";

    /**
     * 当前登录账号
     */
    private static String accountProfile;

    /**
     * 默认请求适配器：MJET
     */
    public static IHttpAdapter getDefaultHttpAdapter() {
        // Used by execWithParams and the new-thread variants; uploads use the engine adapter
        // instead.
        return HttpAdapterFactory.getInstance(HttpAdapterFactory.INDEX_MJET);
    }

    public static String getClientType() {
        return CLIENT_TYPE;
    }

    /**
     * 登录后记录当前账号
     */
    public static void setAccountProfile(String account) {
        accountProfile = account;
        LogUtils.d(TAG + " account profile: " + accountProfile);
    }

    /**
     * 短地址请求（同步），请求码为0
     */
    public static void execWithParams(Context context, String url, StringCallbackListener callback,
                                      Object... params) throws Exception {
        // Delegates with request code 0, so callers sharing one callback cannot tell these
        // requests apart by code.
        execWithParams(context, 0, url, callback, params);
    }

    /**
     * 短地址请求（同步）：地址前加 Url.MEAP_DEFAULT_URL_HEADER，参数按该地址登记的字段命名
     */
    public static void execWithParams(Context context, int requestCode, String url,
                                      StringCallbackListener callback, Object... params) throws Exception {
        // The positional params are named by the keys registered for this URL, as a map the
        // adapter sends as form fields.
        Map<String, Object> map = BaseRequestEntity.getParams(url, params);
        // getFullUrl leaves URLs starting with "http" untouched and prefixes the rest.
        getDefaultHttpAdapter().exec(context, requestCode, HttpMethod.POST, getFullUrl(url), map, callback);
    }

    /**
     * 不发请求，直接回调（缓存与测试数据由回调自行组装），请求码为0
     */
    public static void execTestWithParams(IHttpAdapter adapter, Context context, String url,
                                          StringCallbackListener callback, Object... params) throws Exception {
        execTestWithParams(adapter, context, 0, url, callback, params);
    }

    /**
     * 不发请求，直接回调：未指定适配器时直接以成功码回调；指定时经该适配器的测试分支（isTestCase）回调
     */
    public static void execTestWithParams(IHttpAdapter adapter, Context context, int requestCode, String url,
                                          StringCallbackListener callback, Object... params) throws Exception {
        if (adapter == null) {
            // With no adapter nothing is sent: the callback gets the success code and an empty
            // body at once, on the calling thread.
            callback.onComplete(requestCode, ErrorType.SERVER_RESPONSE_SUCCESS.code, "");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The map carries only this flag, which routes the adapter into its test branch instead of
        // a real request.
        map.put("isTestCase", "true");
        adapter.exec(context, requestCode, HttpMethod.POST, getFullUrl(url), map, callback);
    }

    /**
     * 完整地址请求，在新线程中发送；公共参数与按地址登记的参数合并
     */
    public static void execWithNewThread(final Context context, final int requestCode, final HttpMethod method,
                                         final String url, final StringCallbackListener callback,
                                         Map<String, Object> baseParams, Object... params) throws Exception {
        final Map<String, Object> map = new HashMap<String, Object>();
        // Base params go in first, so a registered param with the same key replaces the base
        // value.
        if (baseParams != null) {
            map.putAll(baseParams);
        }
        map.putAll(BaseRequestEntity.getParams(url, params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is used as given, without getFullUrl, so it must be a full address.
                getDefaultHttpAdapter().exec(context, requestCode, method, url, map, callback);
            }
        }, TAG).start();
    }

    /**
     * 以JSON为请求体POST到完整地址，在新线程中发送，不附加公共参数
     */
    public static void execJsonParamsWithNewThread(final Context context, final int requestCode, final String url,
                                                   final StringCallbackListener callback, final JSONObject json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null body is sent as an empty JSON object.
                getDefaultHttpAdapter().exec(context, requestCode, HttpMethod.POST, url,
                        json == null ? "{}" : json.toString(), callback, true);
            }
        }, TAG).start();
    }

    /**
     * 文件上传（multipart），经引擎适配器异步发送；File 类型的值作为文件
     */
    public static void postFileWithFullUrl(Context context, String url, Map<String, Object> params,
                                           StringCallbackListener callback) throws Exception {
        // Uses the engine adapter rather than MJET, with the request code fixed at 0.
        HttpAdapterFactory.getInstance(HttpAdapterFactory.INDEX_ENGINE)
                .exec(context, 0, HttpMethod.POST, url, params, callback);
    }

    /**
     * 读取 assets 中的模拟数据并以成功码回调；文件不存在时以 FILE_NOT_EXITS 回调
     */
    public static void getMockData(String assetPath, Context context, int requestCode, String url,
                                   StringCallbackListener callback, Object... params) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // The whole asset is decoded as UTF-8 before the callback, so a read failure never
            // delivers partial data.
            String data = org.apache.commons.io.IOUtils.toString(in, "UTF-8");
            LogUtils.d(TAG + " mock " + url + " <- " + assetPath);
            callback.onComplete(requestCode, ErrorType.SERVER_RESPONSE_SUCCESS.code, data);
        } catch (IOException e) {
            LogUtils.e(TAG + " mock " + assetPath + ": " + e.getMessage());
            // Any IOException, including a missing asset, reports FILE_NOT_EXITS with its message.
            callback.onComplete(requestCode, ErrorType.FILE_NOT_EXITS.code, ErrorType.FILE_NOT_EXITS.getMsg());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(TAG + " " + e.getMessage());
                }
            }
        }
    }

    public static Cursor findAllForCursor(Context context, Selector selector) throws DbException {
        // These database calls forward to the shared DbAdapterFactory instance, and DbException
        // passes to the caller.
        return DbAdapterFactory.getInstance().findAllForCursor(context, selector);
    }

    public static void saveAll(Context context, List<?> entities) throws DbException {
        DbAdapterFactory.getInstance().saveAll(context, entities);
    }

    public static void deleteAll(Context context, Class<?> clazz) throws DbException {
        DbAdapterFactory.getInstance().deleteAll(context, clazz);
    }

    private static String getFullUrl(String url) {
        // Example: "user/list" becomes MEAP_DEFAULT_URL_HEADER followed by "user/list", while any
        // URL starting with "http", https included, is kept as is.
        return url.startsWith("http") ? url : Url.MEAP_DEFAULT_URL_HEADER.concat(url);
    }
}
