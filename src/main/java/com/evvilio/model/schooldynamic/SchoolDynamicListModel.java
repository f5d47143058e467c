/*
 * Carries a page of SchoolDynamicBean items. The nested holder extends BasicPageModel and adds the
 * list, so whatever that base class declares sits beside result.list.
 */
package com.evvilio.model.schooldynamic;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

/**
 * 园所动态列表信息model
 *
 */
public class SchoolDynamicListModel extends BasicDataModel{

	private static final long serialVersionUID = 1L;

	public SchoolDynamicListInfo result;

	public static class SchoolDynamicListInfo extends BasicPageModel{
        public ArrayList<SchoolDynamicBean> list;
    }
}
