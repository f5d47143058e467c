/*
 * Groups one SchoolInfoBean with a list of SchoolPicBean under result, read as result.schoolinfo
 * and result.piclist.
 */
package com.evvilio.model.school;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class SchoolInfoModel extends BasicDataModel {

	private static final long serialVersionUID = 1L;

	public SchoolInfo result;

	public static class SchoolInfo{
		public SchoolInfoBean schoolinfo;
		public ArrayList<SchoolPicBean> piclist;
	}
}
