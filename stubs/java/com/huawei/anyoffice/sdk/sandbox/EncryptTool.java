package com.huawei.anyoffice.sdk.sandbox;

import java.nio.charset.Charset;

/**
 * Stand-in for the AnyOffice SDK's sandbox encryption. The stand-in's sandbox keeps data plain
 * (as its files are plain files): a string becomes its UTF-8 bytes and back.
 */
public class EncryptTool {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] Encrypt(String str) {
        return str.getBytes(UTF8);
    }

    public static String Decrypt(byte[] data) {
        return new String(data, UTF8);
    }
}
