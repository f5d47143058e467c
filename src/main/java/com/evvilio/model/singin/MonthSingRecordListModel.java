/*
 * Carries a page of MonthSingRecordBean items. The nested holder extends BasicPageModel and adds
 * the list, so whatever that base class declares sits beside result.list.
 */
package com.evvilio.model.singin;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

/**
 * 考勤统计model
 * 
 *
 */
public class MonthSingRecordListModel extends BasicDataModel {

	public MonthSingRecordListInfo result;
	
    public static class MonthSingRecordListInfo extends BasicPageModel {
        public ArrayList<MonthSingRecordBean> list;
    }

}
