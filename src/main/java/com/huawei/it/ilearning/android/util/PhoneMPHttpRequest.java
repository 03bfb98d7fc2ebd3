/*
 * Builds signed GET requests on top of MPHttpRequest. Each request method writes requestTime
 * (current milliseconds), w3HuaweiAccount (current user from Common), sign (getSignString over
 * those two) and clientType "2" into the parameter map, then sends it. Any thrown exception, null
 * result or result without a "code" entry is turned into a new map holding only code "404".
 * requestGet also adds language and clientVer and encodes the map into the URL with
 * getRequestGetUrl, while requestGet1 and requestGetWithLanguage hand the map to the base class.
 * getHttpSuffix yields the same signed values as a ready query fragment.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.util.Log;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.utility.LogTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PhoneMPHttpRequest extends MPHttpRequest
{

    private static final String TAG                     = "PhoneMPHttpRequest";

    private static final String CLIENT_TYPE_ANDROID      = "2";

    private static final String clientType              = "2";

    /**
     * Prefix of the MD5 input in getSignString; changing it changes every sign value sent.
     */
    public static final String  key            = "SIGN_KEY_PLACEHOLDER";

    /**
     * Query name used by getHttpSuffix; it equals the literal "w3HuaweiAccount" key written by the
     * request methods.
     */
    private static final String W3_HUAWEI_ACCOUNT       = "w3HuaweiAccount";
    
    public static HashMap<String, Object> requestGet(Context context, String url,
            Map<String, String> requestMap)
    {
        // Delegates with the account kept in its original case.
        return requestGet(context, url, requestMap, false,false);
    }
    
    public static HashMap<String, Object> requestGetConvertW3(Context context, String url,
            Map<String, String> requestMap)
    {
        // Same as requestGet, except that the account is lower-cased before it is stored and
        // signed, so the sign is computed over the lower-case form.
        return requestGet(context, url, requestMap, false,true);
    }
    
    public static HashMap<String, Object> requestGet1(Context context, String url,
            Map<String, String> requestMap)
    {
        return requestGet1(context, url, requestMap, false);
    }

    public static HashMap<String, Object> requestGet(Context context, String url,
            Map<String, String> requestMap, boolean isSkipCheckTimeOut,boolean isConverW3)
    {

        // A null map is replaced so the puts below work; a non-null map is changed in place, so
        // the caller sees the added keys afterwards.
        if(requestMap == null){
            requestMap = new HashMap<String, String>();
        }
        String requestTime = String.valueOf(System.currentTimeMillis());
        String w3HuaweiAccount = Common.getCurrentUserName(context);

        requestMap.put("requestTime", requestTime);
        
        if(isConverW3){
            // Lower-casing happens before both the map entry and getSignString read the name,
            // which keeps the sent account and the signed account identical.
            w3HuaweiAccount = w3HuaweiAccount.toLowerCase();
        }
        requestMap.put("w3HuaweiAccount", w3HuaweiAccount);
        // Maps the app language index to the server flag: index 0 sends "1", and any other index
        // sends "0".
        requestMap.put("language", (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0 ? 1 : 0) + "");
        // Example: requestTime "123" and account "abc" give MD5(key + "abc123"). The exact strings
        // already put in the map are signed, so they must not be changed after this line.
        requestMap.put("sign", getSignString(requestTime, w3HuaweiAccount));
        requestMap.put("clientType", CLIENT_TYPE_ANDROID);
        requestMap.put("clientVer", "22");
        HashMap<String, Object> resultMap = null;
        try
        {
            // All parameters, sign included, are URL-encoded into the URL itself, so the base
            // class receives no separate parameter map.
            String hasParamsUrl = getRequestGetUrl(url, requestMap);
            LogTools.d("HttpRequest", "url:" + hasParamsUrl);
            resultMap = MPHttpRequest.requestGet(context, hasParamsUrl, null, null);
            LogTools.d("HttpResult", "result=" + resultMap.get("result").toString());
        }
        catch (Exception e)
        {
            // Any failure, including one thrown by the logging lines above, is only logged.
            // resultMap keeps whatever it held: null if the request itself failed, or the real
            // result if only the logging failed. It is normalised below.
            LogUtil.error(TAG, e.toString());
        }
        if (resultMap != null)
        {
            // A result without "code" is thrown away entirely, so callers never see partial data
            // next to the 404 code.
            if (resultMap.get("code") == null)
            {
                resultMap = new HashMap<String, Object>();
                resultMap.put("code", "404");
            }
        }
        else
        {
            resultMap = new HashMap<String, Object>();
            resultMap.put("code", "404");
        }
        // The returned map is never null and always contains "code".
        return resultMap;

    }

    /**
     * 请求失败或无返回码时，返回code为404的map
     * 
     * @param context
     *            上下文
     * @param url
     *            请求路径
     * @param requestMap
     *            请求参数
     * @param isSkipCheckTimeOut
     *            是否不必检测时间
     * @return 返回值map
     */
    public static HashMap<String, Object> requestGet1(Context context, String url,
            Map<String, String> requestMap, boolean isSkipCheckTimeOut)
    {

        // Unlike requestGet, this method writes to requestMap directly, so it must not be null; no
        // language or clientVer entries are added here.
        String requestTime = "" + new Date().getTime();
        String w3HuaweiAccount = Common.getCurrentUserName(context);

        requestMap.put("requestTime", requestTime);
        requestMap.put("w3HuaweiAccount", w3HuaweiAccount);
        requestMap.put("sign", getSignString(requestTime, w3HuaweiAccount));
        requestMap.put("clientType", CLIENT_TYPE_ANDROID);
        HashMap<String, Object> resultMap = null;
        try
        {
            // The map is passed to the base class instead of being encoded by getRequestGetUrl.
            resultMap = MPHttpRequest.requestGet(context, url, requestMap, null);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        if (resultMap != null)
        {
            if (resultMap.get("code") == null)
            {
                resultMap = new HashMap<String, Object>();
                resultMap.put("code", "404");
            }
        }
        else
        {
            resultMap = new HashMap<String, Object>();
            resultMap.put("code", "404");
        }
        return resultMap;
    }
    
    public static HashMap<String, Object> requestGetWithLanguage(Context context, String url,
            Map<String, String> requestMap, int Language)
    {

        String requestTime = "" + new Date().getTime();
        String w3HuaweiAccount = Common.getCurrentUserName(context);

        requestMap.put("requestTime", requestTime);
        requestMap.put("w3HuaweiAccount", w3HuaweiAccount);
        requestMap.put("sign", getSignString(requestTime, w3HuaweiAccount));
        requestMap.put("clientType", CLIENT_TYPE_ANDROID);
        // The language flag comes from the argument, not from LanguageInfo: 0 sends "1", and
        // anything else sends "0".
        requestMap.put("language", (Language == 0 ? 1 : 0) + "");
        HashMap<String, Object> resultMap = null;
        try
        {
            resultMap = MPHttpRequest.requestGet(context, url, requestMap, null);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        if (resultMap != null)
        {
            if (resultMap.get("code") == null)
            {
                resultMap = new HashMap<String, Object>();
                resultMap.put("code", "404");
            }
        }
        else
        {
            resultMap = new HashMap<String, Object>();
            resultMap.put("code", "404");
        }
        return resultMap;
    }

    /**
     * 签名：MD5(key + w3HuaweiAccount + requestTime)
     * 
     * @return 签名字符串
     */
    public static String getSignString(String requestTime, String w3HuaweiAccount)
    {
        // Plain concatenation with no separators, in the order key, account, time; a null account
        // is concatenated as "null".
        return PublicUtil.md5(key + w3HuaweiAccount + requestTime);
    }
    
    /**
     * 获取指定后缀
     */
    public static String getHttpSuffix(String requestTime, String w3HuaweiAccount){
        int language = (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0 ? 1 : 0);
        // Example: account "abc", time "123" and language index 0 give
        // w3HuaweiAccount=abc&requestTime=123&sign=<md5>&clientType=2&language=1. The values are
        // not URL-encoded, and no leading "&" or "?" is added.
        return W3_HUAWEI_ACCOUNT + "=" + w3HuaweiAccount + "&requestTime=" + requestTime + "&sign="
                + getSignString(requestTime, w3HuaweiAccount) + "&clientType=2&language=" + language;
        
    }


    /**
     * 
     * 获取请求的url
     * @param baseUrl
     *            基础路径
     * @param parameters
     *            参数
     * @return url的字符串
     */
    public static String getRequestGetUrl(String baseUrl, Map<String, String> parameters)
    {
        StringBuffer urlBuffer = new StringBuffer(baseUrl);
        if (parameters != null)
        {
            // Adds a joining "&" unless the base already ends with one. A "?" is never added, so
            // the base must already contain the start of its query. An empty base gives
            // lastIndexOf -1, which equals length - 1, so nothing is added.
            if (urlBuffer.lastIndexOf("&") == baseUrl.length() - 1)
            {
                LogUtils.i("url end has & not append");
            }
            else
            {
                urlBuffer.append("&");
            }
            // Keys are copied into an array so the index can tell when the last pair is reached
            // and no trailing "&" is written; pairs follow the map's iteration order.
            Object paraKeys[] = parameters.keySet().toArray();
            int parameterLength = paraKeys.length;
            for (int i = 0; i < parameterLength; i++)
            {
                String key = null;
                String value = null;
                try
                {
                    key = URLEncoder.encode((String) paraKeys[i], "UTF-8");
                    // URLEncoder turns spaces into "+" and escapes "&" and "=", so "a b&c" becomes
                    // "a+b%26c" and cannot split the query.
                    value = URLEncoder.encode(parameters.get(paraKeys[i]), "utf-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    LogTools.e("params encode error , e " + e.toString());
                    // If the charset is unsupported, the raw strings are used instead, so the URL
                    // is still built, only unencoded.
                    key = (String) paraKeys[i];
                    value = parameters.get(paraKeys[i]);
                }

                urlBuffer.append(key);
                urlBuffer.append("=");
                urlBuffer.append(value);
                if (i != parameterLength - 1)
                {
                    urlBuffer.append("&");
                }
            }
        }
        return urlBuffer.toString();
    }
}
