/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * single-line Base64. Both directions rebuild the same 16-byte key from a fixed string on every
 * call, so only decryptString reverses encryptString. Null input and any failure give an empty
 * string, so a caller cannot tell failure apart from an empty result.
 */
package com.huawei.it.ilearning.libray.utils;

import android.util.Base64;
import android.util.Log;

import com.huawei.base.utils.MD5Utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的账号、密码的加解密（AES，结果为Base64）
 */
public final class Encryptor {

    private static final String TAG = "Encryptor";

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Encryptor() {
    }

    /**
     * 加密，失败时返回空串
     */
    public static String encryptString(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // NO_WRAP keeps the Base64 on one line; decryptString decodes with the same flag.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt error " + e);
            return "";
        }
    }

    /**
     * 解密，失败时返回空串
     */
    public static String decryptString(String encrypted) {
        if (encrypted == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key());
            // Corrupted Base64, a different key or bad padding throws here and ends in the
            // empty-string return.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt error " + e);
            return "";
        }
    }

    /**
     * 128位密钥：应用标识的MD5（32位十六进制即16字节）
     */
    private static SecretKeySpec key() {
        String hex = MD5Utils.md5("com.huawei.it.ilearning.android");
        byte[] raw = new byte[16];
        // Reads the MD5 text as 16 two-character hex pairs, one byte each; for example the pair
        // "ff" parses to 255 and the cast stores -1. A shorter or non-hex string throws, which the
        // callers turn into an empty result.
        for (int i = 0; i < 16; i++) {
            raw[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new SecretKeySpec(raw, "AES");
    }
}
