package com.huawei.svn.sdk.thirdpart;

import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.SchemeRegistryFactory;

/**
 * Stand-in for the SVN gateway SDK's tunnelled HttpClient connection operator: HttpClient's
 * own operator over the given schemes (the default schemes when none are given).
 */
public class SvnClientConnectionOperator extends DefaultClientConnectionOperator {

    public SvnClientConnectionOperator(SchemeRegistry schemes) {
        super(schemes != null ? schemes : SchemeRegistryFactory.createDefault());
    }
}
