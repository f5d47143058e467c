/*
 * Lets code holding a list item get back the news record it wraps.
 */
package com.evvilio.ac.news.item;

import com.evvilio.model.news.NewsBean;

public interface INewsBean {
	public NewsBean getNewsBean();
}
