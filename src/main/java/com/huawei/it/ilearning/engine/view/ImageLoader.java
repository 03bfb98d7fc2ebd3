package com.huawei.it.ilearning.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.huawei.it.ilearning.engine.bitmap.BitmapCommonUtils;
import com.huawei.it.ilearning.engine.bitmap.BitmapDisplayConfig;
import com.huawei.it.ilearning.engine.bitmap.callback.BitmapLoadCallBack;
import com.huawei.it.ilearning.engine.bitmap.callback.BitmapLoadFrom;
import com.huawei.it.ilearning.engine.bitmap.callback.DefaultBitmapLoadCallBack;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from http(s) URLs, file:// URIs or file paths on a worker thread, scaled down to
 * fit the config's size, into views. Loaded images are kept in a memory cache shared by all
 * loaders. When a view is given another image before the first has arrived, the first is dropped.
 */
public class ImageLoader {

    /**
     * The cache budget is one eighth of the maximum heap, in bytes. For example, a 256 MB heap
     * gives a 32 MB cache. When the budget is exceeded, least recently used bitmaps are evicted.
     */
    private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are sized in bytes so that they match the byte budget. An entry-count budget
            // would let a few large bitmaps overrun memory.
            return value.getByteCount();
        }
    };

    /** The uri each view waits for. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    /**
     * Callbacks are posted through this handler so they always touch views on the main thread,
     * whichever thread did the loading.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This config is used by the two-argument display. The constructor sets its max size once.
     */
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    /**
     * By default images are decoded as ARGB_8888 and scaled down to fit the screen.
     */
    public ImageLoader(Context context) {
        defaultDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, defaultDisplayConfig, new DefaultBitmapLoadCallBack<T>());
    }

    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config, final BitmapLoadCallBack<T> callBack) {
        // The key includes the max size and bitmap config as well as the uri. The same uri decoded
        // for two configs is therefore cached as two separate bitmaps.
        final String key = uri + "#" + config.getBitmapMaxSize() + "#" + config.getBitmapConfig();
        // The view's newest uri is recorded before the cache lookup. An earlier load still running
        // for this view will then find a mismatch and be dropped.
        synchronized (PENDING) {
            PENDING.put(container, uri);
        }
        // A cache hit is delivered at once on the caller's thread, and onLoadStarted is skipped.
        Bitmap cached = MEMORY_CACHE.get(key);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        callBack.onLoadStarted(container, uri, config);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    // Any IOException is logged and leaves the bitmap null. Data that
                    // BitmapFactory cannot decode also gives null. Both cases end in onLoadFailed.
                    loaded = decode(read(uri), config);
                } catch (IOException e) {
                    LogUtils.e("load image failed: " + uri, e);
                }
                final Bitmap bitmap = loaded;
                if (bitmap != null) {
                    // The bitmap is cached even if the view has moved on to another uri, so a
                    // later request for it hits the cache.
                    MEMORY_CACHE.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            // Only the uri is compared, not the full cache key. The check runs
                            // under the same lock as the put in display.
                            if (!uri.equals(PENDING.get(container))) {
                                return;
                            }
                            // The entry is removed once the load is delivered. The weak keys also
                            // let entries for views no one else holds be cleared.
                            PENDING.remove(container);
                        }
                        if (bitmap != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri);
                        }
                    }
                });
            }
        });
    }

    private static byte[] read(String uri) throws IOException {
        InputStream in;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
        }
        try {
            // The whole stream is read into memory because decode passes over the same bytes
            // twice.
            return org.apache.commons.io.IOUtils.toByteArray(in);
        } finally {
            // The stream is closed whether or not reading throws.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * @return the image halved as often as it takes to fit the max size, or null if it is none
     */
    private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills in outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Point max = config.getBitmapMaxSize();
        int sampleSize = 1;
        // The sample size keeps doubling until both sides fit. Take a 4000x3000 image with a
        // 1080x1920 max. The loop tries 1 and then 2, because 2000 is still over 1080. It stops at
        // 4, giving 1000x750. A null max or one with a side of zero or less leaves the sample size
        // at 1.
        while (max != null && max.x > 0 && max.y > 0 && (options.outWidth / sampleSize > max.x || options.outHeight / sampleSize > max.y)) {
            sampleSize *= 2;
        }
        // The second pass decodes real pixels at the chosen sample size and pixel config.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
