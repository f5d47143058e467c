/*
 * Carries the month list, one GrowthMonthBean per month, under result with the inherited status
 * fields.
 */
package com.evvilio.model.growth;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class GrowthMonthListModel extends BasicDataModel{
	public GrowthMonthListInfo result;
	
	public static class GrowthMonthListInfo {
		public ArrayList<GrowthMonthBean> monthList;//台帐列表，每月一个成长记录
	}
	
}
