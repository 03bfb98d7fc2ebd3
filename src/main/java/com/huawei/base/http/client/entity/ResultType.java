/*
 * Request-level result codes; each constant carries its numeric value in the code field.
 */
package com.huawei.base.http.client.entity;

/**
 * 请求层返回码，与 libray.http.ErrorType 的取值一致
 */
public enum ResultType {

    SERVER_RESPONSE_SUCCESS(200),

    JSON_FORMAT_ERROR(10008),

    NO_NETWORK(10009);

    public int code;

    ResultType(int code) {
        this.code = code;
    }
}
