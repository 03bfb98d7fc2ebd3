/*
 * Listens for connectivity broadcasts and reduces the active network to one of three states for a
 * single listener. The caller sets the listener, then pairs registerReceiver with
 * unRegisterReceiver on the same context. Each broadcast reads the active network from the
 * connectivity service and reports it.
 */
package huawei.ilearning.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：1 移动网络，2 无网络，0 WIFI等其他网络
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Reported codes: 0 for a connected non-mobile network such as WiFi, 1 for mobile, 2 when
     * nothing is connected.
     */
    private static final int NETWORK_OTHER = 0;

    private static final int NETWORK_MOBILE = 1;

    private static final int NETWORK_NONE = 2;

    public interface OnNetworkChangeListener {
        void onNetworkChange(int netWorkState);
    }

    private OnNetworkChangeListener onNetworkChangeListener;

    public void setOnNetworkChangeListener(OnNetworkChangeListener listener) {
        this.onNetworkChangeListener = listener;
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is ignored, so the state is not even looked up.
        if (onNetworkChangeListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int state = NETWORK_OTHER;
        // A network that exists but is not connected, such as one still connecting, counts as no
        // network (2), not as its type.
        if (info == null || !info.isConnected()) {
            state = NETWORK_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            state = NETWORK_MOBILE;
        }
        onNetworkChangeListener.onNetworkChange(state);
    }
}
