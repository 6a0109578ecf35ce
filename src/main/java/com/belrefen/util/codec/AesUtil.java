/*
 * Decrypts bytes with AES in CBC mode without padding. The key and IV are the default-charset
 * bytes of the given strings. Returns the plaintext as a String, or null if any step throws.
 */
package com.belrefen.util.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * decrypt aes content, decrypt with passKey and ivKey
 */
public class AesUtil {
	/**
	 * decrypt specified content
	 */
	public static final String decrypt(byte[] src, String passKey, String ivKey) {
		String result = null;
		try {
			SecretKeySpec keyspec = new SecretKeySpec(passKey.getBytes(),
					"AES");
			IvParameterSpec ivspec = new IvParameterSpec(ivKey.getBytes());
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			// With no padding, the plaintext is as long as the input, so a buffer twice that size
			// always holds it.
			byte[] tmp = new byte[src.length * 2];

			int len = cipher.doFinal(src, 0, src.length, tmp);
			result = new String(tmp, 0, len);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
