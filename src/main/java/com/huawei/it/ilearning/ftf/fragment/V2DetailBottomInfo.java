package com.huawei.it.ilearning.ftf.fragment;

import com.huawei.it.ilearning.libray.AppSupportFragment;

/**
 * Bottom bar of the info tab. The info tab has no bottom actions, so the page is empty.
 */
public class V2DetailBottomInfo extends AppSupportFragment {

    public V2DetailBottomInfo() {

    }

}
