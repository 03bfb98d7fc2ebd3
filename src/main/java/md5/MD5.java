/*
 * Returns the MD5 digest of a text, which is used to name downloaded files.
 */
package md5;

import com.huawei.base.utils.MD5Utils;

/**
 * MD5 摘要（下载文件以地址的MD5命名）
 */
public final class MD5 {

    private MD5() {
    }

    public static String ToMD5(String text) {
        return MD5Utils.md5(text);
    }
}
