/*
 * Adapts the IClientConnectionOperator interface onto one SvnClientConnectionOperator built in the
 * constructor. Each i-prefixed method forwards its arguments unchanged to the delegate method of
 * the same name and returns or throws whatever the delegate does. getSvnClientConnectionOperator
 * hands out the delegate itself typed as Object, so a caller that needs its real type has to cast
 * it.
 */
package com.huawei.byod.sdk.http;

import android.util.Log;

import com.huawei.idesk.sdk.http.IClientConnectionOperator;
import com.huawei.svn.sdk.thirdpart.SvnClientConnectionOperator;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.HttpHost;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * ConnectionOperator that delegates to SvnClientConnectionOperator.
 */
class iDeskClientConnectionOperator implements IClientConnectionOperator {    
    /**
     * Single delegate for every call, assigned once in the constructor and never replaced, so a
     * connection created through this object is opened and upgraded by the same operator.
     */
    private SvnClientConnectionOperator svnClientConnectionOperator = null;
    private SchemeRegistry schemes = null;

    iDeskClientConnectionOperator() {
        Log.d("eSDK", "iDeskClientConnectionOperator()");
        svnClientConnectionOperator = new SvnClientConnectionOperator(schemes);
    }

    @Override
    public OperatedClientConnection iCreateConnection() {
        return svnClientConnectionOperator.createConnection();
    }

    @Override
    public void iOpenConnection(OperatedClientConnection conn, HttpHost targethost, InetAddress local, HttpContext context,
            HttpParams params) throws IOException {
        svnClientConnectionOperator.openConnection(conn, targethost, local, context, params);
    }

    @Override
    public void iUpdateSecureConnection(OperatedClientConnection conn, HttpHost target, HttpContext context, HttpParams params)
            throws IOException {
        svnClientConnectionOperator.updateSecureConnection(conn, target, context, params);
    }

    @Override
    public Object getSvnClientConnectionOperator() {
        return svnClientConnectionOperator;
    }

}
