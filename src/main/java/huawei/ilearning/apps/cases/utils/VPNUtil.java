/*
 * Defines VPN status codes, -1 for failure and 1 for success, and a static logout taking a
 * Context.
 */
package huawei.ilearning.apps.cases.utils;

import android.content.Context;

public class VPNUtil {
    public static final int VPN_STATUS_FAILURE = -1;
    public static final int VPN_STATUS_OK = 1;

    public VPNUtil() {
    }

    public static void logout(Context context) {
    }
}
