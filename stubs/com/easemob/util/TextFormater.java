// Stand-in for the Easemob chat SDK's com.easemob.util.TextFormater.
package com.easemob.util;

import java.util.Locale;

public class TextFormater {
	/** A size in bytes for display, e.g. 512 gives "512B" and 1536 gives "1.50KB". */
	public static String getDataSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}
}
