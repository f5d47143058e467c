/*
 * Lets a list item return the class detail it displays.
 */
package com.evvilio.ac.growth.item;

import com.evvilio.model.growth.ClassDetailBean;

/**
 * 班级详细
 */
public interface IClassDetailBean {
	public ClassDetailBean getClassDetail();
}
