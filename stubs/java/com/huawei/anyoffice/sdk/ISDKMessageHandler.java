package com.huawei.anyoffice.sdk;

import android.os.Message;

/**
 * Stand-in for the AnyOffice SDK's message handler interface (SDKContext passes SDK messages on).
 */
public interface ISDKMessageHandler {
    void handleMessage(Message msg);
}
