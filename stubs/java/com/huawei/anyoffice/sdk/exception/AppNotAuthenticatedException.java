package com.huawei.anyoffice.sdk.exception;

/**
 * Stand-in for the AnyOffice SDK's error for a call made before the app is authenticated.
 */
public class AppNotAuthenticatedException extends Exception {
    public AppNotAuthenticatedException(String msg) {
        super(msg);
    }
}
