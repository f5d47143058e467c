/*
 * Plain JUnit checks of Utils and PBECodeUtil: isEmpty treats null and blank text as empty, and
 * the date helpers step across leap days, month ends and year ends, name the weekday, and give
 * null or an empty string for unparseable or null input.
 */
package com.caltavik.framework;

import static org.junit.Assert.*;

import com.caltavik.framework.util.PBECodeUtil;
import com.caltavik.framework.util.Utils;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void emptyMeansNullOrBlank() {
		assertTrue(Utils.isEmpty(null));
		assertTrue(Utils.isEmpty(" "));
		assertFalse(Utils.isEmpty("a"));
	}

	@Test
	public void datesStepAcrossMonthsAndYears() {
		assertEquals("2024-02-29", Utils.getBeforeOrAfterDay(Utils.getDateByStr("2024-03-01", "yyyy-MM-dd"), -1));
		// Without a pattern, getDateByStr must still read a year-month-day string.
		assertEquals("2024-03-01", Utils.getBeforeOrAfterDay(Utils.getDateByStr("2024-02-29"), 1));
		assertEquals("2023-12", Utils.getBeforeOrAfterMonth(Utils.getDateByStr("2024-01", "yyyy-MM"), -1));
		assertEquals("星期一", Utils.getWeekOfDate(Utils.getDateByStr("2024-05-06", "yyyy-MM-dd")));
		assertEquals("08:05", Utils.dateToString(Utils.getDateByStr("2024-05-06 08:05:00", "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
		assertNull(Utils.getDateByStr("06/05/2024", "yyyy-MM-dd"));
		assertEquals("", Utils.dateToString(null, "yyyy-MM-dd"));
	}

	@Test
	public void pbeDecryptsWhatWasEncrypted() {
		String secret = PBECodeUtil.encrypt("13800138000", "42", "0102030405060708");
		assertEquals("13800138000", PBECodeUtil.decrypt(secret, "42", "0102030405060708"));
		// A wrong password gives an empty string, not an exception.
		assertEquals("", PBECodeUtil.decrypt(secret, "43", "0102030405060708"));
	}
}
