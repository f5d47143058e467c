/*
 * Extracts a zip archive to disk, streaming every entry through a single ZipInputStream.
 */
package com.caltavik.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * Unpacks the zip file into the folder, keeping the entries' paths.
	 */
	public static void unzip(String zipFile, String folder) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// An archive may list files without their folder entries, so each file's parents
				// are created here.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// ZipInputStream reports end of stream at the current entry's end, so copy
					// stops there and leaves the stream open for getNextEntry.
					FileHelper.copy(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
