package com.huawei.it.ilearning.engine.util;

import java.io.Closeable;

public class IOUtils {

    /**
     * Closes a stream or cursor; null is ignored, and so is an error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                LogUtils.d(e.getMessage(), e);
            }
        }
    }
}
