package com.huawei.it.ilearning.libray.utils;

/**
 * IMAGEWIDTH 枚举，手机图片尺寸类型
 */
public final class Size {

    /**
     * IMAGEWIDTH,图片的宽度规格.
     */
    public enum ImageWidth {
        /**
         * 大图片
         */
        BIG,
        /**
         * 小图片
         */
        MINI;
    }
}
