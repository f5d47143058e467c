/*
 * Carries one page of DynamicBean entries; result adds the list to the page and total fields
 * inherited from BasicPageModel.
 */
package com.evvilio.model.dynamic;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class DynamicListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public DynamicListInfo result;
	
	public static class DynamicListInfo extends BasicPageModel{
		public ArrayList<DynamicBean> list;
	}
}
