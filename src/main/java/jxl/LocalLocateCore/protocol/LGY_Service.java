/*
 * Runs a bound Android service that turns client requests for building info, a position or
 * navigation into messages for a handler on its own background thread, attaching WiFi scan results
 * to those messages. Each request method records which request the scan serves in WIFI_USED_FOR,
 * along with any building name. scanAccessPoint then registers the receiver and starts a scan. The
 * receiver collects results into radio and, after remainTimes broadcasts, posts one message of the
 * recorded kind. During navigation each finished scan starts the next, and a watchdog thread
 * rescans when no result has arrived for five seconds. onCreate must run before any request,
 * because it builds the handler and WiFi manager the requests use.
 */
package jxl.LocalLocateCore.protocol;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.io.File;

public class LGY_Service extends Service {
	// Message codes handled by LGY_Handler
	private static final int MSG_FINGERPRINT_DB=-2004746238;
	/**
	 * These codes are also stored in WIFI_USED_FOR to mark which request a pending scan belongs
	 * to, so each must differ from -1.
	 */
	private static final int MSG_BUILD_INFOR=142737409;
	private static final int MSG_MY_LOC=142802948;
	private static final int MSG_NAVIGATION=-2004746234;
	private static final int MSG_START_NAVI=-2004746237;
	private static final int MSG_STOP_NAVI=-2004746235;
	private static final int MSG_SET_UPLOAD_LOC_CONFIG=-2004746232;

	public GY_Binder binder=new GY_Binder();
	/**
	 * Created in onCreate; every request method dereferences it, so a call made before onCreate
	 * throws NullPointerException.
	 */
	private volatile LGY_Handler handler;
	private SharedPreferences sp;
	private volatile Looper looper;
	private WifiManager wifimanager;
	/**
	 * Replaced by a fresh RadioInfo on each scanAccessPoint call, so every request starts with
	 * empty results; the receiver fills it and sends it as the message object.
	 */
	public RadioInfo radio;
	ScanResultReceiver resultreceiver=new ScanResultReceiver();
	private String TAG="GY_SERVICE";
	/**
	 * Set by startNavigate and cleared by stopNavigate and onDestroy; both the watchdog thread and
	 * the receiver read it to decide whether to keep scanning.
	 */
	private static boolean isNavigating=false;
	/**
	 * Number of broadcasts awaited when scanAccessPoint gets a non-positive count; every caller
	 * here passes -1, so each request gathers one scan.
	 */
	private int scanTimes=1;
	/**
	 * Broadcasts still awaited; reaching zero unregisters the receiver and dispatches the result,
	 * and onDestroy treats a positive value as the receiver still being registered.
	 */
	private int remainTimes;
	/**
	 * -1 until a request sets it to MSG_BUILD_INFOR, MSG_MY_LOC or MSG_NAVIGATION; the receiver
	 * reads it to choose which message to send.
	 */
	public static int WIFI_USED_FOR=-1;
	private static boolean isWiFiOn=false;
	/**
	 * mBuilding and nBuilding hold the names from getMyLoc and startNavigate and are copied into
	 * the BUILDING extra of the message sent after a scan.
	 */
	private String mBuilding=null;
	private String nBuilding=null;
	private String LOCATE_PACKAGRE_VERSION="2.0.1";
	private long receive_wifi_time=0;//上一次接收到wifi的时间

	public IBinder onBind(Intent intent){
		return this.binder;		
	}

	@Override
	public boolean onUnbind(Intent intent){
		// The handler is notified first; Service's default onUnbind returns false, so onRebind is
		// not requested.
		this.handler.unBind();
		return super.onUnbind(intent);
	}

    /**
	 * Get the version of the package
	 * */
	public String getVersion(){
		return LOCATE_PACKAGRE_VERSION;
	}

    /**
     * load the fingerprint database for the location
     *
     * @param dataPath_b
     * the path of the fingerprint data
    */
	public void loadFingerprintDB(String dataPath_b){
		LogDebug.w(TAG,"loadFingerprintDB");
		// Only the path is queued, so this returns without waiting for the handler to process it.
		Message msg_FingerprintDB=this.handler.obtainMessage();
		msg_FingerprintDB.what=MSG_FINGERPRINT_DB;
		msg_FingerprintDB.obj=dataPath_b;
		this.handler.sendMessage(msg_FingerprintDB);
	}

	/**
	 * Retrieve the building information
	 */
    public void getBuildInfor() {
		LogDebug.w(TAG, "getBuildInfor");
		
        // With WiFi on, the answer comes later from the receiver; otherwise a message with a null
        // obj is sent at once.
        if (isWiFiOn) {
            // Navigation is stopped first because both requests share WIFI_USED_FOR, radio and the
            // receiver, and the navigation loop would otherwise rescan and overwrite the purpose.
            if (isNavigating) {
				this.stopNavigate();
            }
            WIFI_USED_FOR = MSG_BUILD_INFOR;
            this.scanAccessPoint(-1);
        } else {
            Message msg_BuildInfor = handler.obtainMessage();
            msg_BuildInfor.what = MSG_BUILD_INFOR;
            msg_BuildInfor.obj = null;
            handler.sendMessage(msg_BuildInfor);
        }
    }
	
	/**
	 * Retrieve the current position
	 */
    public void getMyLoc(String building) {
		LogDebug.w(TAG, "Send getMtLoc");
		
        if (isWiFiOn) {
			// A null building skips scanning and sends a message whose BUILDING extra is null and
			// whose obj carries no scan data.
			if (building == null) {
				Message msg_MyLoc=this.handler.obtainMessage();
				msg_MyLoc.what=MSG_MY_LOC;
				Bundle data_MyLoc=new Bundle();
				data_MyLoc.putString("BUILDING", null);
				msg_MyLoc.setData(data_MyLoc);
				this.handler.sendMessage(msg_MyLoc);
			}else{
				if (isNavigating) {
					this.stopNavigate();
				}
	            // Stored before the scan starts so the receiver can read it when results arrive.
	            mBuilding = building;
	            WIFI_USED_FOR = MSG_MY_LOC;
	            this.scanAccessPoint(-1);
            }
        }else{
        	Message msg_MyLoc = handler.obtainMessage();
        	msg_MyLoc.what = MSG_MY_LOC;
        	msg_MyLoc.obj = null;
			handler.sendMessage(msg_MyLoc);
		}
    }

	/**
	 * Start navigation
	 */
	public void startNavigate(String building){
		LogDebug.w(TAG,"navigate");
		
		if(isWiFiOn){
			if (building == null) {
				Message msg_Navi=this.handler.obtainMessage();
				msg_Navi.what=MSG_NAVIGATION;
				Bundle data_Navi=new Bundle();
				data_Navi.putString("BUILDING", null);
				msg_Navi.setData(data_Navi);
				this.handler.sendMessage(msg_Navi);
			}else{
				// Sent before the first scan, so on the same queue the handler sees it ahead of
				// any navigation result.
				Message msg_StartNavi = this.handler.obtainMessage();
				msg_StartNavi.what = MSG_START_NAVI;
				this.handler.sendMessage(msg_StartNavi);
	            nBuilding = building;
				WIFI_USED_FOR = MSG_NAVIGATION;
				this.scanAccessPoint(-1);

                isNavigating=true;
                // Resetting the timestamp keeps the watchdog's first check from firing straight
                // away.
                receive_wifi_time=System.currentTimeMillis();
                // Rescan if no wifi result has arrived for more than 5 seconds
                new Thread()
                {
                    public void run()
                    {
                        // The thread ends at its first check after isNavigating turns false, up to
                        // five seconds later.
                        while(isNavigating)
                        {
                            long cur_time=System.currentTimeMillis();
                            // Example: a result at t=0 and a check at t=6000 ms gives 6000 > 5000,
                            // so a new scan starts.
                            if(cur_time-receive_wifi_time>5*1000)
                            {
                                scanAccessPoint(-1);
                            }
                            try {
                                sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
		}else{
			Message msg_Navi = this.handler.obtainMessage(); 
			msg_Navi.what = MSG_NAVIGATION;
			msg_Navi.obj = null;
			this.handler.sendMessage(msg_Navi);
		}
	}
	
	/**
	 * Stop navigation
	 */
	public void stopNavigate(){
		LogDebug.w(TAG,"stop navigate");
		// Clearing the flag stops both the watchdog loop and the receiver's chained rescans.
		this.isNavigating = false;
		
		Message msg_StopNavi = this.handler.obtainMessage();
		msg_StopNavi.what = MSG_STOP_NAVI;
		this.handler.sendMessage(msg_StopNavi);		
	}
	
	/**
	 * Set the upload location configuration
	 */
	public void setUploadLocConfig(boolean needUploadLoc, int uploadTimeThreshold, String ip, int port){
		LogDebug.w(TAG,"set UploadLocConfig");
		
		Message msg_SetUploadLocConfig=this.handler.obtainMessage();
		msg_SetUploadLocConfig.what=MSG_SET_UPLOAD_LOC_CONFIG;
		Bundle data_SetUploadLocConfig=new Bundle();
		data_SetUploadLocConfig.putBoolean("NEED_UPLOAD_LOC", needUploadLoc);
		data_SetUploadLocConfig.putInt("UPLOAD_TIME_THRESHOLD", uploadTimeThreshold);
		data_SetUploadLocConfig.putString("IP", ip);
		data_SetUploadLocConfig.putInt("PORT", port);
		msg_SetUploadLocConfig.setData(data_SetUploadLocConfig);
		this.handler.sendMessage(msg_SetUploadLocConfig);
	}
	
	//After calling scanAccessPoint, when scanResultReceiver.onReceive method call back, 
	//the variable radio will have wifi infor if scanTimes equals to 1.
	private void scanAccessPoint(int times){
		// Only requests WiFi on; unlike onCreate, it does not wait for the state to settle before
		// startScan.
		if(!this.wifimanager.isWifiEnabled()){
			this.wifimanager.setWifiEnabled(true);			
		}		
		// Example: times=3 waits for three broadcasts, while times=-1 falls back to scanTimes,
		// which is 1.
		if(times>0){
			this.remainTimes=times;
		}else{
			this.remainTimes=this.scanTimes;
		}
		this.radio=new RadioInfo();
		this.registerReceiver(this.resultreceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		this.wifimanager.startScan();
	}
	
	public RadioInfo getRadioInfo(){
		return this.radio;
	}
	
	public void stop(){
		this.stopSelf();
	}

	public class GY_Binder extends Binder{
		public LGY_Service getService(){
			return LGY_Service.this;
		}

	}
	private class ScanResultReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// The count includes this broadcast; with remainTimes 1 it becomes 0, the receiver
			// unregisters and the single scan is dispatched.
			LGY_Service.this.remainTimes --;
			if (LGY_Service.this.remainTimes == 0) {
				LGY_Service.this.unregisterReceiver(LGY_Service.this.resultreceiver);
			}
			// Each broadcast appends the current scan list, so radio holds every scan gathered for
			// the request.
			LGY_Service.this.radio.add(LGY_Service.this.wifimanager.getScanResults());
			
			if(LGY_Service.this.remainTimes==0){
				receive_wifi_time=System.currentTimeMillis();

				if (WIFI_USED_FOR == MSG_BUILD_INFOR) {
					Message msg_BuildInfor=LGY_Service.this.handler.obtainMessage();
					msg_BuildInfor.what=MSG_BUILD_INFOR;
					msg_BuildInfor.obj=LGY_Service.this.radio;
					LGY_Service.this.handler.sendMessage(msg_BuildInfor);
				}else if (WIFI_USED_FOR == MSG_MY_LOC) {
					Message msg_MyLoc=LGY_Service.this.handler.obtainMessage();
					msg_MyLoc.what=MSG_MY_LOC;
					msg_MyLoc.obj=LGY_Service.this.radio;
					Bundle data_MyLoc=new Bundle();
					data_MyLoc.putString("BUILDING", mBuilding);
					msg_MyLoc.setData(data_MyLoc);
					LGY_Service.this.handler.sendMessage(msg_MyLoc);
				}else if (WIFI_USED_FOR == MSG_NAVIGATION) {
					Message msg_Navi=LGY_Service.this.handler.obtainMessage();
					msg_Navi.what = MSG_NAVIGATION;
					msg_Navi.obj = LGY_Service.this.radio;
					Bundle data_Navi = new Bundle();
					data_Navi.putString("BUILDING", nBuilding);
					msg_Navi.setData(data_Navi);
					LGY_Service.this.handler.sendMessage(msg_Navi);
					// While navigating, each delivered result starts the next scan; the sent
					// message keeps the old radio while scanAccessPoint assigns a new one.
					if(isNavigating){
						scanAccessPoint(-1);
                    }
				}
			}else{
				// More broadcasts are still due, so the receiver stays registered and another scan
				// starts.
				LGY_Service.this.wifimanager.startScan();
			}
		}
	}

	public void onCreate(){
		HandlerThread thread=new HandlerThread("GY_Handler");
		thread.start();
		this.looper=thread.getLooper();
		// The handler runs on its own looper thread, so messages from the request methods are
		// processed off the main thread in arrival order.
		this.handler=new LGY_Handler(this.looper, this);
		

		
		File file=LGY_Service.this.getFilesDir();
		// Passes the absolute path of the app's private files directory to the handler.
		this.handler.setUnzipDataDir(file.getAbsolutePath());
		
		wifimanager=(WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		// Polls every 500 ms while the state reads WIFI_STATE_ENABLING, blocking onCreate until it
		// changes.
		if(!wifimanager.isWifiEnabled()){
			wifimanager.setWifiEnabled(true);
			while(wifimanager.getWifiState()==WifiManager.WIFI_STATE_ENABLING)
			{
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Set true whatever state WiFi ends in.
		isWiFiOn=true;
		
		sp=this.getSharedPreferences("GY", Context.MODE_PRIVATE);
	}
	
	public void onStart(Intent intent, int startId){
		Bundle bundle=new Bundle();
		bundle=intent.getExtras();
		
	}
	
	public void onDestroy(){
		super.onDestroy();
		// Ends the navigation watchdog and rescans, and drops a scan receiver still waiting for results.
		isNavigating=false;
		// The receiver is registered only while broadcasts are still awaited; unregistering one
		// that is not registered throws IllegalArgumentException.
		if(this.remainTimes>0){
			this.unregisterReceiver(this.resultreceiver);
		}
		// Ends the handler thread's loop; messages still queued are not processed.
		this.looper.quit();
	}

}
