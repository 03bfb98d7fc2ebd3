package com.huawei.byod.sdk.sso;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Stand-in for the byod SDK's HttpClient over the VPN tunnel: HttpClient's DefaultHttpClient
 * over the given connection manager.
 */
@SuppressWarnings("deprecation")
public class SvnHttpClient extends DefaultHttpClient {

    public SvnHttpClient(ClientConnectionManager conman, HttpParams params) {
        super(conman, params);
    }
}
