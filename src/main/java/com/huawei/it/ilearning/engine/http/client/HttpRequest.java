package com.huawei.it.ilearning.engine.http.client;

/**
 * A request of HttpAdapterEngine.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
