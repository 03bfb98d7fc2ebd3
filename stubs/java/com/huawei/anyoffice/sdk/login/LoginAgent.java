package com.huawei.anyoffice.sdk.login;

import android.content.Context;

import com.huawei.anyoffice.sdk.exception.AppNotAuthenticatedException;

import java.net.InetSocketAddress;

/**
 * Stand-in for the AnyOffice SDK's gateway login. There is no gateway: authentication and login
 * answer 0 (success), and the login's parameters and account are kept for the callers that read
 * them back. The stand-in issues no SSO token.
 */
public class LoginAgent {
    private static final LoginAgent INSTANCE = new LoginAgent();
    private LoginParam loginParam;

    /** SSO data of the gateway session. */
    public static class SSOInfo {
        public String ssoToken;
    }

    public static LoginAgent getInstance() {
        return INSTANCE;
    }

    public int doAppAuthentication(InetSocketAddress internet, InetSocketAddress intranet) {
        return 0;
    }

    public synchronized int loginSync(Context context, LoginParam param) {
        loginParam = param;
        return 0;
    }

    public synchronized LoginParam nativeGetLoginParam() {
        return loginParam;
    }

    public synchronized LoginParam.UserInfo getUserInfo() {
        return loginParam == null ? null : loginParam.getUserInfo();
    }

    public SSOInfo getSSOInfo() throws AppNotAuthenticatedException {
        return null;
    }
}
