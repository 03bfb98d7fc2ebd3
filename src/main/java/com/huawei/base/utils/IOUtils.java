/*
 * Closes any Closeable in one call. A null argument is skipped, and an exception thrown by close
 * is logged rather than passed on.
 */
package com.huawei.base.utils;

import java.io.Closeable;

/**
 * IO 工具
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * 关闭，忽略null与异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }
}
