/*
 * Creates an SvnURLStreamHandlerFactory and, when asked, installs it process-wide through
 * URL.setURLStreamHandlerFactory, so URLs opened afterwards take their stream handlers from it.
 */
package com.huawei.byod.sdk.http;

import android.util.Log;

import com.huawei.idesk.sdk.http.IURLStreamHandlerFactory;
import com.huawei.svn.sdk.thirdpart.SvnURLStreamHandlerFactory;

import java.net.URL;
import java.net.URLStreamHandlerFactory;

/**
 * StreamHandlerFactory. 
 * Installs SvnURLStreamHandlerFactory as the URL stream handler factory.
 */
class iDeskURLStreamHandlerFactory implements IURLStreamHandlerFactory {
    private URLStreamHandlerFactory factory = null;

    iDeskURLStreamHandlerFactory() {
        if (factory == null) {
            factory = new SvnURLStreamHandlerFactory();
        }

    }

    @Override
    public void setURLStreamHandlerFactory() {
        if (factory == null) {
            Log.d("eSDK", "URL.setURLStreamHandlerFactory");
            factory = new SvnURLStreamHandlerFactory();
        }
        // The JDK accepts a factory only once per process; any later call, from this or another
        // instance, throws an Error.
        URL.setURLStreamHandlerFactory(factory);
        Log.d("eSDK", "getURLStreamHandlerFactory");
    }

}
