/*
 * Static helpers for file names and paths: take a name from a URL, take the text after the last
 * dot, rename a regular file, and test existence.
 */
package com.evvilio.download.util;

import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class FileUtil {

	/**
	 * 通过URL提取文件名
	 */
	public static String getFileNameByUrl(String url) {
		String result = null;
		do {
			if (TextUtils.isEmpty(url))
				break;
			int tail = url.lastIndexOf('?');
			int lastSlash = url.lastIndexOf("/");
			if (tail > 0 && lastSlash >= tail) {
				result = UUID.randomUUID().toString();
			} else {
				result = url.substring(lastSlash + 1, tail < 0 ? url.length() : tail);
			}
		} while (false);

		return result;
	}

	public static boolean rename(String sourceFile, String optionFile) {
		try {
			File sfile = new File(sourceFile);
			if (sfile.exists() && sfile.isFile()) {
				return sfile.renameTo(new File(optionFile));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static String getFileExtendName(String fileName) {
		String result = null;
		do {
			if (TextUtils.isEmpty(fileName))
				break;

			// E.g. "a.tar.gz" gives "gz"; a name with no dot gives "unknown" and an empty one
			// null.
			int index = fileName.lastIndexOf('.');
			if (index < 0) {
				result = "unknown";
			} else {
				result = fileName.substring(index + 1);
			}
		} while (false);
		return result;

	}

	public static boolean isFileExists(String filePath) {
		return TextUtils.isEmpty(filePath) ? false : new File(filePath).exists();
	}

}
