// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager,
// a sign-in service stand-in with no network: a non-empty account and password log in as that
// account (the session cookie names it), an empty one goes to dealNameOrPasswordError. The name, the
// password and a SHA-256 of the password ("encrypted password") are kept in the "mjet_preferences"
// SharedPreferences file and handed back as stored.
package com.huawei.mjet.login.multiform.intranet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPClientUpgradeInfo;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MPIntranetLoginManager {
    private static final String TAG = "MPLoginManager";
    private static final String KEY_NAME = "login_name";
    private static final String KEY_PASSWORD = "login_password";
    private static final String KEY_PASSWORD_ENCRYPT = "login_password_encrypt";
    private static final String COOKIE_NAME = "sso_user";

    private final Context context;
    private final IDealLogin dealLogin;
    private final MPHttpErrorHandler errorHandler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public MPIntranetLoginManager(Context context, IDealLogin dealLogin) {
        this(context, dealLogin, null);
    }

    /**
     * errorHandler gets the errors of the login service; this stand-in's login has none.
     */
    public MPIntranetLoginManager(Context context, IDealLogin dealLogin, MPHttpErrorHandler errorHandler) {
        this.context = context;
        this.dealLogin = dealLogin;
        this.errorHandler = errorHandler;
    }

    /**
     * Logs in from the UI thread: shows a progress dialog when the setting asks for one, and calls
     * back on the UI thread.
     */
    public void loginOnUIThread(final String userName, final String password, final MPLoginSetting loginSetting) {
        if ((loginSetting == null || loginSetting.isShowProgressDialog()) && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, null, true, false);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                login(userName, password, loginSetting);
            }
        });
    }

    /**
     * Logs in on the calling (worker) thread and calls back on it.
     */
    public void loginOnSubThread(String userName, String password, MPLoginSetting loginSetting) {
        login(userName, password, loginSetting);
    }

    private void login(String userName, String password, MPLoginSetting loginSetting) {
        MPLoginSetting setting = loginSetting == null ? new MPLoginSetting() : loginSetting;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            LogTools.i(TAG, "[Method:login] empty name or password");
            if (dealLogin != null) {
                boolean zh = Commons.getLanguage(context).startsWith("zh");
                dealLogin.dealNameOrPasswordError(new MPLoginErrorInfo(
                        zh ? "用户名或密码不能为空" : "The user name or password is empty"));
            }
            return;
        }
        SharedPreferences.Editor editor = Commons.getPreferences(context).edit();
        editor.putString(KEY_NAME, userName);
        if (setting.isSaveUserAndPassword()) {
            editor.putString(KEY_PASSWORD, password);
            editor.putString(KEY_PASSWORD_ENCRYPT, sha256(password));
        } else {
            editor.remove(KEY_PASSWORD);
            editor.remove(KEY_PASSWORD_ENCRYPT);
        }
        editor.commit();
        String cookie;
        try {
            cookie = COOKIE_NAME + "=" + URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Commons.saveSSOCookie(context, cookie);
        LogTools.i(TAG, "[Method:login] logged in as " + userName);
        MPLoginResult result = new MPLoginResult(new MPLoginUserInfo(cookie, userName, userName),
                new MPClientUpgradeInfo("", ""));
        if (dealLogin != null) {
            dealLogin.saveLoginSetting(setting);
            dealLogin.loginSuccess(result);
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the session (cookie and login state); the saved name and password stay.
     */
    public void logout() {
        cancelAllTasks();
        Commons.saveSSOCookie(context, "");
        Commons.setLoginState(context, 0);
    }

    public String getSavedLoginName() {
        return Commons.getPreferences(context).getString(KEY_NAME, "");
    }

    public String getSavedUserPassword() {
        return Commons.getPreferences(context).getString(KEY_PASSWORD, "");
    }

    public String getSavedUserPasswordEncrypt() {
        return Commons.getPreferences(context).getString(KEY_PASSWORD_ENCRYPT, "");
    }

    /**
     * Drops a login not yet answered, so nothing calls back into a closed screen.
     */
    public void cancelAllTasks() {
        uiHandler.removeCallbacksAndMessages(null);
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
