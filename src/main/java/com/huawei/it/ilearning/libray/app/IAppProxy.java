/*
 * Lists what the library needs from the host app: the release flag, language, Application, exit,
 * activity-stack handling and a V2 download create/destroy pair. AppProxy.init receives one
 * implementation.
 */
package com.huawei.it.ilearning.libray.app;

import android.app.Activity;
import android.app.Application;

/**
 * iLearing APP 一些基本信息
 * */
public interface IAppProxy {
	/**
	 * @return 是否为发布版本
	 * */
	public boolean isRelease();

	public void changeOldIlearningLanguage();

	public int getLanguange();

	/**
	 * @return APP的Application
	 * */
	public Application getAppApplication();

	/**
	 * 退出APP
	 * */
	public void exit();

	public void creatV2Download();

	public void destoryV2Download();

	public void addActivityToStack(Activity activity);

	public void removeActivityFromStack(Activity activity);

	public void finishAllActivity();

	public boolean isFinishing();
}
