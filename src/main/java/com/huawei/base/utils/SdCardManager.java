/*
 * Reports whether external storage is mounted and whether it has at least 10 MB available, and
 * names the photo folder on it.
 */
package com.huawei.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD卡状态与目录
 */
public final class SdCardManager {

    /**
     * 拍照保存目录
     */
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "iLearning/photo");

    /**
     * 拍照所需的最小可用空间：10MB
     */
    private static final long MIN_AVAILABLE_SIZE = 10L * 1024 * 1024;

    private SdCardManager() {
    }

    /**
     * SD卡是否存在（已挂载可读写）
     */
    public static boolean isExistSd() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean checkSDCardMount() {
        return isExistSd();
    }

    /**
     * SD卡可用空间是否足够
     */
    public static boolean checkSDCardAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Compares the available bytes with 10 * 1024 * 1024 = 10485760. The mount state is not
        // checked here, unlike PublicUtil.getSdFreeSize.
        return stat.getAvailableBytes() >= MIN_AVAILABLE_SIZE;
    }
}
