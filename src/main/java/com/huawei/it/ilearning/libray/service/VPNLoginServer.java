/*
 * Runs as a started and bound Android service that logs into a VPN through the SDK reached via
 * IDeskService.iDeskVpnApi and reports connection state to clients over Messengers. Start intents
 * are queued to a HandlerThread through ServiceHandler, whose onHandleIntent takes credentials
 * from extras or, when either is empty, from encrypted shared preferences, then calls
 * initWithoutLogin to log in, poll the net status and check cookies. Results are posted as
 * MSG_VPN_CONNECT_SUCCESS or MSG_VPN_CONNECT_FAIL to IncomingHandler, which forwards them to the
 * Messengers registered with MSG_REGISTER_CLIENT. The volatile status fields are shared between
 * the worker thread, the handler thread and the SDK callback.
 */
package com.huawei.it.ilearning.libray.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.huawei.base.utils.DeviceHelper;
import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.server.IDeskNetChangeCallback;
import com.huawei.idesk.sdk.webview.IDeskCookie;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Encryptor;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * VPN获取登录
 */
public class VPNLoginServer extends Service {

  private static final String TAG = "VPNLoginServer";

  /**
   * 
   * 网络连接状态
   */
  public static final int NET_STATUS_OFFLINE = 0;
  /**
   * The code treats 1 as online and 0 as offline, comparing getNetStats results and onNetChanged
   * states with these constants and with the literals interchangeably.
   */
  public static final int NET_STATUS_ONLINE = 1;
  public static final int NET_STATUS_CONNECTING = 2;

  /**
   * 
   * 登录状态
   */
  public static final int LOGIN_STATE_FAIL = 0;
  public static final int LOGIN_STATE_SUCCESS = 1;

  /**
   * VPN COOKIES状态
   */
  public static final int COOKIES_EMPTY = 0;
  public static final int COOKIES_OK = 1;

  /**
   * 
   * 状态变换消息
   */

  public static final int MSG_REGISTER_CLIENT = 1;
  public static final int MSG_UNREGISTER_CLIENT = 2;
  /**
   * Posted to inComing by the callback and the worker, then forwarded to every registered client;
   * the success message carries arg1 as the net status and arg2 as the cookie state.
   */
  public static final int MSG_VPN_CONNECT_SUCCESS = 3;
  public static final int MSG_VPN_CONNECT_FAIL = 4;

  /**
   * A client sends this with replyTo set; the answer goes only to that Messenger, not to mClients.
   */
  public static final int MSG_GET_VPN_CONNECT_STATUS = 5;

  public static final String ACTION_VPN_INIT = "com.huawei.it.iclass.phone.vpn_init";

  /**
   * 是否预链接cookies
   */
  private volatile int isCookiesEnable = 0;
  
    /**
   * initWithoutLogin的返回状态
   */
  private volatile int mLoginStatus;
  
  /**
   * initLoginSVN的返回状态，0表示成功
   */
  private volatile int mLoginSVNStatus;
  
  /**
   * 网络连接状态
   */
  private volatile int mNetStatus;
 
  /**
   * Registered with the SDK only on the login path of initWithoutLogin. It turns state 1 or 0 into
   * a success or fail message on inComing, and stores every newState, including values other than
   * 0 and 1, in mNetStatus.
   */
  private IDeskNetChangeCallback netCallBack = new IDeskNetChangeCallback(){

      @Override
      public void onNetChanged(int oldState, int newState, int errorCode) {
        LogTools.p(TAG,"[IDeskNetChangeCallback:onNetChanged]"
            + " oldState :" + oldState
            + " ,newState:" + newState + ",errorCode");
        
        if(newState == 1){
          LogTools.p(TAG,"[IDeskNetChangeCallback:onNetChanged]"
              + " connect ");
          inComing.sendEmptyMessage(MSG_VPN_CONNECT_SUCCESS);
        }else if(newState == 0){
          LogTools.p(TAG,"[IDeskNetChangeCallback:onNetChanged]"
              + " disconnect ");
          inComing.sendEmptyMessage(MSG_VPN_CONNECT_FAIL);
        }
        mNetStatus = newState;
        printCurrentStatus("onNetChanged ");
      }};
  
  /** 用来保存所有连接过来的客户端的信息 */
  ArrayList<Messenger> mClients = new ArrayList<Messenger>();
  // Target we publish for clients to send messages to IncomingHandler.
  private Handler inComing = new IncomingHandler();
  /**
   * Clients get this Messenger's binder from onBind; everything they send is handled by
   * IncomingHandler on the thread that created inComing.
   */
  final Messenger mMessenger = new Messenger(inComing);
  
  
    /**
     * Queues the intent with its startId on the worker looper, so onHandleIntent runs off the
     * calling thread, one intent at a time in arrival order.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        LogTools.p(TAG,"intent.action:" + intent.getAction());
        // For ACTION_VPN_INIT the init also runs here directly with empty credentials, so
        // processInitVpn falls back to the cached ones and treats it as a user change; the same
        // intent was already queued to the worker by onStart.
        if(ACTION_VPN_INIT.equals(intent.getAction())){
          // 获取不到用户名和密码则不需要进行初始化
          processInitVpn("", "", true);
        }
        // mRedelivery stays false unless setIntentRedelivery(true) was called, so the default
        // result is START_NOT_STICKY.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    /**
     * Sets intent redelivery preferences.
     *
     * <p>If enabled is true,
     * {@link #onStartCommand(Intent, int, int)} will
     * return {@link Service#START_REDELIVER_INTENT}, so if this process dies before
     * {@link #onHandleIntent(Intent)} returns, the process will be restarted
     * and the intent redelivered.  If multiple Intents have been sent, only
     * the most recent one is guaranteed to be redelivered.
     *
     * <p>If enabled is false (the default),
     * {@link #onStartCommand(Intent, int, int)} will return
     * {@link Service#START_NOT_STICKY}, and if the process dies, the Intent
     * dies along with it.
     */
    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is named IntentService[VPNLoginServer] from mName; it must be started before
        // getLooper, which waits until its looper exists.
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        LogTools.i(TAG," onDestroy ");
        // Quitting the looper drops messages still queued on mServiceHandler without running them.
        mServiceLooper.quit();
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     *
     * @param intent The value passed to {@link
     *               android.content.Context#startService(Intent)}.
     */
    protected void onHandleIntent(Intent intent) {
      
      if(intent == null){
        LogTools.e("start service intent action is empty don't proccess");
        return;
      }
      // When DeviceHelper.isEmulator returns true nothing is done, so no login happens and no
      // status message is sent.
      boolean isEmulator = DeviceHelper.isEmulator(this.getApplicationContext());
      if(!isEmulator){
        String name = intent.getStringExtra("name");
        String pwd = intent.getStringExtra("pwd");
        // Missing extras give null name and pwd and a false isChangeUser; this is how the empty
        // Intent from getNetStatus reaches the cached-credentials path as the same user.
        boolean isChangeUser = intent.getBooleanExtra("isChangeUser",false);
        
        processInitVpn(name, pwd, isChangeUser);
      }
    }


    private void processInitVpn(String name, String pwd, boolean isChangeUser) {
      // If either value is empty both are replaced from preferences; a half-present pair is
      // dropped, not merged.
      if(EmptyHelper.isEmpty(name) || EmptyHelper.isEmpty(pwd)){
        String account = SharedPreferencesUtil.getString(AppProxy.app().getAppApplication(),
            "LOGIN_RENMING");
        String yoaChi = SharedPreferencesUtil.getString(AppProxy.app().getAppApplication(),
            "LOGIN_YOACHI");
        if(EmptyHelper.isNotEmpty(account)){
          account = Encryptor.decryptString(account);
        }
        if(EmptyHelper.isNotEmpty(yoaChi)){
          yoaChi = Encryptor.decryptString(yoaChi);
        }
        // Both decrypted values must be non-empty, otherwise the method returns without sending
        // any message to clients.
        if(EmptyHelper.isNotEmpty(account) && EmptyHelper.isNotEmpty(yoaChi)){
          name = account;
          pwd = yoaChi;
        }else{
          LogTools.e(TAG, "can't find name or password ,in cache and");
          return;
        }
      }
      initWithoutLogin(
          getApplicationContext(), 
          name, 
          pwd, 
          isChangeUser
        );
     
    }
    
    /**
     * Runs on the worker thread and blocks it: a same user already online ends at once, otherwise
     * the sleeps below add up to about 32 seconds at most. Its outcome reaches clients only
     * through messages posted to inComing.
     */
    public void initWithoutLogin(Context context,String iname, String ipwd,
        boolean isChangeUser) {
	    String gateway = "vpn-gateway.example";
	    // The gateway switches to a second host when the environment is not a release build.
	    if (!AppProxy.enviroment().isRelease) {
		    gateway = "203.0.113.22";
	    }
      // mLoginStatus is only logged; the branch below does not depend on it.
      mLoginStatus = IDeskService.iDeskVpnApi(context).initWithoutLogin(iname,
          ipwd, gateway, "/data/data/com.huawei.it.ilearning.android");

      LogTools.p(TAG,"mLoginStatus:" + mLoginStatus + " ,isChangeUser:" + isChangeUser);
      
      // Same user and already online: login is skipped, the status is stored as online and success
      // is sent.
      if(!isChangeUser && IDeskService.iDeskVpnApi(context).getNetStats() == 1){
        // Cookies are marked OK here without calling hasCookies.
        isCookiesEnable = COOKIES_OK;
        mNetStatus = NET_STATUS_ONLINE;
        inComing.sendEmptyMessage(MSG_VPN_CONNECT_SUCCESS);
        LogTools.i(TAG,"SDK mdm getNetStats = 1 ,don't need initLogin");
      }else{
        // The callback is set before initLoginSVN, so state changes during the login are posted as
        // messages too.
        IDeskService.iDeskVpnApi(context).setNetWorkChangeCallback(netCallBack);
        mNetStatus = IDeskService.iDeskVpnApi(context).getNetStats();
        LogTools.p(TAG,"getNetStats before initLoginSVN " + mNetStatus);
        
        mLoginSVNStatus = IDeskService.iDeskVpnApi(context).initLoginSVN(iname,
            ipwd, gateway);
        LogTools.p(TAG,"initLoginSVN SDK mdm loginsvn :" + mLoginSVNStatus );
        
        // A nonzero initLoginSVN result sends fail and skips both the polling and the cookie
        // check.
        if(mLoginSVNStatus == 0){
          LogTools.i(TAG,"initLoginSVN success.... ");
        }else{
          LogTools.p(TAG,"initLoginSVN error.... ");
          inComing.sendEmptyMessage(MSG_VPN_CONNECT_FAIL);
          return;
        }
       
        // Polls once a second with count running from 1 to 30, so a VPN that stays offline gives
        // 29 sleeps of one second before the break at count 30. At count 8, if the status is still
        // 0, initLoginSVN is called once more. Example: online at the fifth poll breaks with count
        // 5.
        int count = 1;
        while(true){
          mNetStatus = IDeskService.iDeskVpnApi(context).getNetStats();
          if(mNetStatus == 1
              || count == 30){
            break;
          }
          
          if(count == 8 && mNetStatus == 0){
            LogTools.p(TAG,"retry login ");
            mLoginSVNStatus = IDeskService.iDeskVpnApi(context).initLoginSVN(iname,
                ipwd, gateway);
          }
          LogTools.e(TAG," wait vpn login safe , count "+ count+" , mLoginSVNStatus:" + mLoginSVNStatus 
              + " ,mNetStatus:" + mNetStatus );
          try {
            Thread.sleep(1000);
            count ++;
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      
        if(count == 30){
          LogTools.p(TAG,"getNetStats fail 30 times break");
          inComing.sendEmptyMessage(MSG_VPN_CONNECT_FAIL);
        }else{
          LogTools.p(TAG,"getNetStats == 1. break mNetStatus " + mNetStatus );
        }
        
        try {
          Thread.sleep(3000);    
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // hasCookies fetches only while mNetStatus is online, so after a timeout it just records
        // COOKIES_EMPTY unless a list was cached earlier.
        hasCookies(VPNLoginServer.this);
        
        printCurrentStatus("onHandleIntent");
        // Success is sent only when online; the fail message for a timeout was already sent above.
        if(mNetStatus == 1){
          inComing.sendEmptyMessage(MSG_VPN_CONNECT_SUCCESS);
        }
      }
    }

    /**
     * Logs only; it is called from the worker, the handler and the SDK callback, so the thread
     * name is logged with it.
     */
    private void printCurrentStatus(String flag) {
      LogTools.p(TAG,"[VpnLoginService:sendMessage]:" 
          + Thread.currentThread().toString());
      LogTools.p(TAG,"[VpnLoginService:sendMessage]" + flag
          + " ,mNetStatus:" + mNetStatus 
          + " ,isCookiesEnable:" + isCookiesEnable
          + " ,mLoginStatus:" + mLoginStatus
          + ",mMessenger:" + mMessenger);
    }

    /**
     * Cached once fetched: hasCookies asks the SDK only while this is empty, so a non-empty list
     * is kept for the life of the service.
     */
    private List<IDeskCookie> iDeskCookies;
    
    /**
     * Returns true and sets COOKIES_OK when a non-empty list is cached or can be fetched while
     * online, otherwise sets COOKIES_EMPTY; callers read isCookiesEnable rather than the return
     * value.
     */
    private boolean hasCookies(Context context){
      LogTools.p(TAG,"begin get sso Cookies mNetStatus : " + mNetStatus);
      //如果已经连接上
      if(EmptyHelper.isEmpty(iDeskCookies)
          && mNetStatus == NET_STATUS_ONLINE){
        iDeskCookies = IDeskService.iDeskVpnApi(context).getiDeskCookies();
      }
      
      if (EmptyHelper.isNotEmpty(iDeskCookies)) {
        LogTools.p("sso Cookies is ok");
        isCookiesEnable = VPNLoginServer.COOKIES_OK;
        return true;
      } else {
        LogTools.p(TAG,"sso Cookies is Empty");
        isCookiesEnable = VPNLoginServer.COOKIES_EMPTY;
      }
      return false;
    }
    

    /**
     * Used by MSG_GET_VPN_CONNECT_STATUS. A cached online status is kept as is; otherwise the SDK
     * is asked, and an UnsatisfiedLinkError leaves the old value. If still not online, an empty
     * Intent goes to the worker, which logs in again with cached credentials, while the reply sent
     * right after still carries the offline status.
     */
    private void getNetStatus(Context context) {
      if(mNetStatus == NET_STATUS_ONLINE){
        LogTools.i(TAG,"get Netstatus mNetStatus :" + mNetStatus );
        return ;
      }else{
        try{
          mNetStatus = IDeskService.iDeskVpnApi(context).getNetStats();
        }catch (UnsatisfiedLinkError e){
          LogTools.p(TAG,"get mNetStatus:" + e.toString());
        }
        
        if (mNetStatus != NET_STATUS_ONLINE) {
          LogTools.p(TAG," mLogin status is disable , need reset initLogin");
          //如果真正处于掉线状态，则开启线程重新进行登录校验和连接VPN操作
          Intent intent = new Intent();
          Message msg = mServiceHandler.obtainMessage();
          msg.arg1 = 0;
          msg.obj = intent;
          mServiceHandler.sendMessage(msg);
        }
      }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        LogTools.i(TAG," onBind ");
        // Every bind returns the same Messenger; a client must also send MSG_REGISTER_CLIENT with
        // replyTo to receive the success and fail broadcasts.
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogTools.i(TAG," onUnBind ");
        return super.onUnbind(intent);
    }
    
    class IncomingHandler extends Handler { // Handler of incoming messages from
                                            // clients.
       @Override
       public void handleMessage(Message msg) {
         switch (msg.what) {
         case MSG_REGISTER_CLIENT:
           // replyTo is added without a null or duplicate check, so a client registered twice gets
           // each broadcast twice.
           mClients.add(msg.replyTo);//保存连接过来的客户端的信息
           LogTools.i(TAG," register client:");
           break;
         case MSG_UNREGISTER_CLIENT:
           // ArrayList.remove drops only the first Messenger equal to replyTo.
           mClients.remove(msg.replyTo);
           LogTools.i(TAG," unregister client:");
           break;
         case MSG_VPN_CONNECT_SUCCESS:
            LogTools.p(TAG,"[VpnLoginService:sendMessage]connect success");
            for (int i=mClients.size()-1; i>=0; i--) {
              try {
                 printCurrentStatus("MSG_VPN_CONNECT_SUCCESS before ");
                 // hasCookies runs once per client inside the loop, so the cookie state is
                 // refreshed before each send.
                 hasCookies(VPNLoginServer.this);
                 printCurrentStatus("MSG_VPN_CONNECT_SUCCESS after ");
                 mClients.get(i).send(Message.obtain(null, 
                      MSG_VPN_CONNECT_SUCCESS,mNetStatus,isCookiesEnable));//传送连接状态与信息
              } catch (RemoteException e) {//移除发送不成功的客户端
                  // The client is dead.  Remove it from the list;
                  // we are going through the list from back to front
                  // so this is safe to do inside the loop.
                  mClients.remove(i);
              }
            }
            break;
         case MSG_VPN_CONNECT_FAIL:
           LogTools.p(TAG,"[VpnLoginService:sendMessage]connect disable");
           for (int i=mClients.size()-1; i>=0; i--) {
             try {
                mClients.get(i).send(Message.obtain(null, 
                      MSG_VPN_CONNECT_FAIL));
               } catch (RemoteException e) {//移除发送不成功的客户端
                   // The client is dead.  Remove it from the list;
                   // we are going through the list from back to front
                   // so this is safe to do inside the loop.
                   mClients.remove(i);
               }
           }
           break;
         case MSG_GET_VPN_CONNECT_STATUS:
               // Without replyTo the request is ignored and no status is fetched.
               if(msg.replyTo!=null){
                  try {
                      printCurrentStatus("GET_VPN_CONNECT_STATUS before ");
                      getNetStatus(VPNLoginServer.this);
                      hasCookies(VPNLoginServer.this);
                      printCurrentStatus("GET_VPN_CONNECT_STATUS after ");
                      msg.replyTo.send(Message.obtain(null,
                          MSG_GET_VPN_CONNECT_STATUS, mNetStatus, isCookiesEnable));
                  } catch (RemoteException e) {
                      LogTools.p(TAG,"[VpnLoginService:sendMessage] RemoteException:"+e.toString());
                  }
               }
               break;
         default:
           super.handleMessage(msg);
         }
       }
     }
    
    /**
     * Set in onCreate; onStart and getNetStatus post to mServiceHandler, so they rely on onCreate
     * having run first, which Android does before other service callbacks.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName = "VPNLoginServer";
    private boolean mRedelivery;

    /**
     * Turns each queued message back into an Intent from msg.obj and runs onHandleIntent on the
     * worker looper; arg1, the startId or 0, is not read, and stopSelf is never called.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent)msg.obj);
        }
    }

}
