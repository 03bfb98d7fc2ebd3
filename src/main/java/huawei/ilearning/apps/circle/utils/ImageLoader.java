/*
 * Loads local image files into ImageViews through one shared instance. loadImage answers from an
 * LruCache when it can; otherwise it queues a decode task and submits one pool job that takes a
 * task from the head (FIFO) or the tail (LIFO) of that queue, so under LIFO the newest request is
 * decoded first. A decoded bitmap is cached and then posted to the main thread, where the view's
 * tag decides whether it is still wanted.
 */
package huawei.ilearning.apps.circle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按控件大小缩小解码，内存缓存，后台线程按队列顺序（FIFO或LIFO）加载。
 * 控件的tag记着它要显示的路径，列表复用控件时旧的结果不会显示到新的位置上
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private LruCache<String, Bitmap> mLruCache;
    private ExecutorService mThreadPool;
    private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
    private Type mType;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        // The cache budget is an eighth of the heap limit, counted in bytes because sizeOf returns
        // row bytes times height. For example, a 64 MB limit gives an 8 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        mType = type;
    }

    /**
     * 第一次调用时的参数决定线程数与队列顺序
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set before the cache check, so a reused view forgets any earlier path, and a
        // pending result for that path is no longer shown here.
        imageView.setTag(path);
        Bitmap bm = mLruCache.get(path);
        if (bm != null) {
            imageView.setImageBitmap(bm);
            return;
        }
        // Clears a recycled picture while loading. Below, a view that is not yet measured (size 0)
        // is decoded as if it were 200 by 200.
        imageView.setImageDrawable(null);
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : 200;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : 200;
        synchronized (mTasks) {
            mTasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, width, height);
                    if (bitmap == null) {
                        return;
                    }
                    mLruCache.put(path, bitmap);
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is already cached by this point, so a view whose tag has
                            // moved on can still get this image from the cache later.
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        // Each call queues one task and submits one job, so every task is eventually polled,
        // though not necessarily the task added by this call.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (mTasks) {
                    task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * The first pass reads only the bounds. inSampleSize then doubles while both sides, halved
     * again, still reach the requested size. For example, a 1600x1200 file requested at 200x200:
     * sizes 2 and 4 pass, 8 fails because 1200/8=150, so the decode uses 4 and gives 400x300.
     */
    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
