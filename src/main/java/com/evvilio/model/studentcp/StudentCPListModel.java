/*
 * Wraps a paged response: the public result field holds a StudentCPListInfo, whose public list
 * field holds StudentCPBean entries. Both fields stay null until assigned.
 */
package com.evvilio.model.studentcp;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class StudentCPListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public StudentCPListInfo result;

	public static class StudentCPListInfo extends BasicPageModel {
		public ArrayList<StudentCPBean> list;
	}
}
