/*
 * Holds the endpoint for uploading client error logs and the ordered names of its nine request
 * fields. It registers that name list under the endpoint URL when the class is initialized.
 */
package com.huawei.it.ilearning.uploadException.Entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 上传错误日志
 */
public class UploadExceptionEntity extends BaseRequestEntity {

    public static String UPLOAD_EXCEPTION = Url.V2_SERVER_URL + "visitlogService/saveLogInfo";
    public static final String[] UPLOAD_EXCEPTION_PARAMS = {"requestUrl", "errorCode", "requestBody", "devicetype", "phoneVer", "clientVer", "serviceVer", "w3Account", "requestTime"};


    /**
     * <requestUrl>,返回错误的请求接口地址
     * <errorCode>,错误码 
     * <requestBody>,接口请求参数
     * <devicetype>,主机类型（PC/Mobile)
     * <phoneVer>,手机型号
     * <clientVer>,客户端版本类型
     * <serviceVer>,系统版本
     * <w3Account>,w3account（帐号）
     * <requestTime>,请求发起时间
     */


    static {
        // UPLOAD_EXCEPTION is not final, so reading it from UploadExceptionService initializes
        // this class and runs this registration before the request is built.
        REQUEST_PARAMS_KEY.put(UPLOAD_EXCEPTION, UPLOAD_EXCEPTION_PARAMS);
    }

}
