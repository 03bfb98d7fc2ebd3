// Stand-in for the MJet framework class com.huawei.mjet.utility.MPUtils.
package com.huawei.mjet.utility;

import android.content.Context;

import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;

public final class MPUtils {
    private MPUtils() {
    }

    /**
     * The account of the last login, or "".
     */
    public static String getCurrentUser(Context context) {
        return new MPInternetLoginManager(context, null).getSavedLoginName();
    }
}
