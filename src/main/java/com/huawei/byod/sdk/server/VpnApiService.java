/*
 * Implements the VPN API interface mostly by forwarding each call to the matching static
 * SvnApiService method, while the login paths initialise SDKContext and drive LoginAgent. The
 * four-argument login and initLoginSVN build the same LoginParam, register an SSO callback on
 * SDKWebview and install SVNLoginSyncCB with NetStatusManager. Later network state changes then
 * trigger an SSO login or an SSO clear, and are relayed to OverallTools.netChangCallback, which
 * setNetWorkChangeCallback sets. initLoginSVN uses the static isFinish flag to turn away a second
 * call while one is running, across all instances. bIsTestEnv is written by the SSO callback of
 * initLoginSVN and read by SVNLoginSyncCB, so it links the two.
 */
package com.huawei.byod.sdk.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;
import com.huawei.anyoffice.sdk.network.NetChangeCallback;
import com.huawei.anyoffice.sdk.network.NetStatusManager;
import com.huawei.anyoffice.sdk.ui.ISDKWebViewSSO;
import com.huawei.anyoffice.sdk.ui.SDKWebview;
import com.huawei.byod.sdk.mdm.manage.ByodManager;
import com.huawei.byod.sdk.sso.iDeskSSOUtils;
import com.huawei.byod.util.ClientConfig;
import com.huawei.byod.util.OverallTools;
import com.huawei.idesk.mdm.IMDMCheck;
import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.server.IDeskNetChangeCallback;
import com.huawei.idesk.sdk.server.IVpnApiService;
import com.huawei.idesk.sdk.server.IVpnCallBack;
import com.huawei.idesk.sdk.webview.IDeskCookie;
import com.huawei.svn.sdk.server.CertificateInfo;
import com.huawei.svn.sdk.server.SvnApiService;
import com.huawei.svn.sdk.server.SvnCallBack;

import java.net.InetSocketAddress;
import java.util.List;

class VpnApiService implements IVpnApiService {
    /**
     * Read only by getNetStats for its debug log.
     */
    String LOG_TAG = "VpnApiService";
    private Context context;
    /**
     * Holds the result of the most recent loginSync started by initLoginSVN.
     */
    private int nRet;
    /**
     * Static and volatile, so every instance sees one shared busy flag; initLoginSVN sets it under
     * a class lock and clears it when it finishes.
     */
    private static volatile boolean isFinish = false;
    /**
     * Written by appInforReport on a background thread and passed straight on to ByodManager.
     */
    private boolean isRoot;
    /**
     * Set to true by the four-argument login just before loginSync is called; nothing in this
     * class sets it back to false.
     */
    private boolean bLoginFinish = false;
    /**
     * Decides whether SVNLoginSyncCB passes "test" or an empty string to w3LoginSSO.
     */
    private boolean bIsTestEnv = false;

    /**
     * The context is kept for SharedPreferences, SDKContext initialisation, the SSO calls and
     * ByodManager.
     */
    VpnApiService(Context context) {
        this.context = context;
    }



    @Override
    public byte[] decryptContent(byte[] encContent) {
        return SvnApiService.decryptContent(encContent);
    }

    @Override
    public int doCAChecking() {
        return SvnApiService.doCAChecking();
    }

    @Override
    public byte[] encryptContent(byte[] oriContent) {
        return SvnApiService.encryptContent(oriContent);
    }

    @Override
    public void exitEnv() {
        SvnApiService.exitEnv();
    }

    @Override
    public String getIpAddress() {
        return SvnApiService.getIpAddress();
    }

    @Override
    public int getVPNStatus() {
        return SvnApiService.getVPNStatus();
    }

    /**
     * Stores the package path in ClientConfig.FOLDPACKAGE, may start a background device report,
     * initialises SDKContext, then starts app authentication against the gateway.
     */
    @Override
    public int initWithoutLogin(final String username,
                                final String passwd, String gateway, final String strPackagePath) {
        ClientConfig.FOLDPACKAGE = strPackagePath;
        try {
            // isStartAcc is wrapped in try/catch so a failure there only prints a stack trace and
            // initialisation still goes ahead.
            if(IDeskService.isStartAcc()){
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        appInforReport(username);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKContext.getInstance().setLogParam("/mnt/sdcard/mdmsdk/log/",  4);

        boolean bRet = SDKContext.getInstance().init(context,username,
                strPackagePath);
        // Both addresses given to doAppAuthentication are the same gateway on port 443.
        LoginAgent.getInstance().doAppAuthentication(new InetSocketAddress(gateway, 443),
                new InetSocketAddress(gateway, 443));
        // The result reflects only SDKContext.init: true gives 0 and false gives -1, and the
        // authentication outcome does not affect it.
        return (bRet == true ? 0 : -1);
    }

    @Override
    public int login(String username, String passwd, String gateway,
                     String strPackagePath) {
    	int rt;
	// Only empty strings are rejected here; "".equalsIgnoreCase(null) returns false, so a null
	// argument passes this check.
	if (("".equalsIgnoreCase(username))
	                || ("".equalsIgnoreCase(passwd))
	                || ("".equalsIgnoreCase(gateway))
	                || ("".equalsIgnoreCase(strPackagePath))) {
		return -1;
	}
        // Saves the username under the key "username" in the "UserName" preferences; commit writes
        // synchronously before login continues.
        final SharedPreferences setting = context.getSharedPreferences(
                "UserName", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = setting.edit();
        editor.putString("username",username);
        editor.commit();



        try {

            if(IDeskService.isStartAcc()) {
                new Thread(new Runnable() {
                    public void run() {           }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKContext.getInstance().init(context,username,
                strPackagePath);

			// The SSO callback runs only when w3SSOready returns true, and then hands the page URL
			// to w3LoginSSO.
			SDKWebview.setSSOCallback(new ISDKWebViewSSO() {
				public boolean shouldExcuteCallback(String arg0) {
					return iDeskSSOUtils.w3SSOready();
				}

				public void ssoCallback(String url) {
					iDeskSSOUtils.w3LoginSSO(context, url);
				}
			}, 26L);

		// Login settings: auto-login enabled, background login, secure transfer, and the gateway
		// on port 443.
		LoginParam loginParam = new LoginParam();
		loginParam.setServiceType("SVNLogin");
		loginParam.setLoginTitle("SvnSdkDemo");
		loginParam.setAutoLoginType(LoginParam.AutoLoginType.auto_login_enable);
		loginParam.setLoginBackground(true);

		loginParam.setInternetAddress(new InetSocketAddress(gateway, 443));
        // SVNLoginSyncCB is registered before loginSync, so state changes that happen during the
        // login already reach it.
        NetStatusManager.getInstance().setNetChangeCallback(SVNLoginSyncCB);
		// UserInfo is an inner class, so it has to be created through the loginParam instance.
		LoginParam.UserInfo userinfo = loginParam.new UserInfo();
		userinfo.userName = username;
		userinfo.password = passwd;
		loginParam.setUserInfo(userinfo);

		loginParam.setUseSecureTransfer(true);

            Log.i("~", "mlee test login sync name="
                    + username + "GW=" + gateway);
            bLoginFinish = true;

            // loginSync blocks until the login finishes, and its result code is returned
            // unchanged.
            rt = LoginAgent.getInstance().loginSync(context,
                        loginParam);


        return rt;
    }

    /**
     * Initialises SDKContext with the package path only, then hands the whole login, including the
     * certificate file, to SvnApiService.
     */
    @Override
    public int login(String username, String passwd, String gateway,
                     String strPackagePath, String cerFilename) {

        try {
            if(IDeskService.isStartAcc()) {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKContext.getInstance().init(context,
                strPackagePath);
        return SvnApiService.login(username, passwd, gateway,
                strPackagePath, cerFilename);
    }

    /**
     * Same flow as the certificate variant, but passes the app name and device id on to
     * SvnApiService.login.
     */
    @Override
    public int login(String username, String passwd, String gateway,
                     String strPackagePath, String appName, String deviceId) {
        try {
            if(IDeskService.isStartAcc()) {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKContext.getInstance().init(context,
                strPackagePath);
        return SvnApiService.login(username, passwd, gateway,
                strPackagePath, appName, deviceId);
    }

    /**
     * Only clears the SSO state and always returns 0; SvnApiService is not called here.
     */
    @Override
    public int logout() {
        iDeskSSOUtils.w3ClearSSO();
    	return 0;
    }

    /**
     * Wraps the caller's IVpnCallBack in an SvnCallBack that forwards both status and log events
     * unchanged.
     */
    @Override
    public void setCallBack(final IVpnCallBack vpnCallBack) {
        SvnCallBack callBack = new SvnCallBack() {
            @Override
            public void statusNotify(int iStatus, int iErrorCode) {
                vpnCallBack.statusNotify(iStatus, iErrorCode);
            }

            @Override
            public void writeLog(String strLog, int iLevel) {
                vpnCallBack.writeLog(strLog, iLevel);
            }
        };
        SvnApiService.setCallBack(callBack);
    }

    @Override
    public void setCertContent(byte[] certContent) {
        SvnApiService.setCertContent(certContent);
    }

    @Override
    public void setCertPath(String certPath) {
        SvnApiService.setCertPath(certPath);
    }

    @Override
    public void setFileEnable(String deviceId, String fileEncDir,
                              boolean loginGatewayFlag) {
        SvnApiService.setFileEnable(deviceId, fileEncDir, loginGatewayFlag);
    }

    @Override
    public int undoCAChecking() {
        return SvnApiService.undoCAChecking();
    }

    @Override
    public void setGatewayPort(short port) {
        SvnApiService.setGatewayPort(port);
    }

    @Override
    public void setTunnelMode(short tunnelMode) {
        SvnApiService.setTunnelMode(tunnelMode);
    }

    @Override
    public void setWebViewUseVpn(boolean isUse) {
        SvnApiService.setWebViewUseVpn(isUse);
    }

    @Override
    public void initFsmEnv(String fileEncDir) {
        return;
    }

    @Override
    public int clearSandbox() {
        return SvnApiService.clearSandbox();
    }

    @Override
    public int eraseSandboxFile(String strFile) {
        return SvnApiService.eraseSandboxFile(strFile);
    }

    @Override
    public void importClientCert(String cerFilename, String keyFilename,
                                 String passwd) {
        SvnApiService.importClientCert(cerFilename, keyFilename, passwd);
    }

    @Override
    public int initSandbox(String mPackageName) {
        return SvnApiService.initSandbox(mPackageName);
    }

    @Override
    public void setNetworkAvailable(boolean iNetState) {
        SvnApiService.setNetworkAvailable(iNetState);
    }

    @Override
    public String[] parseURL(String strURL) {
        return SvnApiService.parseURL(strURL);
    }

    @Override
    public void resetFileEncPath(String strNewPath) {
        SvnApiService.resetFileEncPath(strNewPath);
    }

    @Override
    public void cleanFileEncEnv() {
        SvnApiService.cleanFileEncEnv();
    }

    public String getAccountName() {
        return SvnApiService.getAccountName();
    }

    @Override
    public CertificateInfo getCertificate(String strKmcPath) {
        return SvnApiService.getCertificate(strKmcPath);
    }

    @Override
    public void initEnv(String strPackagePath) {
        SDKContext.getInstance().init(context, strPackagePath);
    }

    /**
     * Runs on the thread started by initWithoutLogin: it first asks the MDM check whether the
     * device is rooted, then reports data and queries the device state through ByodManager, in
     * that order.
     */
    private void appInforReport(String userName) {

        IMDMCheck iMDMCheckImple = IDeskService.iDeskMDMCheck();
        isRoot = iMDMCheckImple.isDeviceRoot();
        ByodManager.getInstance(context).ReprotData(userName, isRoot);
        ByodManager.getInstance(context).queryByodState(userName, isRoot);
    }
    
    /**
     * Replaces whichever NetStatusManager callback is registered, including SVNLoginSyncCB, with
     * one that ignores every event, then returns the current network status.
     */
    public int setNetChangeCallback(Context context){

    	NetStatusManager.getInstance().setNetChangeCallback(new NetChangeCallback() {

			@Override
			public void onNetChanged(int oldState, int newState, int error) {
				
			}
		});
    	
        return NetStatusManager.getInstance().getNetStatus();
    }

    private int getSVNNetStatus() {
    	return NetStatusManager.getInstance().getNetStatus();
    }

    /**
     * For newState 1 it starts an SSO login; for state 2 it leaves SSO as it is; for any other
     * state it clears SSO. It then forwards the event. Example: a change from 0 to 1 with
     * bIsTestEnv false calls w3LoginSSO(context, ""), then onNetChanged(0, 1, error) on the
     * listener.
     */
    private NetChangeCallback SVNLoginSyncCB = new NetChangeCallback() {
        @Override
        public void onNetChanged(int oldState, int newState, int error) {
            Log.e("~~", "newState:"+newState);
        if (newState == 1) {

            if (bIsTestEnv) {
                iDeskSSOUtils.w3LoginSSO(context, "test");
            }
            else{
                iDeskSSOUtils.w3LoginSSO(context, "");
            }

        }
        else if(newState != 2)
        {
            iDeskSSOUtils.w3ClearSSO();
        }
            // The listener is null until setNetWorkChangeCallback has been called, so forwarding
            // is skipped until then.
            if (OverallTools.netChangCallback != null) {
                Log.e("~~", "netCangeCallback not null");
                OverallTools.netChangCallback.onNetChanged(oldState, newState, error);
            }


        }
    };

    public int initLoginSVN(final String userName, final String passWD, final String gateaddrwhole){
        // The test-and-set runs under a lock on the class, so of two concurrent callers only one
        // proceeds and the other gets -1 at once.
        synchronized (VpnApiService.class) {
            if (isFinish) return  -1;
            isFinish = true;
        }
         Log.i("asmith","isFinish:"+isFinish);
        // When input is rejected the flag is cleared again, so a later valid call is not turned
        // away.
        if (("".equalsIgnoreCase(userName))
                || ("".equalsIgnoreCase(passWD))
                || ("".equalsIgnoreCase(gateaddrwhole))) {
            isFinish = false;
            return -1;
        }


			// If the gateway string equals the fixed address, the callback records true in
			// bIsTestEnv and passes "test" instead of the URL; otherwise it records false and
			// passes the URL. SVNLoginSyncCB reuses this choice on later network changes.
			SDKWebview.setSSOCallback(new ISDKWebViewSSO() {
				public boolean shouldExcuteCallback(String arg0) {
					return iDeskSSOUtils.w3SSOready();
				}

				public void ssoCallback(String url) {
					if(gateaddrwhole.equalsIgnoreCase("203.0.113.22"))
				    {
				    	bIsTestEnv = true;
				    	iDeskSSOUtils.w3LoginSSO(context, "test");
				    }
				    else
				    {
				        bIsTestEnv = false;
				    	iDeskSSOUtils.w3LoginSSO(context, url);
				    }
					
				}
			}, 26L);

        // Same login settings as the four-argument login, with the gateway on port 443.
        LoginParam loginParam = new LoginParam();
        loginParam.setServiceType("SVNLogin");
        loginParam.setLoginTitle("SvnSdkDemo");
        loginParam.setAutoLoginType(LoginParam.AutoLoginType.auto_login_enable);
        loginParam.setLoginBackground(true);

        loginParam.setInternetAddress(new InetSocketAddress(gateaddrwhole, 443));
        NetStatusManager.getInstance().setNetChangeCallback(SVNLoginSyncCB);
        LoginParam.UserInfo userinfo = loginParam.new UserInfo();
        userinfo.userName = userName;
        userinfo.password = passWD;
        loginParam.setUserInfo(userinfo);

        loginParam.setUseSecureTransfer(true);


            Log.d("jdoe","mlee test login sync name="
                    + userName + "GW=" + gateaddrwhole);
        nRet = LoginAgent.getInstance().loginSync(context, loginParam);
        // Cleared after loginSync returns, so a new login is accepted only once this one has
        // finished.
        isFinish = false;
    return nRet;
    }

    /**
     * Clears the SSO state, writes an SDK log line and always returns true.
     */
    public boolean svnLogout(){
        iDeskSSOUtils.w3ClearSSO();
        com.huawei.anyoffice.sdk.log.Log.d("SDK", "w3ClearSSO  已执行");
        return true;
    }

    /**
     * Reads the live status from NetStatusManager on each call; nothing is cached.
     */
    public int getNetStats(){
        int state = getSVNNetStatus();
        Log.d(LOG_TAG, "VPN login statr state:" + state);
        return state;

    }

    @Override
    public List<IDeskCookie> getiDeskCookies() {
        return iDeskSSOUtils.getiDeskCookies();
    }

    /**
     * Stores the listener in the static OverallTools field that SVNLoginSyncCB reads, replacing
     * any listener set before.
     */
    @Override
    public void setNetWorkChangeCallback(IDeskNetChangeCallback netChangeCallback) {
        OverallTools.netChangCallback = netChangeCallback;
        Log.e("~~","netCangeCallback:"+OverallTools.netChangCallback);
    }

}
