package com.huawei.it.ilearning.engine.bitmap;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * How ImageLoader decodes an image: the pixel format, and the size it is scaled down to fit.
 */
public class BitmapDisplayConfig {

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Point bitmapMaxSize;

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    /**
     * @return the largest width (x) and height (y), or null for the image's own size
     */
    public Point getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public void setBitmapMaxSize(Point bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }
}
