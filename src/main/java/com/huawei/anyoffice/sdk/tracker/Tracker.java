/*
 * Gathers fixed app and device details into one JSON string when the single, lazily created
 * instance is built. It then hands that string, each event's JSON and a timestamp to a native
 * sender. Whether events go out is first read from SDK policy and can later be changed through
 * setEnable. The static user-info switch is read only in the constructor, so it must be set before
 * the first getTracker call to have any effect.
 */
package com.huawei.anyoffice.sdk.tracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;
import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.SDKPolicy;
import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;
import com.huawei.anyoffice.sdk.keyspace.DeviceIdInfo;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tracker {

	/**
	 * Computed once in the constructor and never rebuilt; it stays null if the SDK context was
	 * missing at that moment.
	 */
	private String basicInfo = null;
	private boolean trackerEnable = false;
	/**
	 * Created by the first getTracker call, and from then on every caller shares it.
	 */
	private static Tracker mTracker = null;
	private static boolean shouldGetUserInfo = false;
	private static final String PACKAGENAME = "packagename";
	private static final String DEVICEINFO = "deviceinfo";
	private static final String OS = "os";
	private static final String SDKVERSION = "sdkversion";
	private static final String USERNAME = "username";
	private static final String DEVICEID = "deviceid";
	private static final String VERSION = "version";

	/**
	 * Tracker构造函数对于固定字段的获取，保留即可，用于构造基础信息
	 * 
	 * @hide
	 */
	private Tracker() {
		JsonObject job = new JsonObject();
		Context context = SDKContext.getInstance().getAppContext();

		// Without an app context nothing is gathered, so basicInfo stays null and tracking stays
		// disabled until setEnable is called.
		if (null == context) {
			Log.e("SDK", "Tracker: init failed ,sdk not inited");
		} else {

			String packageName = context.getPackageName();
			String deviceinfo = Build.MODEL;
			String os = Build.VERSION.RELEASE;
			String anyofficesdkversion = SDKContext.getInstance().getVersion();
			String version = null;
			// 版本号
			try {
				// If the package lookup throws, version stays null and the other fields are still
				// added.
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), 0);
				version = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			job.addProperty(PACKAGENAME, packageName);
			job.addProperty(DEVICEINFO, deviceinfo);
			job.addProperty(OS, os);
			job.addProperty(SDKVERSION, anyofficesdkversion);
			job.addProperty(VERSION, version);

			// Username and device id are added only when the switch was on before this constructor
			// ran; turning it on later does not change basicInfo.
			if (shouldGetUserInfo) {
				LoginParam.UserInfo ui = LoginAgent.getInstance().getUserInfo();
				String username = ui.userName;
				String deviceid = DeviceIdInfo.getDeviceId();
				job.addProperty(USERNAME, username);
				job.addProperty(DEVICEID, deviceid);
			}

			basicInfo = job.toString();

			try {
				// A policy exception, such as before user authentication, leaves tracking
				// disabled.
				trackerEnable = SDKPolicy.getInstance().trackerEnable();
			} catch (UserNotAuthenticatedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取Tracker对象
	 * 
	 * @return Tracker 返回Tracker
	 */
	public static Tracker getTracker() {
		if (null == mTracker) {
			mTracker = new Tracker();
		}
		return mTracker;
	}

	/**
	 * 决定获取参数的开关
	 * 
	 * @param getUserInfo
	 *            开关，true为打开，false为关闭
	 */
	public static void shouldGetUserInfo(boolean getUserInfo) {
		shouldGetUserInfo = getUserInfo;
	}

	/**
	 * 发送Event数据
	 * 
	 * @param event
	 *            需要发送的Event数据
	 */
	public void send(Event event) {
		// Events sent while tracking is disabled are dropped, not queued.
		if (trackerEnable) {
			Date date = new Date();
			// The pattern gives local 24-hour time to the second, formatted anew on each send.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(date);
			nativeSend(time, basicInfo, event.toString());
		}

	}

	/**
	 * 设置统计的开关
	 * 
	 * @param enable
	 *            true为打开，false为关闭
	 */
	public void setEnable(boolean enable) {
		trackerEnable = enable;
	}

	/**
	 * 获取统计开关的值
	 * 
	 * @return 返回预值，true为打开，flase为关闭
	 */
	public boolean getEnable() {
		return trackerEnable;
	}

	/**
	 * Implemented in native code; its library must be loaded before the first enabled send, or the
	 * call throws UnsatisfiedLinkError.
	 */
	private native void nativeSend(String time, String basicInfo,
			String eventInfo);
}
