package com.huawei.idesk.sdk.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketImpl;

/**
 * Stand-in for the iDesk SDK's socket provider interface (implemented by the byod adapter).
 */
public interface ISocketServiceProvider {
    ISocket iDeskSocket();

    ISocket iDeskSocket(String host, int port) throws IOException;

    ISocket iDeskSocket(InetAddress address, int port) throws IOException;

    ISocket iDeskSocket(String host, int port, boolean stream) throws IOException;

    ISocket iDeskSocket(InetAddress host, int port, boolean stream) throws IOException;

    ISocket iDeskSocket(String host, int port, InetAddress localAddr, int localPort)
            throws IOException;

    ISocket iDeskSocket(InetAddress address, int port, InetAddress localAddr, int localPort)
            throws IOException;

    ISocketInputStream iDeskSocketInputStream(SocketImpl impl);

    ISocketOutputStream iDeskSocketOutputStream(SocketImpl impl);
}
