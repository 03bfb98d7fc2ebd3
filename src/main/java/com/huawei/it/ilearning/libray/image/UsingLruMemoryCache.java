/*
 * Implements the image loader's MemoryCache on top of the support-library LruCache. Each entry is
 * weighed by its bitmap byte count, so the limit is a byte budget. put stores, get and remove look
 * up or drop an entry, clear evicts everything, and keys returns a snapshot of the keys.
 */
package com.huawei.it.ilearning.libray.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;

/**
 * 基于LRU 缓存
 *
 */
public class UsingLruMemoryCache implements MemoryCache {

    /**
     * Fallback budget of 4,194,304 bytes, used when the constructor receives zero or a negative
     * size.
     */
    static final int mCacheSize = 4 * 1024 * 1024; // 4 Mb

    private LruCache<String, Bitmap> memoryCache;

    public UsingLruMemoryCache(int cacheSize) {
        if (cacheSize <= 0) {
            cacheSize = mCacheSize;
        }
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                //HC-MR1
                return value.getByteCount();
            }
        };
    }

    @Override
    public Collection<String> keys() {
        return memoryCache.snapshot().keySet();
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
    }

    @Override
    public boolean put(java.lang.String key, Bitmap value) {
        // A null key or value is refused with false instead of being passed to LruCache, which
        // rejects nulls.
        boolean putSuccessfully = false;
        // Try to add value to memory cache
        if (key != null && value != null) {
            memoryCache.put(key, value);
            putSuccessfully = true;
        }
        return putSuccessfully;
    }

    @Override
    public Bitmap get(java.lang.String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return memoryCache.get(key);
    }

    @Override
    public Bitmap remove(java.lang.String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return memoryCache.remove(key);
    }
}
