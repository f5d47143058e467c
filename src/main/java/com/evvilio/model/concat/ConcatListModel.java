/*
 * Carries two separate lists in one result: class teachers in teacherlist and class users in
 * userlist, beside the inherited status fields.
 */
package com.evvilio.model.concat;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class ConcatListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public ConcatListInfo result;
	
	public static class ConcatListInfo {
		public ArrayList<ClassTeacherBean> teacherlist;
		public ArrayList<ClassUserBean> userlist;
	}
	
}
