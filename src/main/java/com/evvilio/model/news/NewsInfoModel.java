/*
 * Wraps one NewsBean, read as result.newsinfo; either level may be null until assigned.
 */
package com.evvilio.model.news;

import com.evvilio.model.BasicDataModel;

public class NewsInfoModel extends BasicDataModel {

	private static final long serialVersionUID = 1L;

	public NewsInfo result;

	public static class NewsInfo{
		public NewsBean newsinfo;
	}
}
