package com.huawei.it.ilearning.engine.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and body parameters of a request; a File parameter makes the request a multipart
 * upload.
 */
public class RequestParams {

    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }
}
