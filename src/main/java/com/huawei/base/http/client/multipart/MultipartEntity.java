package com.huawei.base.http.client.multipart;

/**
 * 多部分请求体；ContentBody 通过 CallBackInfo 接收上传进度回调信息
 */
public class MultipartEntity {

    /**
     * 上传进度回调信息
     */
    public static class CallBackInfo {
    }
}
