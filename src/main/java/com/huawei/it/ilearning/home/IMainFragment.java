package com.huawei.it.ilearning.home;

import android.support.v4.app.Fragment;

/**
 * 新版主界面：向各页签提供首页Fragment
 */
public interface IMainFragment {

    /**
     * 首页页签的Fragment（V2ThirdHomeFragment），尚未创建时为null
     */
    Fragment getHomeFragment();
}
