/*
 * Stores strings and serializable objects as one file per key in an ACache folder under the app
 * cache directory. newFile maps each key to a file name, each put overwrites that file, and every
 * I/O error is only logged, so failed reads return null and failed writes report nothing. Each get
 * call builds a new instance over the same folder.
 */
package com.huawei.it.ilearning.libray.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个键一个文件，存放在应用缓存目录的 ACache 下
 */
public class ACache {

    private static final String TAG = "ACache";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Created on construction so the first put has a folder to write into.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), TAG));
    }

    public void put(String key, String value) {
        File file = newFile(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The whole string is written as UTF-8 bytes, replacing any earlier file for the key.
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            Log.e(TAG, "put " + key + " " + e);
        } finally {
            close(out);
        }
    }

    public void put(String key, Serializable value) {
        File file = newFile(key);
        ObjectOutputStream out = null;
        try {
            // Java serialization into the same file name a string put uses, so the last put of
            // either kind for a key wins.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key + " " + e);
        } finally {
            close(out);
        }
    }

    /**
     * 读取字符串，不存在时返回null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from the file length and filled in a loop, since one read may return fewer
            // bytes; an early end of stream decodes only the bytes read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            Log.e(TAG, "getAsString " + key + " " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 读取对象，不存在或无法读出时返回null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "getAsObject " + key + " " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Deletes the entry files only; the folder stays for later puts.
                f.delete();
            }
        }
    }

    private File newFile(String key) {
        // Example: key "a" has hashCode 97, so its file is ACache/97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, "close " + e);
            }
        }
    }
}
