package com.huawei.it.ilearning.engine.http.callback;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;

/**
 * Hears one request of HttpAdapterEngine, on the main thread: onStart, onLoading while a file
 * goes up, then onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

    private Object userTag;

    public void onStart() {
    }

    /**
     * @param isUploading true while the request sends a file
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * @param msg the answer's body, or the reason when there was no answer
     */
    public abstract void onFailure(HttpException error, String msg);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
