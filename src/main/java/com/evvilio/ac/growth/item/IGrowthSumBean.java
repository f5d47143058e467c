/*
 * Lets a list item return the child summary it shows, which the fragment reads on click and on
 * broadcast.
 */
package com.evvilio.ac.growth.item;

import com.evvilio.model.growth.GrowthSumBean;

public interface IGrowthSumBean {
	public GrowthSumBean getGrowthSumBean();
}
