/*
 * Holds the two server addresses, read once from AppProxy's environment when this class is first
 * loaded; later changes to that environment do not reach them.
 */
package com.huawei.it.ilearning.android;

import com.huawei.it.ilearning.libray.app.AppProxy;

/**
 * 服务器地址，取自AppProxy的环境，须在AppProxy.init之后使用
 */
public final class Enviroment {

    /**
     * 服务器主机地址，不以"/"结尾
     */
    public static final String SERVER_URL = AppProxy.enviroment().URL_OLD_HEAD;

    /**
     * 新接口地址，以"/"结尾
     */
    public static final String V2_SERVER_URL = AppProxy.enviroment().getNewServiceUrl();

    private Enviroment() {
    }
}
