package com.huawei.idesk.sdk.socket;

/**
 * Stand-in for the iDesk SDK's socket input stream type (the byod adapter's
 * iDeskSocketInputStream).
 */
public interface ISocketInputStream {
}
