/*
 * Wraps one SchoolDynamicBean, read as result.dynamicinfo; both levels are null until assigned.
 */
package com.evvilio.model.schooldynamic;

import com.evvilio.model.BasicDataModel;

/**
 * 园所动态信息model
 *
 */
public class SchoolDynamicModel extends BasicDataModel{

	private static final long serialVersionUID = 1L;

	public SchoolDynamicInfo result;

	public static class SchoolDynamicInfo{
		public SchoolDynamicBean dynamicinfo;
	}
}
