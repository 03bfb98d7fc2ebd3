package com.huawei.idesk.sdk.exception;

/**
 * Stand-in for the iDesk SDK's error for a device without a rights-managed document reader.
 */
public class NoRMSAppFoundException extends Exception {
}
