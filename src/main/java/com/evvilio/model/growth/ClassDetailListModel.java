/*
 * Carries a list of ClassDetailBean entries under result.classList with the inherited status
 * fields.
 */
package com.evvilio.model.growth;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class ClassDetailListModel extends BasicDataModel{
	public ClassDetailListInfo result;
	
	public static class ClassDetailListInfo {
		public ArrayList<ClassDetailBean> classList;//班级列表
	}
	
}
