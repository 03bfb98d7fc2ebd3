/*
 * Reads device identifiers through Android system services and caches results in public static
 * fields. getIMEI falls back to a random UUID when telephony reports no device id. isEmulator sets
 * its flag true only for an id of fifteen zeros. getMacAddress keeps the last MAC address read
 * from the Wi-Fi connection info.
 */
package huawei.ilearning.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import java.util.UUID;

/**
 * 设备信息助手
 */
public final class DeviceHelper {
	public static String macAddress;
	/**
	 * Stays true until isEmulator(Context) runs and overwrites it.
	 */
	public static boolean isEmulator = true;
    
    public static boolean isEmulator(Context context) {
    	String deviceIMEI = getIMEI(context);
		// getIMEI never returns an empty string, so the emptiness test always passes, and only the
		// exact zero string sets the flag true.
		if(EmptyHelper.isNotEmpty(deviceIMEI) && deviceIMEI.equals("000000000000000")) {
			isEmulator = true;
		} else {
			isEmulator = false;
		}
		return isEmulator;
    }
    
    public static String getIMEI(Context mContext){
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if(TextUtils.isEmpty(deviceId)){
        	deviceId = UUID.randomUUID().toString();
        }
		return deviceId;
    }
    
    public static String getMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if(null == wifiMgr ){
        	info = null;
        } else {
        	info = wifiMgr.getConnectionInfo();
        }
        if(null != info){
        	// When the connection info is null, the previous macAddress is returned, which is null
        	// if none was read before.
        	macAddress = info.getMacAddress(); 
        }
        return macAddress;
    }
}
