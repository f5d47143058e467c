/*
 * Holds a list of SchoolDynamicBackBean items under result. The list is read as result.backlist,
 * not result.list, and the holder has no paging base class.
 */
package com.evvilio.model.schooldynamic;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

/**
 * 园所动态评论列表信息model
 *
 */
public class SchoolDynamicBackListModel extends BasicDataModel{

	private static final long serialVersionUID = 1L;

	public SchoolDynamicBackListInfo result;

	public static class SchoolDynamicBackListInfo{
		public ArrayList<SchoolDynamicBackBean> backlist;
	}
}
