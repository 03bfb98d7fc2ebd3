package com.huawei.it.ilearning.android.pushmes.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.Url;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息推送服务. The push channel has no library here, so this service is the channel: it binds
 * once (the receiver then registers the device with the server) and afterwards fetches the
 * messages the server holds for this user, handing each to PushMesReceiver as the channel's
 * MESSAGE broadcast.
 */
public class PushMesService extends Service {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** 取推送消息: the server returns the undelivered messages and marks them delivered */
	public static final String PUSH_MESSAGE_LIST = Url.MEAP_DEFAULT_URL_HEADER
			+ "mobile/v2/wss/ws?classMethod=pushReg@@listMessage&";
	/** 两次取消息的间隔 */
	private static final long INTERVAL = 60 * 1000L;

	private Thread worker;
	private volatile boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (worker == null) {
			running = true;
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					bind();
					while (running) {
						fetchMessages();
						try {
							Thread.sleep(INTERVAL);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			});
			worker.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
		super.onDestroy();
	}

	private String getAccount() {
		if (Session.exist() && Session.getSession().getUserInfo() != null) {
			return PublicUtil.getStringNotNull(Session.getSession().getUserInfo().getW3HuaweiAccount());
		}
		return "";
	}

	/**
	 * The channel's bind answer: user id and channel id, which the receiver registers.
	 */
	private void bind() {
		try {
			JSONObject params = new JSONObject();
			params.put("user_id", getAccount());
			params.put("channel_id", PublicUtil.getIMEI(this));
			JSONObject content = new JSONObject();
			content.put("response_params", params);
			Intent intent = new Intent(ACTION_RECEIVE);
			intent.setPackage(getPackageName());
			intent.putExtra("method", "method_bind");
			intent.putExtra("content", content.toString().getBytes("UTF-8"));
			sendBroadcast(intent);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}

	/**
	 * Fetches the new messages; each item is a message_string such as {"aps":{"alert":...}}.
	 */
	private void fetchMessages() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("pushBaiduId", getAccount());
		requestMap.put("baiduChannelId", PublicUtil.getIMEI(this));
		HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(this, PUSH_MESSAGE_LIST, requestMap);
		if (map == null || !"200".equals(String.valueOf(map.get("code")))) {
			return;
		}
		try {
			JSONArray items = new JSONObject(map.get("result").toString()).optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				Intent intent = new Intent(ACTION_MESSAGE);
				intent.setPackage(getPackageName());
				intent.putExtra("message_string", items.getJSONObject(i).toString());
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}
}
