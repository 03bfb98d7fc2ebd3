/*
 * Maps the SDK's negative error codes, plus the code 20000, to user-facing messages in English and
 * in Chinese. The messages live in two static maps that are filled once when the class loads.
 * Callers get the shared instance through getInstance and may merge their own code-to-text entries
 * into either map through the two setters. They then look up text with getErrMsgByErrCode, which
 * picks the map from the device's default locale. Because both maps are static, entries added
 * through any instance are seen by every later lookup.
 */
package com.huawei.anyoffice.sdk;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Turns off the lint warning that prefers SparseArray to HashMap with Integer keys, so the message
 * maps keep boxed Integer keys.
 */
@SuppressLint("UseSparseArrays")
public class CommonErrorCode
{
    /**
     * All constants here share one key space in the message maps, so two constants with the same
     * number would map to whichever message was put last.
     */
    public static final int ANYOFFICE_ERROR_COMMON_TCP_CONNECT_FAILED = -1;
    public static final int ANYOFFICE_ERROR_COMMON_PROXY_CONNECT_FAILED = -2;
    public static final int ANYOFFICE_ERROR_COMMON_INVALID_PROXY = -3;
    public static final int ANYOFFICE_ERROR_CONMON_TLS_SHAKEHAND_FAILED = -4;
    public static final int ANYOFFICE_ERROR_COMMON_UNAUTHORIED = -5;
    /**
     * In the -1000 series only -1002 and -1008 get a message in the static block, so lookups of
     * -1001 and -1003 to -1007 return null unless a setter adds text.
     */
    public static final int ANYOFFICE_ERROR_COMMON_UNINITIALIZED = -1001;
    public static final int ANYOFFICE_ERROR_COMMON_REQUIRE_APPAUTHEN = -1002;
    public static final int ANYOFFICE_ERROR_COMMON_REQUIRE_USERAUTHEN = -1003;
    public static final int ANYOFFICE_ERROR_COMMON_REQUIRE_GET_POLICY = -1004;
    public static final int ANYOFFICE_ERROR_COMMON_REQUIRE_LOGIN = -1005;
    public static final int ANYOFFICE_ERROR_COMMON_VERSION_MISSMATCH = -1006;
    public static final int ANYOFFICE_ERROR_COMMON_INVALID_PARAMETER = -1007;
    public static final int ANYOFFICE_ERROR_COMMON_NOFUNCTION = -1008;

    /**
     * No message is registered for the -2000 and -3000 series, so getErrMsgByErrCode returns null
     * for these codes unless a caller supplies text through the setters.
     */
    public static final int ANYOFFICE_ERROR_APP_INVALID_APPID = -2001;
    public static final int ANYOFFICE_ERROR_APP_INVALID_SIGNATURE = -2002;

    public static final int ANYOFFICE_ERROR_GATEWAY_INVALID_TOKEN = -3001;
    public static final int ANYOFFICE_ERROR_GATEWAY_REQUIRE_USER = -3006;
    public static final int ANYOFFICE_ERROR_GATEWAY_REQUIRE_CONFIG = -3007;

    /**
     * These codes are grouped by name, not by numeric order. Of -95 to -105, the codes -95, -96,
     * -103 and -104 have no message in either map.
     */
    public static final int ANYOFFICE_ERROR_LOGIN_CHANGE_ACCOUNT = -96;
    public static final int ANYOFFICE_ERROR_LOGINE_OFFLINE = -95;
    public static final int ANYOFFICE_ERROR_LOGIN_GATEWAY_PORT_ERR = -97;
    public static final int ANYOFFICE_ERROR_LOGIN_GATEWAY_ADDRESS_ERR = -98;
    public static final int ANYOFFICE_ERROR_COMMON_GATEWAY_EXCEPTION = -99;

    public static final int ANYOFFICE_ERROR_COMMON_INTERNAL_EXCEPTION = -100;
    public static final int ANYOFFICE_ERROR_LOGIN_EXCEPTION = -101;
    public static final int ANYOFFICE_ERROR_LOGIN_LICENSE_VISIT_LIMIT_ERR = -102;
    public static final int ANYOFFICE_ERROR_LOGIN_POLICY_ENC_CHANGED = -103;
    public static final int ANYOFFICE_ERROR_LOGIN_DB_CORRUPT = -104;
    public static final int ANYOFFICE_ERROR_LOGIN_MAILISLOGIN_ANDCFGISCHANGED = -105;
    
    // SVN错误码
    public static final int SVN_USER_EXCEED_LIMIT = -7;
    /**
     * In this range only -7, -8, -9, -10, -15 and -16 get text, so -11 to -14 look up as null.
     */
    public static final int SVN_USER_IP_DENY = -8;
    public static final int SVN_TUNNEL_DISABLED = -9;
    public static final int SVN_USERID_INVALID = -10;
    public static final int SVN_TUNNEL_CLOSED = -11;
    public static final int SVN_UDPS_TUNNEL_BLOCK = -12;
    public static final int SVN_SERVER_VERIFY_FAILED = -13;
    public static final int SVN_VERIFY_CLIENT_CERT_ERR = -14;
    public static final int SVN_USER_LOCKED = -15;
    public static final int SVN_USER_AUTH_ID_ERR = -16;
    /**
     * 成功
     */
    public static final int INIT_OK = 0;

    /**
     * Message tables keyed by error code. The static block fills them, the setters extend or
     * overwrite them, and getErrMsgByErrCode reads them.
     */
    private static HashMap<Integer, String> sdkErrorStrings_en = new HashMap<Integer, String>();
    /**
     * Chinese table, chosen when the default locale's language contains "zh". After static
     * initialisation it holds exactly the same keys as the English table.
     */
    private static HashMap<Integer, String> sdkErrorStrings_cn = new HashMap<Integer, String>();

    /**
     * Lazily created shared instance. It carries no state of its own, because all data lives in
     * the static maps.
     */
    private static CommonErrorCode myErrorCode;

    /**
     * Runs once at class load, before any instance method can run, so lookups see the default
     * texts even if no setter is ever called. Some entries use bare literals (-17, -20, -90,
     * 20000) that have no named constant in this class.
     */
    static
    {
        // -------- 公用错误码 --------
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_COMMON_TCP_CONNECT_FAILED, "Login failed");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_COMMON_PROXY_CONNECT_FAILED,
                "Your IP address is forbidden to access the server. Failed to log in");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_COMMON_INVALID_PROXY,
                "The system is busy. Please log in later");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_CONMON_TLS_SHAKEHAND_FAILED,
                "Failed to connect to the server");
        sdkErrorStrings_en
                .put(ANYOFFICE_ERROR_COMMON_UNAUTHORIED,
                        "Login failed, possibly because incorrect user name or password,password expiration or account locked");
        sdkErrorStrings_en.put(SVN_USER_EXCEED_LIMIT, "User certificate error");
        sdkErrorStrings_en.put(SVN_USER_IP_DENY,
                "The user name and password cannot be empty");
        sdkErrorStrings_en.put(SVN_TUNNEL_DISABLED,
                "The user name and password cannot be empty");
        sdkErrorStrings_en.put(SVN_USERID_INVALID,
                "The user name and password cannot be empty");
        sdkErrorStrings_en.put(SVN_USER_LOCKED,
                "The number of concurrent users has reached the upper limit. Please try later");
        sdkErrorStrings_en.put(SVN_USER_AUTH_ID_ERR,
                "Incorrect password attempts exceed the limit. The account is locked");
        sdkErrorStrings_en.put(-17,
                "Login failed because you are not in a valid user group");
        sdkErrorStrings_en.put(-20,
                "Login is not allowed during this period");
        sdkErrorStrings_en.put(-90,
                "You have not logged in to the application for a long time. Please contact the administrator");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_LOGIN_GATEWAY_PORT_ERR,
                "Port is empty");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_LOGIN_GATEWAY_ADDRESS_ERR,
                "Gateway address is empty");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_COMMON_GATEWAY_EXCEPTION,
                "Failed to connect to the mail server");
        sdkErrorStrings_en
                .put(ANYOFFICE_ERROR_COMMON_INTERNAL_EXCEPTION,
                        "Failed to obtain the policy. Please contact the administrator");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_LOGIN_EXCEPTION,
                "Failed to log in. Please contact the administrator");
        sdkErrorStrings_en
                .put(ANYOFFICE_ERROR_LOGIN_LICENSE_VISIT_LIMIT_ERR,
                        "The number of users exceeds the licensed capacity. Please contact the administrator");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_LOGIN_MAILISLOGIN_ANDCFGISCHANGED,
                "Configuration changed, exit and re-login");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_COMMON_REQUIRE_APPAUTHEN, "The application authentication is fail. Please contact the administrator");
        sdkErrorStrings_en.put(ANYOFFICE_ERROR_COMMON_NOFUNCTION, "No function is enabled. Please contact the administrator");
        // 20000 is the only positive key in either table.
        sdkErrorStrings_en.put(20000, "The system is busy. Try later");
        
        // -------- 中文公用错误码 --------
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_TCP_CONNECT_FAILED,
                "登录失败，请稍候再试");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_PROXY_CONNECT_FAILED,
                "IP地址受限，登录失败");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_INVALID_PROXY,
                "系统繁忙，请稍候再试");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_CONMON_TLS_SHAKEHAND_FAILED,
                "连接服务器失败");
        sdkErrorStrings_cn
                .put(ANYOFFICE_ERROR_COMMON_UNAUTHORIED,
                        "登录失败，可能原因是用户名或密码错误、密码过期或者帐号锁定");
        sdkErrorStrings_cn.put(SVN_USER_EXCEED_LIMIT, "证书验证失败");
        sdkErrorStrings_cn.put(SVN_USER_IP_DENY, "用户名和密码不能为空");
        sdkErrorStrings_cn.put(SVN_TUNNEL_DISABLED, "用户名和密码不能为空");
        sdkErrorStrings_cn.put(SVN_USERID_INVALID, "用户名和密码不能为空");
        sdkErrorStrings_cn.put(SVN_USER_LOCKED, "用户连接数已达到上限，请稍后再试");
        sdkErrorStrings_cn.put(SVN_USER_AUTH_ID_ERR,
                "输入错误次数超过限制，用户帐号被锁定 ");
        sdkErrorStrings_cn.put(-17, "登录失败，未找到您所在的用户组");
        sdkErrorStrings_cn.put(-20, "不在系统允许登录时间范围内");
        sdkErrorStrings_cn.put(-90,
                "您已经长时间没有登录，请联系管理员");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_LOGIN_GATEWAY_PORT_ERR, "端口号为空");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_LOGIN_GATEWAY_ADDRESS_ERR,
                "网关地址为空");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_GATEWAY_EXCEPTION,
                "邮箱服务器连接失败");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_INTERNAL_EXCEPTION,
                "获取策略异常，请联系管理员");
        sdkErrorStrings_cn
                .put(ANYOFFICE_ERROR_LOGIN_EXCEPTION, "登录失败，请联系管理员");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_LOGIN_LICENSE_VISIT_LIMIT_ERR,
                "license用户数量超过上限，请联系管理员");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_LOGIN_MAILISLOGIN_ANDCFGISCHANGED,
                "配置更改，请退出并重新登录");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_REQUIRE_APPAUTHEN, "应用校验失败，请联系管理员");
        sdkErrorStrings_cn.put(ANYOFFICE_ERROR_COMMON_NOFUNCTION, "当前用户未开启任何功能，请联系管理员");
        sdkErrorStrings_cn.put(20000, "系统繁忙，请稍后再试");
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CommonErrorCode getInstance()
    {
        if (null == myErrorCode)
            myErrorCode = new CommonErrorCode();

        return myErrorCode;
    }

    /**
     * Copies every entry of the given map into the Chinese table. A code already present gets its
     * text replaced, a new code is added, and a null map is ignored. For example, passing a map
     * holding -1007 with some text gives that code a Chinese message where before the lookup
     * returned null.
     */
    public void setChMsgByErrorCode(HashMap<Integer, String> sdkErrorString)
    {
        if (null != sdkErrorString)
        {
            Iterator<Map.Entry<Integer, String>> it = sdkErrorString.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Integer, String> pair = it.next();
                sdkErrorStrings_cn.put(pair.getKey(), pair.getValue());
            }
        }
    }

    /**
     * Same merge as setChMsgByErrorCode, applied to the English table: existing codes are
     * overwritten, new ones added, and null is ignored.
     */
    public void setEnMsgByErrorCode(HashMap<Integer, String> sdkErrorString)
    {
        if (null != sdkErrorString)
        {
            Iterator<Map.Entry<Integer, String>> it = sdkErrorString.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Integer, String> pair = it.next();
                sdkErrorStrings_en.put(pair.getKey(), pair.getValue());
            }
        }
    }

    /**
     * Reads the default locale on every call, so a locale change takes effect on the next lookup.
     * A language code containing "zh" selects the Chinese table, while any other, for example "en"
     * or "fr", selects English. The int is boxed to Integer for the lookup. A code with no entry
     * returns null, so callers have to handle null.
     */
    public String getErrMsgByErrCode(int errCode)
    {
        String cn = Locale.getDefault().getLanguage();

        if (cn.contains("zh"))
        {
            return sdkErrorStrings_cn.get(errCode);
        }
        else
        {
            return sdkErrorStrings_en.get(errCode);
        }
    }
}
