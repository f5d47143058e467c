/*
 * Carries a list of ChildBean items, under result.childlist, alongside the status fields inherited
 * from BasicDataModel.
 */
package com.evvilio.model.child;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class ChildListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public ChildListInfo result;
	
	public static class ChildListInfo {
		public ArrayList<ChildBean> childlist;
	}
	
}
