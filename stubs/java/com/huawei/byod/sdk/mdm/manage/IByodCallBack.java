package com.huawei.byod.sdk.mdm.manage;

/**
 * Stand-in for the byod SDK's MDM request callback.
 */
public interface IByodCallBack {
    void onPrepare();

    void onSuccess(ReponseResult result);

    void onFailed(Exception e);
}
