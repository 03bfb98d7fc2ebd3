package com.huawei.it.ilearning.engine.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.it.ilearning.engine.bitmap.BitmapDisplayConfig;

/**
 * Hears one ImageLoader.display, on the main thread. An image from the memory cache goes straight
 * to onLoadCompleted; one that has to be loaded first passes onLoadStarted.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri);
}
