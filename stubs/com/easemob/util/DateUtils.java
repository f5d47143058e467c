// Stand-in for the Easemob chat SDK's com.easemob.util.DateUtils.
package com.easemob.util;

import java.util.Locale;

public class DateUtils {
	/** A duration in milliseconds as minutes and seconds, e.g. 75000 gives "01:15". */
	public static String toTime(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
