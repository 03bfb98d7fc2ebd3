/*
 * Locates a file named index.html under a directory and returns its absolute path. If no such file
 * exists, it falls back to the path where that file would sit directly in the directory.
 */
package com.huawei.it.ilearning.libray.utils;

import java.io.File;

/**
 * 文件查找
 */
public final class FileHelper {

    private static final String INDEX_HTML = "index.html";

    private FileHelper() {
    }

    /**
     * 在目录（含子目录，先本层后下层）中查找 index.html 并返回其绝对路径；
     * 找不到时返回该目录下 index.html 的路径（文件不存在）
     */
    public static String findIndexHtml(String dir) {
        String found = find(new File(dir));
        return found != null ? found : new File(dir, INDEX_HTML).getAbsolutePath();
    }

    private static String find(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so such a path counts
        // as not found.
        if (files == null) {
            return null;
        }
        for (File f : files) {
            // Names match case-insensitively, so INDEX.HTML also counts. Entries are checked in
            // whatever order listFiles returns.
            if (f.isFile() && INDEX_HTML.equalsIgnoreCase(f.getName())) {
                return f.getAbsolutePath();
            }
        }
        // Subdirectories are searched only after every file on this level, and each subdirectory
        // fully before the next.
        for (File f : files) {
            if (f.isDirectory()) {
                String found = find(f);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
