// Stand-in for the MJet framework class com.huawei.mjet.utility.NetworkUtils.
package com.huawei.mjet.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.huawei.mjet.request.error.MPErrorMsgEnum;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isConnectivityAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Like isConnectivityAvailable, and tells the user when there is no network. Call on the UI
     * thread.
     */
    public static boolean getAlertOfNetWork(Context context) {
        boolean available = isConnectivityAvailable(context);
        if (!available && context != null) {
            Toast.makeText(context, MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.NO_NETWORK),
                    Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
