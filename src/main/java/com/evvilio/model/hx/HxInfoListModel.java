/*
 * Carries a list of HxInfoBean entries under result.list with the inherited status fields.
 */
package com.evvilio.model.hx;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class HxInfoListModel extends BasicDataModel {
	public HxInfoList result;

	public static class HxInfoList {
		public ArrayList<HxInfoBean> list;
	}
}
