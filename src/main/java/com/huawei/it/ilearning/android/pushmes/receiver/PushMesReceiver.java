/*
 * Handles two push-service broadcasts. A MESSAGE broadcast's JSON payload becomes a notification
 * whose tap target is chosen by `intentInstance`. A RECEIVE broadcast whose method is
 * "method_bind" yields user and channel ids, which are registered with the backend on a background
 * thread. `initNotifiManager` runs first on every broadcast so that `mManager` exists before
 * `showNotification` uses it. `showNotification` raises a stored unread counter and posts under
 * one fixed id. Messages are shown only while the "UpdateInfo" preference equals 1, its default.
 */
package com.huawei.it.ilearning.android.pushmes.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bm.api.network.Loader;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppWelcomeActivity;
import com.huawei.it.ilearning.android.activity.more.MessageActivity;
import com.huawei.it.ilearning.android.biz.PushMesBiz;
import com.huawei.it.ilearning.android.biz.impl.PushMesBizImpl;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.circle.CircleListActivity;
import huawei.ilearning.apps.circle.FactionDetailActivity;
import huawei.ilearning.apps.circle.FactionDynamicDetailActivity;
import huawei.ilearning.apps.iapp.IAppHomeActivity;
import huawei.ilearning.apps.iapp.hrfuneng.Constants;
import huawei.ilearning.apps.iapp.hrfuneng.HRenableMainActivity;

import java.io.File;

import org.json.JSONObject;

/**
 * 接收Baidu推送消息的接收器，只管接收
 * 
 */
public class PushMesReceiver extends BroadcastReceiver {

	
	public static final String EXTRA_PUSH_IS_NOTIFICATION = "com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification";
	public static final String PUSH_MSG_TYPE = "push_msg_type";
	
	public static final String TAG = PushMesReceiver.class.getSimpleName();
	
	private NotificationManager mManager;
	private Notification mNotification;
	/**
	 * Every notification uses this one id, so each new message replaces the previous one on
	 * screen.
	 */
	private static int NOTIFI_ID = 36;
	
	private static final String EXTRA_MSG_TYPE= "msgeType";
	private static final String EXTRA_MSG_TYPE_PARM= "msgeTypeParm";
	private static final String EXTRA_APP_TYPE= "appType";
	private static final String EXTRA_APP_VERSION= "appVersion";
	private static final String EXTRA_TARGET_APPID= "targetAppId";
	
	private final String EXTRA_CHANNEL_ID= "channel_id";
	private final String EXTRA_REPONESE_PARAMS = "response_params";
	private final String EXTRA_APS = "aps";
	private final String EXTRA_ALERT = "alert";
	private final String EXTRA_TASK_ID = "taskId";
	/**
	 * Only this value takes the downloaded-package path; any other nonzero `appType` goes to the
	 * native app screens.
	 */
	private static final int APP_TYPE_HTML = 1;
	private static final int APP_TYPE_ORC = 2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs before both branches so the manager is ready whenever a notification is posted.
		initNotifiManager(context);
		// The title is never filled in, so `showNotification` falls back to the app name.
		StringBuffer title = new StringBuffer();
		StringBuffer content = new StringBuffer();
        if("com.baidu.android.pushservice.action.MESSAGE".equals(intent.getAction())) {
        	int msgSwitch = getMsgSwitchor(context);
        	// Any value other than 1 drops the message without a notification.
        	if(1 == msgSwitch) {
        		Intent i = null;
	        	String reponese = intent.getStringExtra("message_string");
	            LogUtil.d("reponese=" + reponese);
	            try {
	            	JSONObject json = new JSONObject(reponese);
	            	// If "aps" is missing, `optJSONObject` returns null and the next call throws;
	            	// the catch then leaves `i` null.
	            	JSONObject jsonobject = json.optJSONObject("aps");
	            	String msgType = jsonobject.optString(EXTRA_MSG_TYPE);
	            	// Guide-type messages are ignored.
	            	if(PushMesUtil.MSG_TYPE_GUIDE_01.equals(msgType)) {
	            		return;
	            	}
	            	content.append(jsonobject.optString(EXTRA_ALERT));
	            	// Missing keys come back as "" from `optString` and 0 from `optInt`; an
	            	// `appType` of 0 skips the app branch in `intentInstance`.
	            	i = intentInstance(context, jsonobject.optString(EXTRA_TASK_ID), jsonobject.optString(EXTRA_TARGET_APPID), jsonobject.optString(EXTRA_APP_VERSION), jsonobject.optString(EXTRA_MSG_TYPE), jsonobject.optString(EXTRA_MSG_TYPE_PARM), jsonobject.optInt(EXTRA_APP_TYPE));
	            }catch(Exception e) {
	            	Log.e(TAG,e.toString());
	            }
	            // A null `i` (after a parse failure) makes `showNotification` do nothing.
	            showNotification(context, title.toString(), content.toString(), i);
	        }
        }else if("com.baidu.android.pushservice.action.RECEIVE".equals(intent.getAction())) {
            String method = intent.getStringExtra("method");
            // The error code is read from the "error_msg" extra; 0, also the default, means
            // success.
            int error_code =intent.getIntExtra("error_msg", 0 );
            if (error_code != 0) {
                Log.e(TAG, "response method:" + method+ " error_code:" + error_code);
            } else if(intent.getByteArrayExtra("content") != null){
                String reponese = new String(intent.getByteArrayExtra("content"));
                LogUtil.d("reponese=" + reponese);
                if("method_bind".equals(method)) {
                	try {
                		JSONObject json = new JSONObject(reponese);
                		// `getJSONObject` throws if "response_params" is absent, and the catch
                		// below only logs it.
                		JSONObject jsonobject =json.getJSONObject(EXTRA_REPONESE_PARAMS);
                		String userId = jsonobject.optString("user_id");
                		String channelId = jsonobject.optString("channel_id");
                		
    					LogTools.i(jsonobject.toString());
                		// The device IMEI serves as the device id for registration.
                		registerPushMes(context, userId, channelId, PublicUtil.getIMEI(context));
                	}catch(Exception e)  {
                		Log.e(TAG,e.toString());
                	}
                	
                }
            }
        }

	}
	
	
	/**
	 * 初始常见化通知管理器
	 * @param context
	 */
	private void initNotifiManager(Context context) {
		if(mManager == null || mNotification == null) {
			mManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.notifity_icon;

			// This default instance is replaced by a fully built one in `showNotification`.
			mNotification =  new Notification.Builder(context).build();
		               
			mNotification.icon = icon;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		}
	}
	
	private void showNotification(Context context,String title, String content,Intent intent  ) {
		if(null != intent) {
			if (title.isEmpty()) {
		        title = context.getString(R.string.app_name);
		    }
			// Request code 0 is shared, so `FLAG_UPDATE_CURRENT` overwrites the extras of any
			// earlier pending intent and the tap opens the latest target. `FLAG_ONE_SHOT` lets it
			// fire once.
			PendingIntent pendingIntent = PendingIntent
					.getActivity(context, 0, intent,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification =  new Notification.Builder(context)		               
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.notifity_ico)
                    .build();
			mNotification.defaults |= Notification.DEFAULT_SOUND;
	        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			
	        // The counter persists across messages; a stored 2 becomes 3, and the ticker tells the
	        // user they have 3 unread messages.
	        int oldNum = PushMesUtil.getNotificationCount(context);
	        int newNum = oldNum + 1;
	        PushMesUtil.setNotificationCount(context,newNum);
	        mNotification.tickerText = "你有"+newNum+"条未读消息，请注意查收";
	        mManager.notify(NOTIFI_ID, mNotification);
		}
	}
	
	/**
	 * 初始化用户跳转意图
	 * @param context
	 * @param taskID
	 * @param appID
	 * @param appVersion
	 * @param msgType
	 * @param msgTypeParm
	 * @param appType
	 * @return
	 */
	private Intent intentInstance(Context context,String taskID,String appID,String appVersion,String msgType,String msgTypeParm, int appType) {
		
		Intent resultIntent = null;
		// Branches are tried in priority order; a task id wins, and an empty value or "-1" means
		// none.
		if(!PublicUtil.isEmpty(taskID) && !"-1".equals(taskID)) {
			String taskId = taskID;
			resultIntent = new Intent(context, MainActivity.class);
			resultIntent.putExtra("taskId", taskId);
		}else if((!PublicUtil.isEmpty(appID) && !"-1".equals(appID) && appType != 0)) {
			resultIntent = new Intent();
			// A non-numeric app id becomes -1.
			int appId = PublicUtil.parseInt(appID, -1);
			if(appType == APP_TYPE_HTML) {
				// The HTML app opens only if its package was downloaded under the MD5 file name;
				// otherwise the message list is shown.
				File appFile = new File(DownloadManager.SaveDirectory, Loader.makeMd5FileName(appID));
				if (appFile.exists()) {
					resultIntent.setClass(context, LightAppWelcomeActivity.class);
					resultIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath", appFile.getAbsolutePath());
					resultIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appId);
				} else {
					 resultIntent = new Intent(context, MessageActivity.class);
				}
			}else {
				// Compares the string form of the constant with the raw `appID`, so a value like
				// "07" would not match 7.
				if(String.valueOf(Constants.LIGHT_APP_ID).equals(appID)) {
					resultIntent.setClass(context, HRenableMainActivity.class);
					resultIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appId);
	                resultIntent.putExtra("huawei.ilearning.apps.iapphomeactivity.intent_is_from_notification", true);
				}else {
					resultIntent.setClass(context, IAppHomeActivity.class);
					resultIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appId);
	                resultIntent.putExtra("huawei.ilearning.apps.iapphomeactivity.intent_is_from_notification", true);
				}
			}
		} else if(PushMesUtil.MSG_TYPE_FACTION_01.equals(msgType)) {
			// The id is looked up by key in `msgTypeParm`; a missing or non-numeric value is
			// passed on as -1.
			String FactionDetailId = PushMesUtil.getMsgValueByKey(msgTypeParm, "circleDetailId");
			resultIntent = new Intent();
			resultIntent.setClass(context, FactionDynamicDetailActivity.class);
			resultIntent.putExtra("intent.extra.faction.dynamic.detail.id", PublicUtil.parseInt(FactionDetailId, -1));
		} else if(PushMesUtil.MSG_TYPE_FACTION_02.equals(msgType) || PushMesUtil.MSG_TYPE_FACTION_05.equals(msgType)) {
			resultIntent = new Intent(context, CircleListActivity.class);
			resultIntent.putExtra("intent.extra.faction.invite", true);
			resultIntent.putExtra("intent.extra.isFromNotification", true);
		} else if(PushMesUtil.MSG_TYPE_FACTION_08.equals(msgType)|| PushMesUtil.MSG_TYPE_FACTION_04.equals(msgType)) {
			// These two types open the circle detail page and forward `msgType` so that page can
			// tell them apart.
			String circleId = PushMesUtil.getMsgValueByKey(msgTypeParm, "circleId");
			resultIntent = new Intent(context, FactionDetailActivity.class);
			resultIntent.putExtra("intent.extra.faction.id", PublicUtil.parseInt(circleId, -1));
			resultIntent.putExtra("push_msg_type", msgType);
		} else if(PushMesUtil.MSG_TYPE_FACTION_06.equals(msgType) ||PushMesUtil.MSG_TYPE_FACTION_07.equals(msgType)) {
			// Same screen as the first faction type, but the id comes from the "topicId" key.
			String FactionDetailId = PushMesUtil.getMsgValueByKey(msgTypeParm, "topicId");
			resultIntent = new Intent();
			resultIntent.setClass(context, FactionDynamicDetailActivity.class);
			resultIntent.putExtra("intent.extra.faction.dynamic.detail.id", PublicUtil.parseInt(FactionDetailId, -1));
		} else if(PushMesUtil.MSG_TYPE_FACTION_09.equals(msgType)){
			resultIntent = new Intent(context, MessageActivity.class);
		} else {
			// Unknown message types fall back to the message list.
			resultIntent = new Intent(context, MessageActivity.class);
			
		}

		if (resultIntent != null) {
		    // Flags the target as opened from a notification. `SINGLE_TOP` reuses the activity if
		    // it is already on top instead of stacking a copy.
		    resultIntent.putExtra(EXTRA_PUSH_IS_NOTIFICATION, true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);			
		}
		return resultIntent;
	}
	
	
    /**
     * 注册消息通知
     * @param context
     * @param pushBaiduId  百度推送过来的ID
     * @param baiduChannelId  渠道ID
     * @param deviceId     设备ID，标识设备，IMEI
     */
    private void registerPushMes(final Context context,final String pushBaiduId, final String baiduChannelId,final String deviceId){
		// Runs off the receiver's thread because `pushReg` makes a backend call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PushMesBiz oPushMesBiz = new PushMesBizImpl();
				// The result is only logged; a failed registration is not retried here.
				boolean flag =  oPushMesBiz.pushReg(context, pushBaiduId, baiduChannelId, deviceId);
				LogUtil.d("register push msg flag=" + flag);
			}
		}).start();
	}

	private int getMsgSwitchor(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(CSApplication.APP_SHARED_PREFRENCES, Context.MODE_PRIVATE);
	    // Reads the "UpdateInfo" key from the app's private preferences; 1 is returned when it was
	    // never set.
	    return preferences.getInt("UpdateInfo", 1);
	}
}
