package com.huawei.base.http.client.multipart.content;

/**
 * 请求体内容描述
 */
public interface ContentDescriptor {
}
