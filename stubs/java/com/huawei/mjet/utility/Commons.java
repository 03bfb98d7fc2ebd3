// Stand-in for the MJet framework class com.huawei.mjet.utility.Commons: the SSO cookie, language,
// login state and phone id, kept in the "mjet_preferences" SharedPreferences file.
package com.huawei.mjet.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.huawei.mjet.request.method.MPHttpMethod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Commons {
    /**
     * The framework's SharedPreferences file; the app writes auto_login into it too.
     */
    public static final String MJET_PREFERENCES = "mjet_preferences";

    private static final String KEY_SSO_COOKIE = "sso_cookie";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_PHONE_UID = "phone_uid";

    private Commons() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(MJET_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The cookie header value sent with every request, "name=value; name2=value2", or "".
     */
    public static String getSSOCookie(Context context) {
        return context == null ? "" : getPreferences(context).getString(KEY_SSO_COOKIE, "");
    }

    /**
     * Replaces the whole stored cookie.
     */
    public static void saveSSOCookie(Context context, String cookie) {
        getPreferences(context).edit().putString(KEY_SSO_COOKIE, cookie == null ? "" : cookie).commit();
    }

    /**
     * Merges the Set-Cookie headers of a response into the stored cookie: a cookie of the same name
     * is replaced, attributes such as Path are dropped.
     */
    public static void saveSSOCookie(Context context, MPHttpMethod method) {
        if (context == null || method == null || method.getHeaderFields() == null) {
            return;
        }
        Map<String, String> cookies = parseCookie(getSSOCookie(context));
        boolean changed = false;
        for (Map.Entry<String, List<String>> header : method.getHeaderFields().entrySet()) {
            if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                String pair = value.split(";", 2)[0].trim();
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    changed = true;
                }
            }
        }
        if (changed) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> c : cookies.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(c.getKey()).append('=').append(c.getValue());
            }
            saveSSOCookie(context, sb.toString());
        }
    }

    private static Map<String, String> parseCookie(String cookie) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /**
     * The saved language, or the device's language ("zh", "en") when none was saved.
     */
    public static String getLanguage(Context context) {
        String lang = context == null ? "" : getPreferences(context).getString(KEY_LANGUAGE, "");
        return lang.length() > 0 ? lang : Locale.getDefault().getLanguage();
    }

    public static void saveLanguage(Context context, String language) {
        getPreferences(context).edit().putString(KEY_LANGUAGE, language).commit();
    }

    /**
     * Records the login state of the app (the app uses 2 for logged in; logout sets 0).
     */
    public static void setLoginState(Context context, int state) {
        getPreferences(context).edit().putInt(KEY_LOGIN_STATE, state).commit();
    }

    /**
     * A stable id of this device: ANDROID_ID, else a random id made once and kept.
     */
    public static String getPhoneUid(Context context) {
        SharedPreferences sp = getPreferences(context);
        String uid = sp.getString(KEY_PHONE_UID, "");
        if (uid.length() == 0) {
            uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (uid == null || uid.length() == 0) {
                uid = UUID.randomUUID().toString();
            }
            sp.edit().putString(KEY_PHONE_UID, uid).commit();
        }
        return uid;
    }
}
