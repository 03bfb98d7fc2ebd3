// Stand-in for the MJet framework class com.huawei.mjet.system.AppConfiguration.
package com.huawei.mjet.system;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppConfiguration {
    private static final AppConfiguration INSTANCE = new AppConfiguration();

    private AppConfiguration() {
    }

    public static AppConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * The versionName of the app's package, or "" when it can't be read.
     */
    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
