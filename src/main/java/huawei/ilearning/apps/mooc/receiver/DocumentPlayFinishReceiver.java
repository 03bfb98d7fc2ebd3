/*
 * When a broadcast with action BC_DOC_PLAY_FINISH arrives, this logs the session user in again.
 * The constructor registers the instance on the given context, so building one is enough to start
 * listening. On receipt it starts a login with the account and password held in Session, with no
 * progress dialog. On success the inner MjetLogin handler stores the returned user cookie in
 * shared preferences under LOGIN_COOKIE.
 */
package huawei.ilearning.apps.mooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.app.UserInfo;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

/**
 * 
 * 类描述：文档播放完成后，进行重新登录操作
 */
public class DocumentPlayFinishReceiver extends BroadcastReceiver {

    /**
     * Other code must broadcast an Intent with exactly this action for onReceive to run.
     */
    public static final String BC_DOC_PLAY_FINISH = "bc_doc_play_finish";

    public DocumentPlayFinishReceiver(Context context) {
        IntentFilter mIntentFilter = new IntentFilter(BC_DOC_PLAY_FINISH);
        // Registration happens as a side effect of construction, on whichever context is passed
        // in.
        context.registerReceiver(this, mIntentFilter);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            MPInternetLoginManager loginManager = new MPInternetLoginManager(context, new MjetLogin(context));
            UserInfo userInfo = Session.getSession().getUserInfo();

            MPLoginSetting loginSetting = new MPLoginSetting();
            loginSetting.setShowProgressDialog(false);
            // The progress dialog is turned off, so this login shows no dialog.
            loginManager.loginOnUIThread(userInfo.getW3HuaweiAccount(), userInfo.getPassword(), loginSetting);
        }
    }

    private class MjetLogin extends MPDealInternetLogin {

        private Context context;

        public MjetLogin(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void loginSuccess(MPLoginResult loginResult) {
            // The base login handling runs first, then the cookie from the result is saved for
            // later requests.
            super.loginSuccess(loginResult);
            if (context != null) {
                SharedPreferencesUtil.putString(context, "LOGIN_COOKIE", loginResult.getLoginUserInfo()
                        .getUserCookie());
            }
        }
    }
}
