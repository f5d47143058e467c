/*
 * Carries one class's summary list plus that class's ClassDetailBean under result, with the
 * inherited status fields.
 */
package com.evvilio.model.growth;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class GrowthSumListModel extends BasicDataModel{
	public GrowthSumListInfo result;
	
	public static class GrowthSumListInfo {
		public ArrayList<GrowthSumBean> sumList;//某班级成长合计表列表
		public ClassDetailBean classDetail;
	}
	
}
