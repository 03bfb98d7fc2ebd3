/*
 * Holds one process-wide IAppProxy and an environment picked from its release flag. init must run
 * before app(), enviroment() or isRelease(); until then they throw NullPointerException.
 */
package com.huawei.it.ilearning.libray.app;

import android.util.Log;

import com.huawei.it.ilearning.libray.enviroment.EnviromentFactory;
import com.huawei.it.ilearning.libray.enviroment.IEnviroment;

/**
 * 入口类，提供APP一些便捷方法
 * */
public class AppProxy {

	private AppProxy() {
	}

	private static IAppProxy iAppProxy;

	private static IEnviroment enviroment;

	public static void init(IAppProxy _proxy) {
		if (iAppProxy == null) {
			iAppProxy = _proxy;
			// 2: 发布环境, 1: 调试环境
			enviroment = EnviromentFactory.createEnvirmoent(iAppProxy
					.isRelease()
					? 2
					: 1);
		} else {
			// A second init keeps the first proxy and environment, and the new argument is
			// dropped.
			Log.i("AppProxy", "iAppProxy ready init");
		}
	}

	public static IAppProxy app() {
		if (iAppProxy == null) {
			throw new NullPointerException("iAppProxy not init");
		}
		return iAppProxy;
	}

	public static IEnviroment enviroment() {
		if (iAppProxy == null) {
			throw new NullPointerException("iAppProxy not init");
		}
		return enviroment;
	}

	public static boolean isRelease() {
		return app().isRelease();
	}

}
