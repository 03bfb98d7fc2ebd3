package com.huawei.idesk.sdk.socket;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the iDesk SDK's socket interface (implemented by the byod adapter's iDeskSocket,
 * a java.net.Socket): the SDK's own lookups beside the socket calls.
 */
public interface ISocket {
    InetSocketAddress getHostbyName(String host, int port);

    InetAddress getHostbyName(String host);

    String getIpAddrString(int iAddr);
}
