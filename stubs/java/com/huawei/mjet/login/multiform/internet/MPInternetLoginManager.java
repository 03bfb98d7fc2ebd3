// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.internet.MPInternetLoginManager:
// the same sign-in stand-in as MPIntranetLoginManager, sharing its saved name and password.
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;

public class MPInternetLoginManager extends MPIntranetLoginManager {
    public MPInternetLoginManager(Context context, IDealLogin dealLogin) {
        super(context, dealLogin);
    }
}
