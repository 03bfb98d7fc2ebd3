package com.huawei.idesk.sdk.exception;

/**
 * Stand-in for the iDesk SDK's error for a device without the office document app.
 */
public class NoWPSAppFoundException extends Exception {
}
