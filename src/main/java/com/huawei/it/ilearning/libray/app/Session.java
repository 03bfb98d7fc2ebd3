/*
 * Keeps login credentials for automatic login in the host Application's SharedPreferences.
 * setUserInfo encrypts the account and password and stores them with a timestamp. getUserInfo
 * reads them back and decrypts them into one reused UserInfo, and clearPassword blanks the
 * password keys. A static singleton holds the in-memory state; clear() nulls it, and getSession()
 * makes a new one. Every preference access goes through AppProxy.app(), so AppProxy.init must have
 * run first.
 */
package com.huawei.it.ilearning.libray.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Encryptor;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.LogTools;

import java.util.Date;

/**
 * 用户session类，用于保存自动登录信息
 * */
public final class Session {

	private static Session session = new Session();
	private UserInfo userInfo = new UserInfo();
	private boolean upgradable = false;

	public boolean isUpgradable() {
		return upgradable;
	}

	public void setUpgradable(boolean upgradable) {
		this.upgradable = upgradable;
	}

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		// Rereads the preferences on every call, so the result reflects the latest setUserInfo or
		// clearPassword and overwrites any values set on the object directly.
		String account = SharedPreferencesUtil.getString(AppProxy.app()
				.getAppApplication(), "LOGIN_RENMING");
		String pwd = SharedPreferencesUtil.getString(AppProxy.app()
				.getAppApplication(), "LOGIN_YOACHI");

		// Decryption runs only when EmptyHelper.isNotEmpty accepts the stored value; otherwise the
		// raw value is stored on UserInfo as is.
		if (EmptyHelper.isNotEmpty(account)) {
			account = Encryptor.decryptString(account);
		}
		if (EmptyHelper.isNotEmpty(pwd)) {
			pwd = Encryptor.decryptString(pwd);
		}
		userInfo.setW3HuaweiAccount(account);
		userInfo.setPassword(pwd);
		userInfo.setPasswordEnc(SharedPreferencesUtil.getString(AppProxy.app().getAppApplication(),
				"LOGIN_YOACHIENC"));

		// The value is epoch milliseconds, as written by setUserInfo with new Date().getTime().
		final Date loginDate = new Date(
				SharedPreferencesUtil.getLong(AppProxy
						.app().getAppApplication(),
						"LOGIN_LOGINDATE"));
		userInfo.setLoginDate(loginDate);
		return userInfo;
	}

	public void setUserInfo(String rmRenming, String yoaChi, String yoaChiEnc) {
		BaseService.setAccountProfile(rmRenming);

		// Holds the encrypted account, the first argument, which is stored under LOGIN_RENMING.
		String yoachiEncrypt = Encryptor.encryptString(rmRenming);
		SharedPreferencesUtil.putString(AppProxy.app().getAppApplication(),
				"LOGIN_RENMING", yoachiEncrypt);

		// The login date is refreshed on every call, even when no password is given.
		SharedPreferencesUtil.putLong(
				AppProxy.app().getAppApplication(),
				"LOGIN_LOGINDATE",
				new Date().getTime());

		// An empty password leaves the stored password and its enc value untouched, so a call with
		// only an account keeps the old password.
		if (!TextUtils.isEmpty(yoaChi)) {
			String passwordEncrypt = Encryptor.encryptString(yoaChi);
			SharedPreferencesUtil.putString(AppProxy.app()
					.getAppApplication(),
					"LOGIN_YOACHI", passwordEncrypt);
			SharedPreferencesUtil.putString(AppProxy.app()
					.getAppApplication(),
					"LOGIN_YOACHIENC", yoaChiEnc);
		}
	}

	/**
	 * Only the two password keys are blanked; the account and login date remain, so userIsEmpty
	 * still reports false afterwards.
	 */
	public void clearPassword() {
		SharedPreferencesUtil
				.putString(AppProxy.app().getAppApplication(),
						"LOGIN_YOACHI", "");
		SharedPreferencesUtil.putString(AppProxy.app()
				.getAppApplication(),
				"LOGIN_YOACHIENC", "");
	}

	public static Session getSession() {
		if (session == null)
			session = new Session();
		return session;
	}

	/**
	 * session是否存在
	 * 
	 * @return
	 */
	public static boolean exist() {
		// False only after clear() and before the next getSession().
		return session != null;
	}

	/**
	 * 清除session信息
	 */
	public static void clear() {
		// Drops only the in-memory singleton; the stored preferences stay as they are.
		session = null;
	}

	/**
	 * 判断用户是否为空（未登录）
	 */
	public static boolean userIsEmpty() {
		// Reports empty when the singleton is null, even if an account is stored. Otherwise the
		// check uses the account reread from preferences.
		boolean isEmpty = true;
		if (session != null) {
			UserInfo user = session.getUserInfo();
			if (user != null && (!TextUtils.isEmpty(user.getW3HuaweiAccount()))) {
				isEmpty = false;
			}
		}
		return isEmpty;
	}

	/**
	 * 判断登录，如果未登录自动跳转到登录页面
	 * @param ctx
	 * @return
	 */
	public static boolean existOrReLogin(Activity ctx) {
		boolean result = true;
		Log.d("test", "session=" + session);

		try {
			// The login activity class is looked up by name. The new intent carries the caller's
			// extras plus RELOGIN and the caller's package and class name, and then the caller is
			// finished.
			if (userIsEmpty()) {
				Intent i = new Intent();
				i.setClass(ctx,
						Class.forName("com.huawei.it.ilearning.android.activity.CustomerLoginActivity2"));
				i.putExtras(ctx.getIntent());
				i.putExtra(RELOGIN, true);
				i.putExtra(APP_PACKAGE, ctx.getPackageName());
				i.putExtra(APP_CLASSNAME, ctx.getClass().getName());
				ctx.startActivity(i);
				ctx.finish();
				result = false;
			}
		} catch (ClassNotFoundException e) {
			// If the class cannot be found, result stays true, as if a user were logged in.
			LogTools.p("Session", "error : " + e);
		}

		return result;
	}

	// 当界面进行重登录时的包名
	public static final String APP_PACKAGE = "package";
	// 当界面进行重登录时的类名
	public static final String APP_CLASSNAME = "className";

	public static final String RELOGIN = "reLogin";

	public static final String UPGRADABLE = "upgradable";

}
