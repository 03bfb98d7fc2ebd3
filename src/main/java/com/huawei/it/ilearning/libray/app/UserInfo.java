/*
 * Holds the signed-in account name, two password fields and the login time as plain fields, and
 * registers the user-info request URL once when the class loads.
 */
package com.huawei.it.ilearning.libray.app;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.Date;

/**
 * 登录用户信息（账号、密码、登录时间），由 Session 从本地存储中读出
 */
public class UserInfo {

    /**
     * 获取HU用户信息（员工号、用户ID），无参数
     */
    public static final String GET_USER_INFO = BaseRequestEntity
            .concatHuHeader("mobileinterface/mobileintservice/huappgetuserinfo");

    static {
        // Registered with an empty key list, so this request takes no positional parameters.
        BaseRequestEntity.addRequestInfo(GET_USER_INFO, new String[] {});
    }

    private String w3HuaweiAccount;

    private String password;

    private String passwordEnc;

    private Date loginDate;

    public String getW3HuaweiAccount() {
        return w3HuaweiAccount;
    }

    public void setW3HuaweiAccount(String w3HuaweiAccount) {
        this.w3HuaweiAccount = w3HuaweiAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordEnc(String passwordEnc) {
        this.passwordEnc = passwordEnc;
    }

    public void setLoginDate(Date loginDate) {
        this.loginDate = loginDate;
    }
}
