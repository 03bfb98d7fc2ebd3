// Stand-in for the MJet framework class com.huawei.mjet.utility.ServiceUrl. The framework's server
// base is a setting: key "server_base" of the "mjet_preferences" SharedPreferences file (for
// example http://127.0.0.1:8080/), else the app's server setting, system property ilearning.server,
// which the start and the tests point at the server stand-in.
package com.huawei.mjet.utility;

import android.content.Context;

public final class ServiceUrl {
    private static final String KEY_SERVER_BASE = "server_base";

    private ServiceUrl() {
    }

    /**
     * The configured server base, ending in "/", or "" when none is configured.
     */
    public static String getProxy(Context context) {
        String base = Commons.getPreferences(context).getString(KEY_SERVER_BASE, System.getProperty("ilearning.server", ""));
        if (base.length() > 0 && !base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }
}
