/*
 * Carries a list of MsgDetailBean items inside a nested holder, so callers read it as result.list.
 */
package com.evvilio.model.msg;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class MsgDetailListModel extends BasicDataModel {

	public MsgDetailList result;
	
    public static class MsgDetailList {
    	public ArrayList<MsgDetailBean> list;
    }
}
