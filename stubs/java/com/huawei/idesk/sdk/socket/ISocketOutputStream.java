package com.huawei.idesk.sdk.socket;

/**
 * Stand-in for the iDesk SDK's socket output stream type (the byod adapter's
 * iDeskSocketOutputStream).
 */
public interface ISocketOutputStream {
}
