/*
 * Response envelope whose result is a BasicPageModel extended with a list of ZytyBean; result and
 * list stay null unless filled.
 */
package com.evvilio.model.zyty;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class ZytyListModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public ZytyListInfo result;

	public static class ZytyListInfo extends BasicPageModel {
		public ArrayList<ZytyBean> list;
	}
}
