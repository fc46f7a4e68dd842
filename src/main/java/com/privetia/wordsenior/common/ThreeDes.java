/*
 * A single static helper with no state. Each call builds its own key and Cipher, so calls share
 * nothing.
 */
package com.privetia.wordsenior.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede, ECB, PKCS5 padding) decryption, the encoding the server uses for the Alipay
 * order info.
 */
public class ThreeDes {

	/**
	 * Returns the decrypted bytes, or an empty array on any failure (a null or bad key or source),
	 * since CommonUtil.jiemi builds a String from the result without a null check.
	 */
	public static byte[] decryptMode(byte[] keybyte, byte[] src) {
		try {
			SecretKeySpec deskey = new SecretKeySpec(keybyte, "DESede");
			// ECB takes no IV, so the key and the ciphertext are all init and doFinal need.
			// doFinal also strips the PKCS5 padding.
			Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c1.init(Cipher.DECRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}
}
