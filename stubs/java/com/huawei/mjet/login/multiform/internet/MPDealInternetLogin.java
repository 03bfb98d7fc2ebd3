// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.internet.MPDealInternetLogin:
// the app's side of a login through MPInternetLoginManager; it behaves as MPDealIntranetLogin.
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;

public class MPDealInternetLogin extends MPDealIntranetLogin {
    public MPDealInternetLogin(Context context) {
        super(context);
    }
}
