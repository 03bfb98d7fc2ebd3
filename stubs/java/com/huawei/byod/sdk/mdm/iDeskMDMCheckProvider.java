package com.huawei.byod.sdk.mdm;

import android.app.Activity;

import com.huawei.idesk.mdm.IMDMCheck;

/**
 * Stand-in for the byod SDK's device check provider. There is no MDM service: the checks pass
 * (the device counts as not rooted) and the screenshot block is left to the app (a no-op).
 */
public class iDeskMDMCheckProvider {

    public IMDMCheck iDeskMDMCheck() {
        return new IMDMCheck() {
            @Override
            public boolean isDeviceRoot() {
                return false;
            }

            @Override
            public void disableScreenShot(Activity activity) {
            }
        };
    }
}
