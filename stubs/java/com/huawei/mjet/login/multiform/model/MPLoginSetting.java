// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.model.MPLoginSetting: how a
// login runs. By default the name and password are saved and a progress dialog shows.
package com.huawei.mjet.login.multiform.model;

public class MPLoginSetting {
    private boolean autoLogin = false;
    private boolean saveUserAndPassword = true;
    private boolean showProgressDialog = true;

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isSaveUserAndPassword() {
        return saveUserAndPassword;
    }

    public void setSaveUserAndPassword(boolean saveUserAndPassword) {
        this.saveUserAndPassword = saveUserAndPassword;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }
}
