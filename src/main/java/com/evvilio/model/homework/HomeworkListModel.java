/*
 * Carries one page of HomeworkBean items; result adds the list to the inherited page and total
 * fields.
 */
package com.evvilio.model.homework;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class HomeworkListModel extends BasicDataModel {
	public HomeworkListinfo result;
	
	public static class HomeworkListinfo extends BasicPageModel {
		public ArrayList<HomeworkBean> list;
	}
	
}
