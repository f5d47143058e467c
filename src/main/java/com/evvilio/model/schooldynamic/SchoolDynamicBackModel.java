/*
 * Wraps one SchoolDynamicBackBean, read as result.backinfo; both levels are null until assigned.
 */
package com.evvilio.model.schooldynamic;

import com.evvilio.model.BasicDataModel;

/**
 * 园所动态评论信息model
 *
 */
public class SchoolDynamicBackModel extends BasicDataModel{

	private static final long serialVersionUID = 1L;

	public SchoolDynamicBackInfo result;

	public static class SchoolDynamicBackInfo{
		public SchoolDynamicBackBean backinfo;
	}
}
