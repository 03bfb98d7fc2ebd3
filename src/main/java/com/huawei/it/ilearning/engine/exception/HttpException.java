package com.huawei.it.ilearning.engine.exception;

/**
 * Failure of an http request. The message starts with the http status, or with 0 when no
 * response came back.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(int exceptionCode, String detailMessage) {
        super(exceptionCode + ": " + detailMessage);
    }
}
