/*
 * Passes text straight to MD5Utils.md5 and returns its result unchanged.
 */
package com.huawei.it.ilearning.libray.utils;

import com.huawei.base.utils.MD5Utils;

/**
 * 数据处理
 */
public final class DataHelper {

    private DataHelper() {
    }

    public static String md5(String text) {
        return MD5Utils.md5(text);
    }
}
