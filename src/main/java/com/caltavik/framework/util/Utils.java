package com.caltavik.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Empty checks and the date conversions the screens use.
 */
public class Utils {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1; SUNDAY is 1, so Sunday comes first.
	 */
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * null, "" and blanks only are empty.
	 */
	public static boolean isEmpty(String str) {
		// trim removes only characters up to U+0020, so a full-width space U+3000 counts as text.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmail(String str) {
		// Needs at least one dot after the @, so an address like a@localhost is rejected.
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * A null date gives "".
	 */
	public static String dateToString(Date date, String pattern) {
		// A new SimpleDateFormat per call, since one instance must not be used by several threads
		// at once.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Returns null when the text does not match the pattern.
	 */
	public static Date getDateByStr(String str, String pattern) {
		try {
			// Lenient by default: an out-of-range month rolls into the next year, and text after a
			// match is ignored. A null str throws instead of giving null.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date getDateByStr(String str) {
		return getDateByStr(str, "yyyy-MM-dd");
	}

	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The weekday is taken in the device's default time zone.
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The day the given number of days away, as yyyy-MM-dd.
	 */
	public static String getBeforeOrAfterDay(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days, "yyyy-MM-dd");
	}

	/**
	 * The month the given number of months away, as yyyy-MM.
	 */
	public static String getBeforeOrAfterMonth(Date date, int months) {
		return add(date, Calendar.MONTH, months, "yyyy-MM");
	}

	private static String add(Date date, int field, int amount, String pattern) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add clamps the day: one month after January 31 is the last day of February.
		// Negative amounts move back.
		cal.add(field, amount);
		return dateToString(cal.getTime(), pattern);
	}
}
