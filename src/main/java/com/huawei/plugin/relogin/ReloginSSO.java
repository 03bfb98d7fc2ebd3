/*
 * Cordova plugin that silently retries the intranet login with the credentials held in the current
 * Session when the page calls "reLogin". execute stores the callback, sends a kept NO_RESULT
 * message, and starts the login; the outcome comes back later through the same stored callback.
 * Success sends OK "success". Wrong credentials send an ERROR. The HTTP error handlers send an
 * ERROR and also open the login page. initialize must run first, because it builds the login
 * interface and the login manager from the web view's context.
 */
package com.huawei.plugin.relogin;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.app.UserInfo;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.LogTools;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

/**
 * SSO 重登陆插件
 */
public class ReloginSSO extends CordovaPlugin {
    /**
     * log tags
     */
    public static final String TAG = "ReloginSSO";
    /**
     * action of 重登陆
     */
    public static final String ACTION_RELOGIN = "reLogin";
    /**
     * Set in initialize and used to build the login objects and to start the login page.
     */
    private Context mContext;
    private IDealLogin loginInterface;
    private MPIntranetLoginManager loginManager;
    /**
     * Holds only the most recent reLogin callback. A new call replaces it, so an earlier waiting
     * page gets no further messages.
     */
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mContext = webView.getContext();
        initLoginManager();
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        LogTools.i(TAG, "action:"+action);


        if(ACTION_RELOGIN.equals(action)){
            this.callbackContext = callbackContext;
            //先通知用户等待，不要return
            //origin ,wait for login
            notifiJs(PluginResult.Status.NO_RESULT,"wait login");
            startLogin();
        }
        // Returns true for any action string, including ones this plugin ignores.
        return true ;
    }

    /**
     * send a message to js
     * @param result status
     * @param msg msg
     */
    private void notifiJs(final PluginResult.Status result, final String msg) {
        // Null when no reLogin call has arrived yet. In that case the message is only logged.
        if (callbackContext != null) {
            // Results are posted to the UI thread, which is why status and message are captured as
            // final.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogTools.i(TAG, "send msg to js msg:" + msg + " ,status : "+ String.valueOf(result));
                    PluginResult pluginResult = new PluginResult(result,msg);
                    // Kept even for OK and ERROR, so the JS callback stays registered after the
                    // final result.
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });

        } else {
            LogTools.e(TAG, "callbackContext is null ,can't send to JS");
        }
    }

    /**
     * 登陆成功回调
     */
    private void onLoginSuccess() {
        LogTools.i(TAG, "retry login success!");
        notifiJs(PluginResult.Status.OK, "success");
    }

    /**
     * 开始登陆
     */
    private void startLogin() {
        // If the session has no user info, nothing more happens, and the page stays at "wait
        // login".
        UserInfo userInfo = Session.getSession().getUserInfo();
        if (userInfo != null) {
            String userName = userInfo.getW3HuaweiAccount();
            String password = userInfo.getPassword();
            // A missing name or password opens the login page, and no result is sent to JS.
            if (EmptyHelper.isEmpty(userName) || EmptyHelper.isEmpty(password)) {
                LogTools.e("login name and password is empty will goto loginActivity,userName:" + userName);
                goToLoginPage();
            } else {
                MPLoginSetting loginSetting = new MPLoginSetting();
                // Auto login and the progress dialog are both turned off so the retry runs without
                // any UI. The same setting object goes to the interface and the manager.
                loginSetting.setAutoLogin(false);
                loginSetting.setShowProgressDialog(false);

                loginInterface.setLoginSetting(loginSetting);
                //重试登陆
                loginManager.loginOnUIThread(userName, password, loginSetting);

                LogTools.i(TAG, "begin to login on subThread");
            }
        }
    }

    /**
     * go to login page
     */
    private void goToLoginPage() {
        // Started by action string from mContext. FLAG_ACTIVITY_NEW_TASK is needed because Android
        // requires it when starting an activity from a context that is not an Activity.
        Intent intent = new Intent();
        intent.setAction("com.huawei.it.ilearning.android.activity.CustomerLoginActivity2");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Runs from initialize after mContext is set; both objects built here depend on that context.
     */
    private void initLoginManager() {
        loginInterface = new MPDealIntranetLogin(mContext) {
            @Override
            public void loginSuccess(MPLoginResult loginResult) {
                // Sends OK "success" to the stored callback, but the login page is not opened.
                onLoginSuccess();
            }

            @Override
            public void dealNameOrPasswordError(MPLoginErrorInfo loginErrorInfo) {
                LogTools.e(TAG, "user name and password error");
                notifiJs(PluginResult.Status.ERROR, "user name and password error");
            }
        };

        // Each handler below sends ERROR "login error" and then opens the login page, so JS and
        // the user both see the failure.
        loginManager = new MPIntranetLoginManager(mContext, loginInterface, new MPHttpErrorHandler(mContext) {
            @Override
            protected void handleError_1091(String errorMsg) {
                LogTools.e(TAG, "login error 1091  message:" + errorMsg);
                notifiJs(PluginResult.Status.ERROR, "login error");
                goToLoginPage();
            }

            @Override
            protected void handleError_1090(String errorMsg) {
                LogTools.e(TAG, "loging error 1090 message:" + errorMsg);
                notifiJs(PluginResult.Status.ERROR, "login error");
                goToLoginPage();
            }

            @Override
            protected void handleErrorMessage(Message loginErrorMessage) {
                // The base handling runs first, and the result is sent to JS and the login page
                // opened after it returns.
                super.handleErrorMessage(loginErrorMessage);
                LogTools.e(TAG, "have error message:" + loginErrorMessage);
                notifiJs(PluginResult.Status.ERROR, "login error");
                goToLoginPage();
            }
        });
    }
}
