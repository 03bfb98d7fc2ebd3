package com.huawei.it.ilearning.engine.http;

/**
 * The answer to a successful request.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
