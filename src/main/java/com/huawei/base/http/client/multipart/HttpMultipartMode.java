package com.huawei.base.http.client.multipart;

/**
 * The enumeration of multipart http mode.
 */
public enum HttpMultipartMode {

    /**
     * strict
     */
    STRICT,

    /**
     * browser compatible
     */
    BROWSER_COMPATIBLE
    
}
