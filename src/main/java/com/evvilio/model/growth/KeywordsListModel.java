/*
 * Pairs one GrowthDetailBean record with its KeywordsBean list under result, plus the inherited
 * status fields.
 */
package com.evvilio.model.growth;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class KeywordsListModel extends BasicDataModel{
	public KeywordsListInfo result;
	
	public static class KeywordsListInfo {
		public GrowthDetailBean growthDto;//成长记录
		public ArrayList<KeywordsBean> keywordList;//该记录下关键字列表
	}
}
