/*
 * Wraps one page of AnnoBean items: result adds the list to the page and total fields inherited
 * from BasicPageModel.
 */
package com.evvilio.model.anno;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class AnnoListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public AnnoListInfo result;
	
	public static class AnnoListInfo extends BasicPageModel{
		public ArrayList<AnnoBean> list;
	}
}
