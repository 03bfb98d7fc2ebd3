/*
 * Converts an engine completion with an int code and a message into one ResultEntity for
 * subclasses. When the code is 1, msg is parsed as JSON; otherwise the code and message are copied
 * into flag and flagMsg. Any exception during this sets flag to 10 with a fixed message. Every
 * path ends in the abstract onComplete(ResultEntity), and the remaining callbacks are empty
 * no-ops.
 */
package com.huawei.it.ilearning.libray.http.listener;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.http.callback.RequestCallBack;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

/**
 * 系统内部使用封装后的回调类
 */
public abstract class EntityCallbackListener extends RequestCallBack<String> {

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

    }

    public void onSuccess(String t) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    public void onFailure(int error, String msg) {

    }

    public void onComplete(HttpException error, String msg) {

    }

    public void onComplete(int error, String msg) {
        ResultEntity re = new ResultEntity();
        try {
            if (error == 1) {
                re = JSONUtils.parseObject(msg, re);
            } else {
                re.flag = error;
                re.flagMsg = msg;
            }
        } catch (Exception e) {
            re.flag = 10;
            re.flagMsg = "json string format error";
            LogUtils.d(re.flagMsg, e);
        }
        onComplete(re);
    }

    public abstract void onComplete(ResultEntity result);
}
