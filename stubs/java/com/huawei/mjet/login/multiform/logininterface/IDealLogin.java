// Stand-in for the MJet framework interface com.huawei.mjet.login.multiform.logininterface.IDealLogin:
// what a login manager tells the app.
package com.huawei.mjet.login.multiform.logininterface;

import android.content.Context;

import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

public interface IDealLogin {
    Context getContext();

    void setLoginSetting(MPLoginSetting loginSetting);

    /**
     * Called after a login succeeded, before loginSuccess, with the setting it ran with.
     */
    void saveLoginSetting(MPLoginSetting loginSetting);

    void loginSuccess(MPLoginResult loginResult);

    void dealNameOrPasswordError(MPLoginErrorInfo loginErrorInfo);
}
