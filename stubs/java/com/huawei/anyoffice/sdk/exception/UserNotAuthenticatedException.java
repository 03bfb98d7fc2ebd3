package com.huawei.anyoffice.sdk.exception;

/**
 * Stand-in for the AnyOffice SDK's error for a call made before the user has signed in.
 */
public class UserNotAuthenticatedException extends Exception {
    public UserNotAuthenticatedException(String msg) {
        super(msg);
    }
}
