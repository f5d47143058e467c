/*
 * Lets a list item return the month bean it displays.
 */
package com.evvilio.ac.growth.item;

import com.evvilio.model.growth.GrowthMonthBean;

/**
 * 老师端的某个孩子下的成长档案列表
 */
public interface IGrowthMonthBean {
	public GrowthMonthBean getGrowthMonthBean();
}
