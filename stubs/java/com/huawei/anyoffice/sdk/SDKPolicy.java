package com.huawei.anyoffice.sdk;

import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;

/**
 * Stand-in for the AnyOffice SDK's MDM policy. There is no policy server: the stand-in policy
 * lets everything through (web apps allowed; no tracking, screenshot block, cookie clearing or
 * data isolation).
 */
public class SDKPolicy {
    private static final SDKPolicy INSTANCE = new SDKPolicy();

    public static SDKPolicy getInstance() throws UserNotAuthenticatedException {
        return INSTANCE;
    }

    public boolean trackerEnable() {
        return false;
    }

    public boolean shouldDisableScreenShot() {
        return false;
    }

    public boolean clearCookie() {
        return false;
    }

    public boolean enableDataIsolation() {
        return false;
    }

    public boolean webappEnable() {
        return true;
    }
}
