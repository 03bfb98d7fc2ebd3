/*
 * AES-encrypts a string through the shared Encryptor, giving the same Base64 output as local
 * storage.
 */
package huawei.ilearning.utils;

import com.huawei.it.ilearning.libray.utils.Encryptor;

/**
 * AES 加密（Base64 结果），与本地存储使用同一加密
 */
public final class AESUtil {

    private AESUtil() {
    }

    public static String encrypt(String plain) {
        return Encryptor.encryptString(plain);
    }
}
