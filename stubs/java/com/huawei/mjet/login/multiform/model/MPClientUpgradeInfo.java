// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.model.MPClientUpgradeInfo: the
// newer client a login reports, its notes and (when it must be checked) its MD5.
package com.huawei.mjet.login.multiform.model;

public class MPClientUpgradeInfo {
    private final String upgradeInfo;
    private final String clientMD5;

    public MPClientUpgradeInfo(String upgradeInfo, String clientMD5) {
        this.upgradeInfo = upgradeInfo;
        this.clientMD5 = clientMD5;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public String getClientMD5() {
        return clientMD5;
    }

    /**
     * True when the downloaded client must match getClientMD5.
     */
    public boolean isNeedCheckValid() {
        return clientMD5 != null && clientMD5.length() > 0;
    }
}
