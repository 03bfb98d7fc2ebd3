/*
 * Forwards each callback to an optional wrapped listener, so a subclass can intercept a call and
 * still pass it on through super. Every overload checks out for null and, when it is set, calls
 * the same method on it. With no wrapped listener, every callback does nothing. Chains are built
 * by passing one listener into another's constructor.
 */
package com.huawei.it.ilearning.libray.http.listener;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.http.callback.RequestCallBack;

/**
 * 带拦截的回调机制
 */
public class StringCallbackListener extends RequestCallBack<String> {

    /**
     * Next listener in the chain; it is package-private and may be null.
     */
    StringCallbackListener out;

    public StringCallbackListener() {
    }

    public StringCallbackListener(StringCallbackListener out) {
        this.out = out;
        if (this.out != null) {

        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (out != null) {
            out.onSuccess(responseInfo);
        }
    }

    public void onSuccess(String t) {
        if (out != null) {
            out.onSuccess(t);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (out != null) {
            out.onFailure(error, msg);
        }
    }

    public void onFailure(int error, String msg) {
        if (out != null) {
            out.onFailure(error, msg);
        }
    }

    public void onComplete(HttpException error, String msg) {
        if (out != null) {
            out.onComplete(error, msg);
        }
    }

    public void onComplete(int error, String msg) {
        if (out != null) {
            out.onComplete(error, msg);
        }
    }

    /**
     * Three-argument completion hook that EntityCallbackHandlerExtra overrides to post results to
     * the main thread.
     */
    public void onComplete(int requestCode, int error, String msg) {
        if (out != null) {
            out.onComplete(requestCode, error, msg);
        }
    }

}
