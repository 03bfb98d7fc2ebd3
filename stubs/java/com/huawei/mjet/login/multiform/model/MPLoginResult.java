// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.model.MPLoginResult.
package com.huawei.mjet.login.multiform.model;

public class MPLoginResult {
    private final MPLoginUserInfo loginUserInfo;
    private final MPClientUpgradeInfo clientUpgradeInfo;

    public MPLoginResult(MPLoginUserInfo loginUserInfo, MPClientUpgradeInfo clientUpgradeInfo) {
        this.loginUserInfo = loginUserInfo;
        this.clientUpgradeInfo = clientUpgradeInfo;
    }

    public MPLoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public MPClientUpgradeInfo getClientUpgradeInfo() {
        return clientUpgradeInfo;
    }
}
