package com.huawei.it.ilearning.libray.http.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.http.ErrorType;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

/**
 * 将请求结果解析为 ResultEntity，并在主线程回调 onComplete(requestCode, ResultEntity)
 * <p>
 * A success code (200) parses the body into the entity; any other code is kept in flag and
 * flagMsg. Subclasses may parse into their own ResultEntity in onComplete(int, int, String) and
 * post it with sendMessage(obtainMessage(requestCode, entity)).
 */
public abstract class EntityCallbackHandler extends StringCallbackListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onComplete(msg.what, (ResultEntity) msg.obj);
        }
    };

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(int requestCode, int errorCode, String msg) {
        ResultEntity re = new ResultEntity();
        try {
            if (errorCode == ErrorType.SERVER_RESPONSE_SUCCESS.code) {
                JSONUtils.parseObject(msg, re);
            } else {
                re.flag = errorCode;
                re.flagMsg = msg;
            }
        } catch (Exception e) {
            re.flag = ErrorType.JSON_FORMAT_ERROR.code;
            re.flagMsg = ErrorType.JSON_FORMAT_ERROR.getMsg();
            LogUtils.d(re.flagMsg, e);
        }
        sendMessage(obtainMessage(requestCode, re));
    }

    public void onComplete(int requestCode, ResultEntity re) {
        onComplete(re);
    }

    public abstract void onComplete(ResultEntity re);
}
