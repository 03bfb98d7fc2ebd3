package com.huawei.svn.sdk.thirdpart;

import org.apache.http.conn.scheme.PlainSocketFactory;

/**
 * Stand-in for the SVN gateway SDK's tunnelled HTTP socket factory: plain sockets (the stand-in
 * has no tunnel).
 */
public class SvnHttpSocketFactory extends PlainSocketFactory {
}
