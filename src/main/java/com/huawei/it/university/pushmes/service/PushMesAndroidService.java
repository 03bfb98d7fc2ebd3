/*
 * An Android Service that can be started and stopped; onBind returns null, so clients cannot bind
 * to it.
 */
package com.huawei.it.university.pushmes.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 教师端推送服务。推送通道（百度推送）不在树中，这里只有一个可被启动和停止的服务，不接收消息。
 */
public class PushMesAndroidService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
