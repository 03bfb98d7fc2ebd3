package com.huawei.idesk.sdk.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;

/**
 * Stand-in for the iDesk SDK's HTTP socket factory interface (implemented by the byod adapter).
 */
public interface IHttpSocketFactory {
    Socket iConnectSocket(Socket sock, String host, int port, InetAddress localAddress,
            int localPort, HttpParams params) throws IOException, ConnectTimeoutException;

    Socket iCreateSocket() throws IOException;

    boolean iIsSecure(Socket sock) throws IllegalArgumentException;

    SocketFactory getSocketFactory();
}
