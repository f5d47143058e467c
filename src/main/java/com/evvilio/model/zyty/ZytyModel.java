/*
 * Response envelope whose result wraps a single ZytyBean in obj.
 */
package com.evvilio.model.zyty;

import com.evvilio.model.BasicDataModel;

public class ZytyModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public ZytyInfo result;

	public static class ZytyInfo {
		public ZytyBean obj;
	}
}
