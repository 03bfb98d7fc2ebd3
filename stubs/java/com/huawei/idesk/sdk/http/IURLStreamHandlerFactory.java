package com.huawei.idesk.sdk.http;

/**
 * Stand-in for the iDesk SDK's URL handler installer interface (implemented by the byod adapter).
 */
public interface IURLStreamHandlerFactory {
    void setURLStreamHandlerFactory();
}
