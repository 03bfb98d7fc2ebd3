// Stand-in for the MJet framework class com.huawei.mjet.login.ui.MPLoginActivity: the base of an app's
// login screen, an MPBaseActivity without the navigation bar.
package com.huawei.mjet.login.ui;

import android.os.Bundle;
import android.view.View;

import com.huawei.mjet.activity.MPBaseActivity;

public class MPLoginActivity extends MPBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisiability(View.GONE);
    }
}
