/*
 * Static entry point for the networking classes: it sets up Loader's shared state, forwards
 * velocity-listener registration and clearing to Observer, builds Loader objects for GET and POST,
 * formats maps as query strings and classifies the active connection. The use* factories only
 * construct loaders; a request runs when the caller asks the loader for bytes, a string or a file.
 * initialize must be called before any loader is used.
 */
package com.bm.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class NetWorkFunc {

	/**
	 * These constants alias the Type values, so results of getNetWorkType can be compared against
	 * either form.
	 */
	public static final Type NONE = Type.None;
	public static final Type WIFI = Type.Wifi;
	public static final Type MOBILE_2G = Type.Mobile_2g;
	public static final Type MOBILE_3G = Type.Mobile_3G;

	public static final void initialize(Context context) {
		Loader.initialize(context);
	}

	public static final void openTotalVelocityListener(VelocityListener listener) {
		Observer.registerTotalVelocity(listener);
	}

	public static final void clear() {
		Observer.clear();
	}

	/**
	 * True only with a non-null context and an active network that reports itself available; the
	 * connection type is not checked.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public enum Type {
		Wifi, Mobile_2g, Mobile_3G, None
	}

	/**
	 * Wi-Fi only for TYPE_WIFI; any other available network counts as mobile and is split by
	 * isFastMobileNetwork, so an Ethernet connection also yields a mobile type.
	 */
	public static Type getNetWorkType(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return WIFI;

				} else {
					if (isFastMobileNetwork(context)) {
						return MOBILE_3G;

					} else {
						return MOBILE_2G;
					}
				}
			}
		}

		return NONE;
	}

	public static String toString(Map<Object, Object> map) {
		return toString(null, map);
	}

	public static String toString(String header_path, Map<Object, Object> map) {
		if (map == null || map.isEmpty()) {
			Log.i(Loader.TAG, "fromMapToString : map == null \u6216\u8005  map.isEmpty()");
			return null;
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = map.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			sb.append(key).append("=").append(map.get(key)).append("&");
		}
		// The map is non-empty here, so there is always a trailing & to drop.
		sb.deleteCharAt(sb.length() - 1);
		if (header_path != null && !"".equals(header_path)) {

			StringBuilder head = new StringBuilder(header_path);
			// Only one trailing slash is removed before the ? is added.
			if (header_path.endsWith("/"))
				head.deleteCharAt(head.length() - 1);
			head.append("?").append(sb);
			return head.toString();

		} else {
			return sb.toString();
		}
	}

	public static Loader useGetRequest(String url) {
		return useGetRequest(url, null, null, null, null);
	}

	public static Loader useGetRequest(String url, VelocityListener veListener, ProgressListener proListener, OnStopListener stopListener) {
		return useGetRequest(url, null, veListener, proListener, stopListener);
	}

	/**
	 * The string is wrapped in a File, and new File rejects a null path.
	 */
	public static Loader useGetRequest(String url, String saveDireactory) {
		return useGetRequest(url, new File(saveDireactory), null, null, null);
	}

	public static Loader useGetRequest(String url, File saveDireactory) {
		return useGetRequest(url, saveDireactory, null, null, null);
	}

	/**
	 * Encryption is off in this overload; without a save directory the loader stores files in the
	 * Cache folder made by initialize.
	 */
	public static Loader useGetRequest(String url, File saveDireactory, VelocityListener veListener, ProgressListener proListener, OnStopListener stopListener) {
		return new Loader(url, saveDireactory, veListener, proListener, stopListener, false);
	}

	public static Loader useGetRequest(String url, File saveDireactory, VelocityListener veListener, ProgressListener proListener, OnStopListener stopListener, boolean isEnc) {
		return new Loader(url, saveDireactory, veListener, proListener, stopListener, isEnc);
	}

	public static Loader usePostRequest(String url, String data, Map<String, String> header) {
		return usePostRequest(url, data, header, null, null, null, null);
	}

	public static Loader usePostRequest(String url, String data, Map<String, String> header, VelocityListener veListener, ProgressListener proListener, OnStopListener stopListener) {
		return usePostRequest(url, data, header, null, veListener, proListener, stopListener);
	}

	public static Loader usePostRequest(String url, String data, Map<String, String> header, String saveDireactory) {
		return usePostRequest(url, data, header, new File(saveDireactory), null, null, null);
	}

	public static Loader usePostRequest(String url, String data, Map<String, String> header, File saveDireactory) {
		return usePostRequest(url, data, header, saveDireactory, null, null, null);
	}

	public static Loader usePostRequest(String url, String data, Map<String, String> header, File saveDireactory, VelocityListener veListener, ProgressListener proListener, OnStopListener stopListener) {
		// Every POST loader built here has encryption off.
		return new Loader(url, true, data, header, saveDireactory, veListener, proListener, stopListener, false);
	}

	/**
	 * 1xRTT, CDMA, EDGE, GPRS, iDEN, unknown and any unlisted type count as slow; the EVDO, HSDPA,
	 * HSUPA, HSPA, HSPA+, UMTS, eHRPD and LTE types count as fast.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		default:
			return false;
		}
	}
}
