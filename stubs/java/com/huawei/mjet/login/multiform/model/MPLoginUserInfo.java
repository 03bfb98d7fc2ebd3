// Stand-in for the MJet framework's logged-in user of an MPLoginResult: the session cookie and the
// user's Chinese and English names.
package com.huawei.mjet.login.multiform.model;

public class MPLoginUserInfo {
    private final String userCookie;
    private final String userNameZH;
    private final String userNameEN;

    public MPLoginUserInfo(String userCookie, String userNameZH, String userNameEN) {
        this.userCookie = userCookie;
        this.userNameZH = userNameZH;
        this.userNameEN = userNameEN;
    }

    public String getUserCookie() {
        return userCookie;
    }

    public String getUserNameZH() {
        return userNameZH;
    }

    public String getUserNameEN() {
        return userNameEN;
    }
}
