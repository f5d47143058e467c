package com.caltavik.framework.util;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5Util {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of str.
	 */
	public static String md5(String str) {
		// Always 32 characters, whatever the length of str.
		return DigestUtils.md5Hex(str);
	}
}
