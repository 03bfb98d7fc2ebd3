// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin:
// the app's side of a login; apps override the calls they care about.
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

public class MPDealIntranetLogin implements IDealLogin {
    private final Context context;
    private MPLoginSetting loginSetting;
    private MPLoginResult loginResult;

    public MPDealIntranetLogin(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setLoginSetting(MPLoginSetting loginSetting) {
        this.loginSetting = loginSetting;
    }

    public MPLoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(MPLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    @Override
    public void saveLoginSetting(MPLoginSetting loginSetting) {
        this.loginSetting = loginSetting;
    }

    /**
     * Keeps the result for getLoginResult.
     */
    @Override
    public void loginSuccess(MPLoginResult loginResult) {
        setLoginResult(loginResult);
    }

    /**
     * A newer client exists; by default the login simply goes on.
     */
    public void upgradeClient(MPLoginResult loginResult) {
        setLoginResult(loginResult);
        loginSuccess(loginResult);
    }

    /**
     * Shows the error as a toast on the UI thread.
     */
    @Override
    public void dealNameOrPasswordError(final MPLoginErrorInfo loginErrorInfo) {
        if (context == null || loginErrorInfo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, loginErrorInfo.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
