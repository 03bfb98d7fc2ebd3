package com.huawei.byod.sdk.mdm.manage;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the byod SDK's message encryption for the MDM service (AES, then Base64). The
 * service's preset key is not known here: the stand-in makes a key once per process, so only
 * what it encrypted itself decrypts.
 */
public class AESEncryptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static String processKey;

    public static synchronized String getSpesPwd() {
        if (processKey == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            processKey = Base64.encodeToString(key, Base64.NO_WRAP);
        }
        return processKey;
    }

    /** AES-CBC with a random IV in front of the cipher text, all in Base64. */
    public static String encryptAndBase64(String key, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] enc = cipher.doFinal(plain.getBytes(UTF8));
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptAndBase64(String key, String base64) throws GeneralSecurityException {
        byte[] in = Base64.decode(base64, Base64.NO_WRAP);
        byte[] iv = new byte[16];
        System.arraycopy(in, 0, iv, 0, iv.length);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(in, iv.length, in.length - iv.length), UTF8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"),
                new IvParameterSpec(iv));
        return cipher;
    }
}
