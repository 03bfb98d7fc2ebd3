/*
 * Adapts IHttpSocketFactory onto one SvnHttpSocketFactory made in the constructor: creating,
 * connecting and checking sockets each log a tag and then forward unchanged to that delegate.
 * getSocketFactory returns the delegate itself as an Apache SocketFactory, so it can be registered
 * wherever that interface is expected.
 */
package com.huawei.byod.sdk.http;

import android.util.Log;

import com.huawei.idesk.sdk.http.IHttpSocketFactory;
import com.huawei.svn.sdk.thirdpart.SvnHttpSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;

/**
 * HTTP Socket factory that delegates to SvnHttpSocketFactory.
 */
class iDeskHttpSocketFactory implements IHttpSocketFactory {

    private SvnHttpSocketFactory svnHttpSocketFactory = null;

    iDeskHttpSocketFactory() {
        Log.d("eSDK", "iDeskHttpSocketFactory");
        svnHttpSocketFactory = new SvnHttpSocketFactory();
    }

    @Override
    public Socket iConnectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, ConnectTimeoutException {
        Log.d("eSDK", "iConnectSocket");
        return svnHttpSocketFactory.connectSocket(sock, host, port, localAddress, localPort, params);
    }

    @Override
    public Socket iCreateSocket() throws IOException {
        Log.d("eSDK", "iConnectSocket");
        return svnHttpSocketFactory.createSocket();
    }

    @Override
    public boolean iIsSecure(Socket sock) throws IllegalArgumentException {
        // Any IllegalArgumentException the delegate raises for an invalid socket argument is not
        // caught here and reaches the caller unchanged.
        Log.d("eSDK", "iIsSecure");
        return svnHttpSocketFactory.isSecure(sock);
    }

    @Override
    public SocketFactory getSocketFactory() {
        Log.d("eSDK", "getSocketFactory");
        return svnHttpSocketFactory;
    }

}
