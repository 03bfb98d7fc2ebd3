package com.huawei.svn.sdk.thirdpart;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stand-in for the SVN gateway SDK's tunnelled URL handlers: it adds none, so every protocol
 * keeps the platform's own handler (the stand-in has no tunnel).
 */
public class SvnURLStreamHandlerFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
