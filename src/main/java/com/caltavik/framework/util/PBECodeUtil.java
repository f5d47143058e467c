package com.caltavik.framework.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption (PBEWithMD5AndDES, 100 iterations) of short texts such as mobile numbers.
 * The salt is 8 bytes written as 16 hex digits; the encrypted text is Base64.
 */
public class PBECodeUtil {

	private static final String ALGORITHM = "PBEWithMD5AndDES";

	private static final int ITERATION_COUNT = 100;

	public static String encrypt(String text, String password, String salt) {
		try {
			// Text is encoded as UTF-8 before encryption and decrypt reads it back as UTF-8; any
			// failure becomes unchecked.
			return Base64.encodeBase64String(cipher(Cipher.ENCRYPT_MODE, password, salt).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Returns "" when the text cannot be decrypted with this password and salt.
	 */
	public static String decrypt(String text, String password, String salt) {
		try {
			// A wrong password or salt normally fails the padding check and ends up here.
			return new String(cipher(Cipher.DECRYPT_MODE, password, salt).doFinal(Base64.decodeBase64(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static Cipher cipher(int mode, String password, String salt) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password.toCharArray())),
				new PBEParameterSpec(Hex.decodeHex(salt), ITERATION_COUNT));
		return cipher;
	}
}
