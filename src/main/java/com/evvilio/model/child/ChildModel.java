/*
 * Carries a single ChildBean under result.childbean with the inherited status fields.
 */
package com.evvilio.model.child;

import com.evvilio.model.BasicDataModel;

public class ChildModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public ChildInfo result;
	
	public static class ChildInfo {
		public ChildBean childbean;
	}
	
}
