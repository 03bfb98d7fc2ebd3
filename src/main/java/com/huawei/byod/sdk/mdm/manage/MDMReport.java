/*
 * Collects device and app data into a RequestInfo, saves it as XML in the app files directory, and
 * sends it to a SOAP service. appInforReport sends the full report with dir value 1,
 * getAppInforList a smaller query with 2, and updateByodState a state update with 3 whose reply is
 * discarded. All three go through requestToServer. On a new thread it serializes the request with
 * ToJsonStr, encrypts and Base64-encodes it and posts it over SOAP 1.1. It then decrypts the reply
 * and parses it with ReponseResult before calling the callback.
 */
package com.huawei.byod.sdk.mdm.manage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MDMReport {
	private Context context;
	private String TAG ="MDMReport";

	public MDMReport(Context context) {
		this.context = context;
	}

	/**
	 * ApplicationInformationReporting.
	 * @param userName user name
	 * @param isRoot is root
	 * @param iByodCallBack partner call back interface
	 */
	public void appInforReport(String userName,  boolean isRoot, IByodCallBack iByodCallBack) {
		RequestInfo info = new RequestInfo(context);
		PublicTools pt = new PublicTools(context);

		// getDeviceId needs the phone-state permission. A SecurityException here is outside
		// requestToServer's try, so it reaches the caller and no callback method runs.
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		/**
		 * 获取运营商信息
		 */
		String carrieroperatpr = telephonymanager.getNetworkOperatorName();
		Log.i("TAG", "carrieroperatpr:" + carrieroperatpr );

		/**
		 * 获取设备ID
		 */
		String deviceID = telephonymanager.getDeviceId();


		/**
		 * 获取设备容量 可用设备容量
		 */
		String totalSize = null;
		String availableSize = null;
		// External storage figures are used when PublicTools reports it available, otherwise
		// internal storage; both arrive as strings.
		boolean isSDCard = pt.externalMemoryAvailable();
		if (isSDCard) {
			totalSize = pt.getTotalSize(context);  //获取sd卡设备容量
			availableSize = pt.getAvailableSize(context); //获取sd卡可用存储空间

			Log.i("TAG", "totalSize:" + totalSize);
			Log.i("TAG", "availableSize:" + availableSize);
		}else{
			totalSize = pt.getRomTotalSize(context);  //获取手机设备容量
			availableSize = pt.getRomAvailableSize(context); //获取手机可用存储空间

			Log.i("TAG", "totalSize:" + totalSize);
			Log.i("TAG", "availableSize:" + availableSize);
		}
		/**
		 * 获取设备类型
		 */
		String deviceType  = "android ";
		Log.i("TAG", "deviceType:" + deviceType);

		/**
		 * 获取手机唯一标识码
		 */
		String IMEI = telephonymanager.getDeviceId();  
		Log.i("TAG", "IMEI:" + IMEI);

		/**
		 * 设备mac
		 * 
		 */
		String mac = pt.getLocalMacAddressFromWifiInfo(context);

		/**
		 * 设备ip
		 * */
		String curip = pt.getLocalIpAddress();
		
		/**
		 * 获取当前应用包名
		 */
		String package_name = context.getPackageName();
		
		/**
		 * 获取当前应用版本号,应用名称
		 */
		PackageInfo packageInfo = null;
		String app_version ="";
		String app_name = "";

		try {
			// If the package lookup fails, both version and name fall back to "default".
			packageInfo = context.getPackageManager().getPackageInfo(package_name, PackageManager.GET_UNINSTALLED_PACKAGES);
			app_version = packageInfo.versionName.toString();  	//获取版本号
			app_name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();//获取应用名称

			Log.d("TAG", "app_version:" + app_version);
			Log.d("TAG", "app_name:" + app_name);

		} catch (PackageManager.NameNotFoundException e) {
			app_version = "default";
			app_name ="default";
			e.printStackTrace();
		}
		
		/**
		 * 获取设备名称用于指定  手机型号
		 */		
		String deviceName = android.os.Build.MODEL; 

		/**
		 * 客户端版本
		 */
		String clientVersion = "android "+android.os.Build.VERSION.RELEASE;

		/**
		 * 最后登录时间
		 */
		String last_login_time = PublicTools.longToString(System.currentTimeMillis());
		
		/**
		 * 获得客户端注册的时间
		 */
		String registertime = PublicTools.longToString(PublicTools.getRegisterMills(context));

		info.setAvailableSpace(availableSize);
		info.setCarrieroperator(carrieroperatpr);
		info.setClientVersion(clientVersion);
		info.setCurIP(curip);
		info.setDevice_name(deviceName);
		info.setDeviceCapactity(totalSize);
		info.setDeviceType(deviceType);
		info.setDeviceID(deviceID); 
		info.setEmei(IMEI);
		info.setMac(mac);
		info.setPackageName(package_name);
		info.setApp_name(app_name);
		info.setApp_version(app_version);
		// data, device state and state are constants in every report; of the caller's input only
		// userName and isRoot reach the request.
		info.setData("datas");
		info.setDevice_state(1);  //1是已激活
		info.setLast_login_time(last_login_time);
		info.setRegister_time(registertime);
		info.setRoot(isRoot);
		info.setState(0);
		info.setUsername(userName);
		// Wrapped in a one-element list for the XML writer.
		List<RequestInfo> infors = new ArrayList<RequestInfo>();
		infors.add(info);
		
		String filePath  = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.e("TAG", "filePath:" + filePath);
		
		// The XML is written before the request starts, so it exists even when the request later
		// fails.
		XMLController.writeReportXML(context.getApplicationContext().getFilesDir().getAbsolutePath(), "/device_report.xml", infors);
		// Returns at once; the network work and all callback methods run on the new thread.
		requestToServer(1, info, iByodCallBack);
	}

	/**
	 * Performs one request on a new thread, and dir is only handed to RequestInfo.ToJsonStr. Every
	 * exception ends in onFailed, including one thrown from the callback's own onSuccess, so a
	 * caller can see onSuccess followed by onFailed.
	 */
	private void requestToServer(final int dir, final RequestInfo info, final IByodCallBack iByodCallBack) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// onPrepare runs on the worker thread before anything is serialized.
					iByodCallBack.onPrepare();
					String jsonStr = info.ToJsonStr(dir);
					
					Log.d("TAG", "jsonStr  :" + jsonStr);
					
					String nameSpace = "http://services.mdm.example/";
					String methodName = "register";
					String actionName = nameSpace + methodName;
					String urlStr = "http://app.mdm.example/ems/services/HDMSAssetsRegisterImpl";
					
					String returnProp = "registerReturn";
					String requestProp = "input";
					
					// 1、创建SoapObject对象，设置命名空间和调用的方法名 
					SoapObject request = new SoapObject(nameSpace, methodName); 
					// 2、并设置调用的方法的参数  
					// 3、对需要调用的参数进行加密：1、加密预置秘钥 2、base64加密算法
					// 3、添加
					String encryptStr = AESEncryptor.encryptAndBase64(AESEncryptor.getSpesPwd(), jsonStr);  
					// The same getSpesPwd key also decrypts the reply below.
					request.addProperty(requestProp, encryptStr);
					// 4、创建SoapSerializationEnvelope对象，并设置版本信息  
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
					// dotNet makes ksoap2 encode the request in the form .NET services expect.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					// http请求  
					HttpTransportSE ht = new HttpTransportSE(urlStr, 30000);
					ht.call(actionName, envelope);
					// 5、获取从服务器返回的数据  
					SoapObject result = (SoapObject) envelope.bodyIn;
					// The payload comes back in the registerReturn property. A missing property,
					// or a body that is not a SoapObject, throws and ends in onFailed.
					String getResultStr = result.getProperty(returnProp).toString();
					String reponseStr = AESEncryptor.decryptAndBase64(AESEncryptor.getSpesPwd(), getResultStr);
					ReponseResult resResult = new ReponseResult();
					// The first instance only serves to call the parser, which returns a new
					// object.
					resResult = resResult.getReponseResult(reponseStr);
					iByodCallBack.onSuccess(resResult);
				} catch (Exception e) {
					Log.e("TAG", "e:" + e.toString());
					e.printStackTrace();
					iByodCallBack.onFailed(e);
				}
			}
		}).start();
		

	}

	public void getAppInforList(String userName, IByodCallBack iByodCallBack) {
		// Returns before any request, so the callback is never called.
		if (userName == null  || "".equals(userName) ) {
			return;
		}

		RequestInfo info = new RequestInfo(context);
		new PublicTools(context);
		
		String app_name = "";
		String app_version ="";
		String deviceNmae = android.os.Build.MODEL; // 设备型号
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = telephonymanager.getDeviceId();  
		
		String deviceType  = "android ";
		
		//获取当前应用版本号
		String package_name = context.getPackageName();
		PackageInfo packageInfo = null;
		// Unlike appInforReport, a failed lookup leaves version and name as empty strings.
		try {
			packageInfo = context.getPackageManager().getPackageInfo(package_name, PackageManager.GET_UNINSTALLED_PACKAGES);
			app_version = packageInfo.versionName.toString();  	//获取版本号
			app_name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();//获取应用名称

			Log.d("xx08", "app_version:" + app_version);
			Log.d("xx08", "app_name:" + app_name);

		} catch (PackageManager.NameNotFoundException e) {
		}
		
		
		info.setUsername(userName);
		info.setDevice_name(deviceNmae);
		info.setEmei(IMEI);
		info.setDeviceType(deviceType);
		info.setApp_version(app_version);
		info.setPackageName(package_name);
		info.setApp_name(app_name);
		
		List<RequestInfo> infors = new ArrayList<RequestInfo>();
		infors.add(info);
		
		//第二步：将参数信息写入到xml文件中
		String filePath  = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Written to device_query_report.xml, separate from the full report's file.
		XMLController.writeQueryReportXML(context.getApplicationContext().getFilesDir().getAbsolutePath(), "/device_query_report.xml", infors);
		//第三步：请求服务器:查询
		requestToServer(2, info, iByodCallBack);
		
	}

	/**
	 * Builds its request from user, device id, package name and a client-version string and sends
	 * it with dir value 3.
	 */
	public void updateByodState(String userName, int state) {
		if (userName == null  || "".equals(userName) ) {
			return;
		}
		RequestInfo info = new RequestInfo(context);
		
		String clientVersion = "android "+android.os.Build.VERSION.RELEASE;
		
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = telephonymanager.getDeviceId();  
		//获取当前应用包名
		String app_packageName = context.getPackageName();
		info.setUsername(userName);
		// deviceType carries "android " plus the OS release here, while the other two requests
		// send just "android ".
		info.setDeviceType(clientVersion);
		info.setEmei(IMEI);
		info.setPackageName(app_packageName);
		
		// No-op callback: the outcome of the update, success or failure, is dropped.
		IByodCallBack iByodCallBackDefault = new IByodCallBack() {
			@Override
			public void onSuccess(ReponseResult result) {
			}

			@Override
			public void onFailed(Exception e) {
			}

			@Override
			public void onPrepare() {
			}
		};
		//第三步：请求服务器
		requestToServer(3, info, iByodCallBackDefault);
		
	}
	
	/**
	 * 删除指定路径的文件或目录
	 */
	public void clearRemoteDatas(String filePath) {
		File file = new File(filePath);
        if (file.exists()) {
        	 delete(file);
        } else {
        		Log.d(TAG,"file is not exists");
        }
        
	}
	 /**
	  * Depth-first: children are deleted before their directory, because a non-empty directory
	  * cannot be deleted. Delete results are ignored, so a failure deep in the tree leaves its
	  * parents in place without stopping the rest. A directory whose listing is null or empty is
	  * deleted directly.
	  */
	 private void delete(File file) {
         if (file.isFile()) {
             file.delete();
         } else if (file.isDirectory()) {
             File[] childFiles = file.listFiles();
             if (childFiles == null || childFiles.length == 0) {
                 file.delete();
                 return;
             }
             for (int i = 0; i < childFiles.length; i++) {
                 delete(childFiles[i]);
             }
             file.delete();
         }
     }
}
