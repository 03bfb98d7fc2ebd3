package com.huawei.it.ilearning.engine.bitmap.callback;

/**
 * Where ImageLoader found an image.
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
