// Stand-in for the MJet framework class com.huawei.mjet.request.MPHttpRequest: synchronous GET and POST
// over HttpURLConnection that send the stored SSO cookie and keep the cookies the server sets. The
// answer is an MPHttpResult: "code" is the HTTP status, or an MPErrorMsgEnum code when no answer
// came (no network, timeout, unknown host, I/O error), and "result" the body or the error message.
package com.huawei.mjet.request;

import android.content.Context;
import android.util.Base64;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request.redirectservice.MPDealRedirectServiceManager;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class MPHttpRequest {
    private static final String TAG = "MPHttpRequest";

    /**
     * Response header that marks a Base64-encoded body.
     */
    private static final String ENCODED_HEADER = "Content-Transfer-Encoding";

    /**
     * GET url; a Map of params is added as an encoded query, a String as it is.
     */
    public static MPHttpResult requestGet(Context context, String url, Object params,
            IHttpErrorHandler errorHandler) {
        String fullUrl = url;
        if (params instanceof Map) {
            fullUrl = getRequestGetUrl(url, toStringMap((Map<?, ?>) params));
        } else if (params instanceof String && ((String) params).length() > 0) {
            fullUrl = url.endsWith("?") ? url + params : url + "?" + params;
        }
        return request(context, fullUrl, "GET", null, null, null, 0, errorHandler);
    }

    /**
     * POST url with params as a form (a Map) or as the body itself (a JSONObject, JSONArray or
     * String).
     */
    public static MPHttpResult requestPost(Context context, String url, Object params,
            IHttpErrorHandler errorHandler) {
        return requestPost(context, url, params, errorHandler, null, 0);
    }

    /**
     * POST with extra request headers and a timeout in milliseconds (0 keeps the default).
     */
    public static MPHttpResult requestPost(Context context, String url, Object params,
            IHttpErrorHandler errorHandler, Map<String, String> headers, int timeout) {
        String body;
        String contentType;
        if (params instanceof Map) {
            body = encodeParams(toStringMap((Map<?, ?>) params));
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        } else {
            body = params == null ? "" : params.toString();
            contentType = (params instanceof JSONObject || params instanceof JSONArray)
                    ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8";
        }
        try {
            return request(context, url, "POST", body.getBytes("UTF-8"), contentType, headers, timeout,
                    errorHandler);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MPHttpResult request(Context context, String url, String method, byte[] body,
            String contentType, Map<String, String> headers, int timeout, IHttpErrorHandler errorHandler) {
        MPHttpResult result = new MPHttpResult();
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            setError(context, result, MPErrorMsgEnum.NO_NETWORK);
            return deal(result, errorHandler);
        }
        MPHttpMethod httpMethod = new MPHttpMethod(context, url, method);
        try {
            httpMethod.setTimeout(timeout);
            if (contentType != null) {
                httpMethod.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    httpMethod.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            int code = httpMethod.execute(body);
            String text = readBody(httpMethod.getInputStream());
            Map<String, List<String>> responseHeaders = httpMethod.getHeaderFields();
            result.setResponseCode(code);
            result.setResult(isResponseEncoded(responseHeaders) ? parseEncoded(context, text) : text);
            result.setHeaders(responseHeaders);
            MPDealRedirectServiceManager.getInstance().cacheServiceLevel(context, url, responseHeaders);
            Commons.saveSSOCookie(context, httpMethod);
            String trimmed = result.getResult().trim();
            if (trimmed.startsWith("{")) {
                try {
                    result.setJSONResult(new JSONObject(trimmed));
                } catch (JSONException e) {
                    LogTools.d(TAG, "[Method:request] result is not json");
                }
            }
        } catch (SocketTimeoutException e) {
            LogTools.e(TAG, "[Method:request] " + url, e);
            setError(context, result, MPErrorMsgEnum.SOCKET_TIMEOUT);
        } catch (UnknownHostException e) {
            LogTools.e(TAG, "[Method:request] " + url, e);
            setError(context, result, MPErrorMsgEnum.UNKNOWHOST_EXCEPTION);
        } catch (IOException e) {
            LogTools.e(TAG, "[Method:request] " + url, e);
            setError(context, result, MPErrorMsgEnum.IOEXCEPTION);
        } finally {
            httpMethod.disconnect();
        }
        return deal(result, errorHandler);
    }

    /**
     * A given error handler gets failed results; a result it dealt with is dropped (null).
     */
    private static MPHttpResult deal(MPHttpResult result, IHttpErrorHandler errorHandler) {
        if (errorHandler != null && MPHttpErrorHandler.hasHttpError(result) && errorHandler.handleErrorInfo(result)) {
            return null;
        }
        return result;
    }

    private static void setError(Context context, MPHttpResult result, MPErrorMsgEnum error) {
        result.setResponseCode(error.code);
        result.setResult(MPErrorMsgEnum.getErrorMsg(context, error));
    }

    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static Map<String, String> toStringMap(Map<?, ?> params) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            map.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return map;
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * baseUrl with the parameters added as an encoded query ("?" or "&" as needed).
     */
    protected static String getRequestGetUrl(String baseUrl, Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return baseUrl;
        }
        String sep = baseUrl.indexOf('?') < 0 ? "?" : (baseUrl.endsWith("?") || baseUrl.endsWith("&") ? "" : "&");
        return baseUrl + sep + encodeParams(parameters);
    }

    /**
     * True when the response headers mark the body as Base64-encoded.
     */
    public static boolean isResponseEncoded(Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if (h.getKey() != null && ENCODED_HEADER.equalsIgnoreCase(h.getKey()) && h.getValue() != null) {
                for (String v : h.getValue()) {
                    if ("base64".equalsIgnoreCase(v.trim())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The UTF-8 text of a Base64-encoded body; the text itself when it is not Base64.
     */
    public static String parseEncoded(Context context, String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException e) {
            return encoded;
        } catch (UnsupportedEncodingException e) {
            return encoded;
        }
    }
}
