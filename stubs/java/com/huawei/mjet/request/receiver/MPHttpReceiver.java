// Stand-in for the MJet framework class com.huawei.mjet.request.receiver.MPHttpReceiver: turns the
// answer of an MPHttpMethod into an MPHttpResult.
package com.huawei.mjet.request.receiver;

import com.huawei.mjet.request.method.MPHttpMethod;

public abstract class MPHttpReceiver {
    protected static final String LOG_TAG = "MPHttpReceiver";

    public abstract MPHttpResult receiveHttpResult(MPHttpMethod method, MPHttpResult result);
}
