/*
 * Sends the app's HTTP requests through the mjet MPHttpRequest client. Results go to a
 * StringCallbackListener, or for execForString to a return value or an HttpException. The exec
 * overloads run on the caller's thread. They check the static init flag and connectivity, then
 * call execForResultWithMethod to build a GET or POST, then pass the reply to
 * sessionTimeOutRelogin. On an expired-session reply, that method runs a Looper on the current
 * thread, logs in again through MjetLogin and replays the request. The reloginRetried thread-local
 * stops the outer call from reporting the first reply. Error replies are also sent to
 * UploadExceptionService.
 */
package com.huawei.it.ilearning.libray.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.client.HttpRequest.HttpMethod;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.app.UserInfo;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.uploadException.service.UploadExceptionService;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Http adapter based on mjet MPHttpRequest
 * </p>
 *
 */
public class ImplHttpAdapterMjet implements IHttpAdapter {

    private static final String TAG = "ImplHttpAdapterMjet";

    /**
     * Static and shared by every instance; init sets it, and both listener-based exec overloads
     * report MJECT_ADP_INIT_FAILD while it is false.
     */
    private static boolean isInit = false;
    /**
     * Static, so checkAdapter on any instance switches request logging for all of them.
     */
    private static boolean isDebug = true;
    private static final HttpMethod defaultHttpMethod = HttpMethod.GET;

    /**
     * Login_mjet
     */
    public static final String LOCAL_URL_LOGIN = "login";
    /**
     * check
     */
    public static final String LOCAL_URL_LOGIN_CHECK = "login/check";
    /**
     * Logout
     */
    public static final String LOCAL_URL_LOGIN_OUT = "login/out";

    /**
     * Sets the flag on the first call; later calls return true at once. Being synchronized static,
     * concurrent first calls serialize on the class.
     */
    synchronized static public boolean init(Context context) {
        try {
            if (isInit) {
                return isInit;
            }

            isInit = true;
        } catch (Exception e) {
            LogUtils.e("init mjet config error", e);
        }

        return isInit;
    }

    /**
     * The flag passed here becomes the static isDebug before init runs.
     */
    public boolean checkAdapter(Context context, boolean r) {
        isDebug = r;
        return init(context);
    }

    /**
     * Account and password come from the current Session user, and the login runs on a sub thread.
     * MjetLogin posts message 200 to toHandler on success, which is how sessionTimeOutRelogin
     * learns to replay its request.
     */
    public void login(Context context, Handler toHandler) {
        MPIntranetLoginManager mPIntranetLoginManager = new MPIntranetLoginManager(context, new MjetLogin(context, toHandler));

        UserInfo userInfo = Session.getSession().getUserInfo();
        mPIntranetLoginManager.loginOnSubThread(userInfo.getW3HuaweiAccount(), userInfo.getPassword(), new MPLoginSetting());

        LogTools.i("TimeOutRelogin", "mjet登录");
    }

    private boolean isJsonParams = false;
    public boolean isJsonParams() {
        return isJsonParams;
    }
    public void setJsonParams(boolean isJsonParams) {
        this.isJsonParams = isJsonParams;
    }

    /**
     * 执行具体的请求（支持Get、Post处理。）
     */
    private MPHttpResult execForResultWithMethod(Context context, HttpMethod requestMethod, String uri,
                                                 Object params, boolean isJson) {
        // Returns whatever the mjet call returns, possibly null; callers treat a null result or
        // one without a "code" entry as a bad URL.
        MPHttpResult mprest = null;

        Map<String, String> propreties = new HashMap<String, String>();

        switch (requestMethod) {
            case POST:
                if (isJson) {
                    // JSON POST goes through the overload that takes header properties; form POST
                    // uses the short overload with no extra headers.
                    propreties.put("Content-type", "application/json");
                    propreties.put("Accept", "application/json");
                    mprest = MPHttpRequest.requestPost(context, uri, params, null, propreties, 0);
                } else {
                    mprest = MPHttpRequest.requestPost(context, uri, params, null);
                }
                break;
            case GET:
                // A Map is turned into an encoded query string by getRequestGetUrl; a String is
                // appended raw. With uri "x?" and params "a=1" the result is "x?a=1", and with uri
                // "x" it is also "x?a=1".
                if (params instanceof Map) {
                    uri = getRequestGetUrl(uri, (Map<String, String>) params);
                } else if (params instanceof String) {
                    // For an empty uri both sides are -1, so it counts as ending in "?" and no "?"
                    // is added.
                    if (uri.lastIndexOf("?") == uri.length() - 1) {
                        uri = uri.concat((String) params);
                    } else {
                        uri = uri.concat("?").concat((String) params);
                    }

                }
                mprest = MPHttpRequest.requestGet(context, uri, null, null);
                break;
            // Any other method is sent as GET with params passed straight to the client.
            default:
                mprest = MPHttpRequest.requestGet(context, uri, params, null);
        }

        return mprest;
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined with "&" in the map's key-set order.
     * Example: base "a/b" with {k: "x y"} gives "a/b?k=x+y". A base already ending in "?" gets no
     * second one, and a null map returns the base unchanged.
     */
    protected String getRequestGetUrl(final String baseUrl, Map<String, String> parameters) {
        StringBuffer urlBuffer = new StringBuffer(baseUrl);

        if (parameters != null) {
            if (urlBuffer.lastIndexOf("?") == baseUrl.length() - 1) {
                LogUtils.i("url end has ? not append");
            } else {
                urlBuffer.append("?");
            }
            Object[] paraKeys = parameters.keySet().toArray();
            int parameterLength = paraKeys.length;
            for (int i = 0; i < parameterLength; i++) {
                String key;
                String value;
                try {
                    key = URLEncoder.encode((String) paraKeys[i], "UTF-8");
                    // String.valueOf turns a null value into the text "null" before encoding.
                    value = URLEncoder.encode(String.valueOf(((Map<?, ?>) parameters).get(paraKeys[i])), "utf-8");

                } catch (UnsupportedEncodingException e) {
                    LogTools.e("params encode error , e " + e.toString());
                    key = (String) paraKeys[i];
                    value = String.valueOf(((Map<?, ?>) parameters).get(paraKeys[i]));
                }
                urlBuffer.append(key);
                urlBuffer.append("=");
                urlBuffer.append(value);

                // No trailing "&" after the last pair.
                if (i != parameterLength - 1) {
                    urlBuffer.append("&");
                }

            }
        }
        return urlBuffer.toString();

    }

    @Override
    public String execForString(Context context, HttpMethod method, String uri, Map<String, Object> params)
            throws HttpException {
        // Success returns from inside the branch, so the code after it runs only on a failure
        // path.
        ErrorType error = ErrorType.UNKNOW_EXCEPTION;
        boolean isSuccess = false;
        String res = null;

        if (NetworkUtils.isConnectivityAvailable(context)) {
            MPHttpResult mpResult = execForResultWithMethod(context, method, uri, params, false);
            if (mpResult != null && mpResult.get("code") != null) {
                // A mapped reply with a non-success HTTP code becomes an HttpException carrying
                // that code and the body.
                if (ErrorType.SERVER_RESPONSE_SUCCESS.code != mpResult.getResponseCode()) {
                    throw new HttpException(mpResult.getResponseCode(), mpResult.getResult());
                } else {
                    return mpResult.getResult();
                }
            } else {
                error = ErrorType.SERVER_RESPONSE_ERROR_URL;
            }
        } else {
            error = ErrorType.NO_NETWORK;
        }

        // Reached only on no network or a reply without "code", so the error chosen above becomes
        // the HttpException.
        if (!isSuccess) {
            throw new HttpException(error.code, error.getMsg());
        }

        return res != null ? res : "";
    }

    @Override
    public String execForString(Context context, String uri, Map<String, Object> params) throws HttpException {
        return execForString(context, defaultHttpMethod, uri, params);
    }

    @Override
    public void exec(Context context, int requestCode, String uri, Map<String, Object> parameters,
                     StringCallbackListener r) {
        exec(context, requestCode, defaultHttpMethod, uri, parameters, r);
    }

    @Override
    public void exec(Context context, final int requestCode, HttpMethod method, final String uri,
                     Map<String, Object> parameters, StringCallbackListener r) {

        // The init and network checks return early only when a listener exists; with a null
        // listener the request still goes ahead.
        ErrorType error = ErrorType.UNKNOW_EXCEPTION;
        if (!isInit) {
            error = ErrorType.MJECT_ADP_INIT_FAILD;
            int code = error.code;
            String msg = error.getMsg();

            if (r != null) {
                r.onComplete(requestCode, code, msg);

                return;
            }
        }


        if (!NetworkUtils.isConnectivityAvailable(context)) {
            error = ErrorType.NO_NETWORK;
            int code = error.code;
            String msg = error.getMsg();

            if (r != null) {
                r.onComplete(requestCode, code, msg);

                return;
            }
        }

        if (r != null) {
            r.onLoading(0, 0, false);
        }
        // 请求时附加clientVer
        if (parameters != null) {
            // Mutates the caller's map: clientVer is set to "22", then to "9" for URIs ending in
            // Common.ADD_FACTION_COMMENT. The debug log runs between the two, so it shows "22".
            parameters.put("clientVer", "22");
            if (isDebug) {
                LogRequestUrl(parameters, uri);
            }
            if (uri.endsWith(Common.ADD_FACTION_COMMENT)) {
                parameters.put("clientVer", "9");
            }
        }

        // A map holding the key "isTestCase" skips the network and completes with the success code
        // and a fixed message.
        if (parameters != null && parameters.containsKey("isTestCase")) {
            int code = ErrorType.SERVER_RESPONSE_SUCCESS.code;
            String result = "this is test case,the return data is created " + " by yourself.";
            r.onComplete(requestCode, code, result);
        } else {
            exec(context, requestCode, method, uri, parameters, r, false);
        }


    }

    @Override
    public void exec(final Context context, final int requestCode, final HttpMethod method, final String uri,
                     final Object parameters, final StringCallbackListener r, final boolean isJson) {

        // Starting value of res; the catch below logs it if the request throws before res is
        // replaced.
        String res = "unkown error";
        ErrorType error = ErrorType.UNKNOW_EXCEPTION;
        int code;
        if (!isInit) {
            error = ErrorType.MJECT_ADP_INIT_FAILD;
            code = error.code;
            res = error.getMsg();

            if (r != null) {
                r.onComplete(requestCode, code, res);
                // 捕获异常，上传接口
                if (!uri.contains("saveLogInfo")) {
                    // Init failures are reported with the device model, SDK and release, client
                    // version "22", the session account and the current time. Requests whose uri
                    // contains "saveLogInfo" are never reported.
                    UploadExceptionService.uploadException(context, -1, uploadExceptionCallback, uri, code, parameters, Build.MODEL, Build.VERSION.SDK, Build.VERSION.RELEASE, "22", Session.getSession().getUserInfo().getW3HuaweiAccount(), new Date(System.currentTimeMillis())); // 上传异常
                }
                return;
            }
        }

        if (!NetworkUtils.isConnectivityAvailable(context)) {
            error = ErrorType.NO_NETWORK;
            code = error.code;
            res = error.getMsg();

            if (r != null) {
                r.onComplete(requestCode, code, res);

                return;
            }
        }

        if (r != null) {
            r.onLoading(0, 0, false);
        }

        try {
            MPHttpResult mpResult = execForResultWithMethod(context, method, uri, parameters, isJson);
            // A reply counts as received only when it has a "code" entry; its HTTP response code
            // and body then go to the listener.
            if (mpResult != null && mpResult.get("code") != null) {
                error = ErrorType.SERVER_RESPONSE_SUCCESS;
                code = mpResult.getResponseCode();
                res = mpResult.getResult();

                LogTools.i("HttpResult", "key:" + uri + ",value:" + res);
                // May block this thread for up to about ten seconds while a relogin runs, and may
                // deliver a replayed result to r itself.
                sessionTimeOutRelogin(context, method, requestCode, uri, res, r, parameters);
                // A set flag means the replay already completed r, so this call returns without
                // reporting the first reply. Removing it keeps the next request on this thread
                // from returning early.
                if (Boolean.TRUE.equals(reloginRetried.get())) {
                    reloginRetried.remove();
                    return;
                }
            } else {
                error = ErrorType.SERVER_RESPONSE_ERROR_URL;
                code = error.code;
                res = error.getMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(res, e);
            error = ErrorType.MJECT_ADP_REQ_FAILD;
            code = error.code;
            res = error.getMsg();
        }

        if (r != null) {
            r.onComplete(requestCode, code, res);
            // 捕获异常，上传接口
            if (!uri.contains("saveLogInfo") && code != ErrorType.SERVER_RESPONSE_SUCCESS.code && code != ErrorType.DATA_RESPONSE_SUCCESS.code) {
                UploadExceptionService.uploadException(context, -1, uploadExceptionCallback, uri, code, parameters, Build.MODEL, Build.VERSION.SDK, Build.VERSION.RELEASE, "22", Session.getSession().getUserInfo().getW3HuaweiAccount(), new Date(System.currentTimeMillis())); // 上传异常
            } else if (!uri.contains("saveLogInfo")) {
                String errorcode = "";
                if (res.contains("errorInfo")) {
                    // Takes the text after the first "=" up to the last two characters, so a body
                    // ending in "=E1\"}" yields "E1". A body containing "\"status\":0" yields "0".
                    errorcode = res.substring(res.indexOf("=") + 1, res.length() - 2);
                } else if (res.contains("\"status\":0")) {
                    errorcode = "0";
                }
                if (!"".equals(errorcode)) {
                    UploadExceptionService.uploadException(context, -1, uploadExceptionCallback, uri, errorcode, parameters, Build.MODEL, Build.VERSION.SDK, Build.VERSION.RELEASE, "22", Session.getSession().getUserInfo().getW3HuaweiAccount(), new Date(System.currentTimeMillis())); // 上传异常
                }
            }
        }


        // Only HashMap parameters are logged as a query string; JSON bodies and other objects are
        // printed whole.
        if (isDebug) {
            if (parameters instanceof HashMap) {
                Map<String, Object> params = (HashMap<String, Object>) parameters;

                LogRequestUrl(params, uri);

            } else {
                LogTools.p(TAG, "params: " + parameters);
            }
        }

    }

    /**
     * 回调监听，埋点上传Exception
     */
    private final ThreadLocal<Boolean> reloginRetried = new ThreadLocal<Boolean>();

    /**
     * Upload results are ignored; both callbacks do nothing.
     */
    StringCallbackListener uploadExceptionCallback = new EntityCallbackHandlerExtra() {
        @Override
        public void onFinish(int requestCode) {
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
        }
    };

    private void sessionTimeOutRelogin(final Context context, final HttpMethod method, final int requestCode,
                                       final String uri, final String res, final StringCallbackListener r, final Object parameters) throws Exception {
        // Only replies that hasTimeoutError matches trigger the relogin; all others leave this
        // method at once.
        boolean isNeedRetryLogin = hasTimeoutError(res);
        if (isNeedRetryLogin) {
            // Looper.prepare throws if this thread already has a Looper; exec's catch then reports
            // the request as failed.
            Looper.prepare();
            final Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Message 200 comes from MjetLogin.loginSuccess. The retry runs nested on
                        // this thread with isJson false. So r gets the retried result through
                        // onComplete, and the outer exec then returns without reporting the first response.
                        case 200:
                            getLooper().quit();
                            exec(context, requestCode, method, uri, parameters, r, false);
                            reloginRetried.set(true);
                            LogTools.i("TimeOutRelogin", "重新登录成功handle 接受处理成功！ requestCode," + requestCode + " url," + uri + " params," + parameters);

                            break;
                        case 201:
                            // Message 201 starts the login with this handler, so a success comes
                            // back here as 200.
                            login(context, this);

                            break;
                        // Quitting ends Looper.loop below, and exec then reports the original
                        // reply.
                        case -99: //重新登录超时，直接退出
                            getLooper().quit();

                            break;
                        default:
                            getLooper().quit();
                    }
                }
            };

            // The login starts after one second, and the -99 message ends the wait after ten
            // seconds if no 200 arrives first.
            handler.sendEmptyMessageDelayed(201, 1000);
            handler.sendEmptyMessageDelayed(-99, 10000);
            Looper.loop();
        }

    }

    /**
     * Plain holder for a paged result: a status flag and its message, the page position and sizes,
     * and the items as a raw string.
     */
    static class FormatResultEntity {
        public int flag;
        public String flagMsg;
        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int totalCount;
        public String items;
    }



    /**
     * 是否满足登陆
     */
    private boolean hasTimeoutError(String result) {
        // Matches bodies containing "errorInfo" together with either "(1000)" or
        // "HttpStatusCode=403"; null or empty text never matches.
        return (EmptyHelper.isNotEmptyOrNotNull(result) && ((result.contains("errorInfo") && result.contains("(1000)"))
                || (result.contains("errorInfo") && result.contains("HttpStatusCode=403"))));
    }

    /**
     * Builds uri?k=v&...; removing the last character drops the trailing "&", or the "?" when the
     * map is empty. Values are not encoded.
     */
    private void LogRequestUrl(Map<String, Object> params, String uri) {
        if (!isDebug) {
            return;
        }
        if (null != params) {
            StringBuffer temp = new StringBuffer();
            temp.append(uri + "?");
            Set set = params.keySet();

            String key = "";
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                key = (String) iterator.next();
                temp.append(key + "=" + params.get(key));
                temp.append("&");
            }

            temp.deleteCharAt(temp.length() - 1);
            LogTools.i("request url:" + temp.toString());
        } else {
            LogTools.i("request url:" + uri);
        }

    }

    /**
     * Bridges the mjet login callback to a Handler; without one, as with the one-argument
     * constructor, a success posts nothing.
     */
    public class MjetLogin extends MPDealIntranetLogin {
        private Handler handler;

        public MjetLogin(Context context) {
            super(context);
        }

        public MjetLogin(Context context, Handler handler) {
            super(context);
            this.handler = handler;
        }

        @Override
        public void loginSuccess(MPLoginResult result) {
            super.loginSuccess(result);
            if (handler != null) {
                // Message 200 is the code sessionTimeOutRelogin waits for before replaying the
                // request.
                handler.sendEmptyMessage(200);
                LogTools.i("TimeOutRelogin", "登录成功！");
            }
        }
    }

    @Override
    public Map<String, Object> getSession(Context context) {
        // Always returns null; this adapter keeps no session map of its own.
        return null;
    }
}
