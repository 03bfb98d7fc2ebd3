/*
 * Carries the SDK's init options: workPath is a public field, and the rest are private and read
 * only through getters.
 */
package com.huawei.anyoffice.sdk;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the AnyOffice SDK's init options read by SDKContext.init(SDKContextOption).
 */
public class SDKContextOption {
    public String workPath;
    private Context context;
    private String userName;
    private String[] certs;
    private boolean tunnelSwitch;
    private boolean sdKeySwitch;
    private List<String> upgradeExcludePath;
    private List<String> clearPath;

    public Context getContext() {
        return context;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkPath() {
        return workPath;
    }

    public String[] getCerts() {
        return certs;
    }

    public boolean isTunnelSwitch() {
        return tunnelSwitch;
    }

    public boolean isSDKeySwitch() {
        return sdKeySwitch;
    }

    public List<String> getupgradeExcludePath() {
        return upgradeExcludePath;
    }

    public List<String> getclearPath() {
        return clearPath;
    }
}
