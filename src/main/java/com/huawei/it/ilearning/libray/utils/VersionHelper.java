/*
 * Reports whether the Android SDK level is at least 19, and reads this app's version code and name
 * from PackageManager. Each read stores its result in a public static field and returns that
 * field. If the lookup fails, the value from the previous successful read is returned.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Android SDK版本及客户端版本工具类，提供静态公有方法
 */
public final class VersionHelper {
	/**
	 * Holds the last version code read successfully. It stays 0 until the first successful call.
	 */
	public static int versionCode;
	/**
	 * Holds the last version name read successfully. It starts as an empty string, and that value
	 * is returned if the first lookup fails.
	 */
	public static String versionName = "";

	/**
	 * 判断androidSDK版本是否大于等于19，
	 * 是否支持沉浸式状态栏
	 * @return
	 */
	public static boolean isOpenStatusTranslate(){
		return Build.VERSION.SDK_INT >= 19;
	}
	/**
	 * 获取本地客户端版本号、基线版本编码<br/>
	 * 
	 * 
	 * @param context
	 *            应用上下文对象
	 * @return 本地客户端版本编码
	 */
	public static int versionCode(Context context) {
		try {
			// getPackageName()是当前应用的包名，0代表是获取版本信息
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionHelper", "[VersionHelper:versionCode] e:"
					+ e.toString());
		}
		return versionCode;
	}

	/**
	 * 获取客户端发布版本号、基线版本名<br/>
	 * 
	 * 
	 * @param context
	 *            应用上下文对象
	 * @return 客户发布版本
	 */
	public static String versionName(Context context) {
		try {
			// getPackageName()是当前应用的包名，0代表是获取版本信息
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionHelper", "[VersionHelper:versionName] e:"
					+ e.toString());
		}
		return versionName;
	}
	
}
