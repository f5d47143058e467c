/*
 * Carries one DynamicBean under result.dynamicinfo alongside the inherited code, message and
 * token.
 */
package com.evvilio.model.dynamic;

import com.evvilio.model.BasicDataModel;

public class DynamicModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public DynamicInfo result;
	
	public static class DynamicInfo {
		public DynamicBean dynamicinfo;
	}
	
}
