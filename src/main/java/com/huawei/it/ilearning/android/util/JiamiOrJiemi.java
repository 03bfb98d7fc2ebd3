package com.huawei.it.ilearning.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 投票密码的加密和解密: DES/CBC with PKCS5 padding, key and IV alike, Base64 text, so that a
 * password saved encrypted by one client is read back by another.
 */
public class JiamiOrJiemi {
	private static final byte[] KEY = "iLearnVo".getBytes();

	/**
	 * @return the Base64 text (it may hold line breaks) of the encrypted UTF-8 bytes
	 */
	public static String encryptAsDoNet(String message) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
		return Base64.encodeToString(cipher.doFinal(message.getBytes("UTF-8")), Base64.DEFAULT);
	}

	/**
	 * @param message Base64 text made by encryptAsDoNet
	 */
	public static String decryptDoNet(String message) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
		return new String(cipher.doFinal(Base64.decode(message, Base64.DEFAULT)), "UTF-8");
	}
}
