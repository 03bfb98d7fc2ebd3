package com.huawei.idesk.mdm;

import android.app.Activity;

/**
 * Stand-in for the iDesk SDK's device check interface (the byod adapter's
 * iDeskMDMCheckProvider gives it).
 */
public interface IMDMCheck {
    boolean isDeviceRoot();

    void disableScreenShot(Activity activity);
}
