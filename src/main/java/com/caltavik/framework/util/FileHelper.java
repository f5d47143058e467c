package com.caltavik.framework.util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

	/**
	 * Root of the external storage; throws when it is not mounted.
	 */
	public static String getSDPath() throws FileNotFoundException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new FileNotFoundException("sdcard is not mounted");
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	/**
	 * The file at path, created with its folders when missing.
	 */
	public static File getFile(String path) throws IOException {
		File file = new File(path);
		// A bare file name has no parent folder, hence the check.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Returns false without error when the file exists, so existing content is kept.
		file.createNewFile();
		return file;
	}

	/**
	 * A size in bytes as kilobytes, e.g. 1536 gives "1.50KB".
	 */
	public static String convert2KB(float size) {
		// Uses the default locale, so some locales print a comma, as in "1,50KB".
		return String.format("%.2fKB", size / 1024);
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// Neither stream is closed here; the caller owns both.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
