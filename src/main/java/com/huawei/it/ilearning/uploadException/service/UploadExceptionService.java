/*
 * Sends a client error report by posting the caller's values to the upload URL held in
 * UploadExceptionEntity, through the POST helper inherited from V2BaseService, with the outcome
 * delivered to mListener under requestCode.
 */
package com.huawei.it.ilearning.uploadException.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.uploadException.Entity.UploadExceptionEntity;

/**
 * App异常上报
 */
public class UploadExceptionService extends V2BaseService {

    public static void uploadException(Context context, int requestCode, StringCallbackListener mListener, Object... mParams) {
        String url = UploadExceptionEntity.UPLOAD_EXCEPTION;
        getHttpDataByPost(context, requestCode, url, mListener, mParams);
    }

}
