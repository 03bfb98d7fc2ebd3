/*
 * Holds the gateway login settings as plain fields. Only the internet address, intranet address
 * and user info can be read back, and the intranet address has no setter.
 */
package com.huawei.anyoffice.sdk.login;

import java.net.InetSocketAddress;

/**
 * Stand-in for the AnyOffice SDK's gateway login parameters.
 */
public class LoginParam {

    public enum AutoLoginType {
        auto_login_enable
    }

    /** The account; made with loginParam.new UserInfo(). */
    public class UserInfo {
        public String userName;
        public String password;
    }

    private String serviceType;
    private String loginTitle;
    private AutoLoginType autoLoginType;
    private boolean loginBackground;
    private boolean useSecureTransfer;
    private InetSocketAddress internetAddress;
    private InetSocketAddress intranetAddress;
    private UserInfo userInfo;

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
    }

    public void setAutoLoginType(AutoLoginType autoLoginType) {
        this.autoLoginType = autoLoginType;
    }

    public void setLoginBackground(boolean loginBackground) {
        this.loginBackground = loginBackground;
    }

    public void setUseSecureTransfer(boolean useSecureTransfer) {
        this.useSecureTransfer = useSecureTransfer;
    }

    public void setInternetAddress(InetSocketAddress address) {
        internetAddress = address;
    }

    public InetSocketAddress getInternetAddress() {
        return internetAddress;
    }

    public InetSocketAddress getIntranetAddress() {
        return intranetAddress;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
