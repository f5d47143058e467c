/*
 * Hashes a string with Apache Commons Codec's DigestUtils.
 */
package com.evvilio.download.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

	/**
	 * 32位小写十六进制的MD5值
	 */
	public static String getMD5(String str) {
		return DigestUtils.md5Hex(str);
	}
}
