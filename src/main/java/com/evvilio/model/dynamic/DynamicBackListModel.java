/*
 * Carries a list of DynamicBackBean replies under result.backlist, with the status fields
 * inherited from BasicDataModel.
 */
package com.evvilio.model.dynamic;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class DynamicBackListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public DynamicBackListInfo result;
	
	public static class DynamicBackListInfo {
		public ArrayList<DynamicBackBean> backlist;//动态回复列表
	}
	
}
