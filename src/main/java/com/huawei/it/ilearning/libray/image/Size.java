/*
 * Named preset ImageSize width and height pairs. Each factory returns a new Size with fixed
 * values; for example, midde() gives 120 by 90. The public constructor allows custom pairs.
 */
package com.huawei.it.ilearning.libray.image;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 预定义大小
 *
 */
public final class Size extends ImageSize {
    public Size(int width, int height) {
        super(width, height);
    }


    /**
     * 偏大图
     *
     * @return
     */
    public static ImageSize largeBig() {
        return new Size(1000, 800);
    }

    /**
     * 偏大图
     *
     * @return
     */
    public static ImageSize big() {
        return new Size(240, 160);
    }

    /**
     * 中图
     *
     * @return
     */
    public static ImageSize midde() {
        return new Size(120, 90);
    }

    /**
     * 偏小图
     *
     * @return
     */
    public static ImageSize mini() {
        return new Size(60, 40);
    }


}
