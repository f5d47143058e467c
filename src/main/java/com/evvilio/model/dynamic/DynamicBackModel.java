/*
 * Carries a single DynamicBackBean reply under result.backinfo with the inherited status fields.
 */
package com.evvilio.model.dynamic;

import com.evvilio.model.BasicDataModel;

public class DynamicBackModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public DynamicBackInfo result;
	
	public static class DynamicBackInfo {
		public DynamicBackBean backinfo;
	}
	
}
