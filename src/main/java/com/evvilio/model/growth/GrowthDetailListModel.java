/*
 * Carries one page of GrowthDetailBean records; result adds a record count and the list to the
 * inherited page and total fields.
 */
package com.evvilio.model.growth;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class GrowthDetailListModel extends BasicDataModel{
	public GrowthDetailListInfo result;

	public static class GrowthDetailListInfo extends BasicPageModel{
		public Integer count;						//共计成长记录条数
		public ArrayList<GrowthDetailBean> list;	//成长记录合计表具体记录列表 
	}
}
