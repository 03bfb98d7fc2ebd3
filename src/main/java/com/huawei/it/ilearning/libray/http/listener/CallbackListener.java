/*
 * Adapts RequestCallBack so subclasses must implement only the int-code failure and typed success
 * handlers. The engine-level success, failure and both completion hooks are empty no-ops that can
 * be overridden selectively.
 */
package com.huawei.it.ilearning.libray.http.listener;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.http.callback.RequestCallBack;

public abstract class CallbackListener<T> extends RequestCallBack<T> {

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    public void onComplete(HttpException error, String msg) {
    }

    public void onComplete(int error, String msg) {
    }

    public abstract void onFailure(int error, String msg);

    public abstract void onSuccess(T t);
}
