/*
 * Carries a list of MsgBean items and a boolean flg under result, read as result.list and
 * result.flg.
 */
package com.evvilio.model.msg;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class MsgListModel extends BasicDataModel {

	public MsgList result;
	
    public static class MsgList {
        public boolean flg;
        public ArrayList<MsgBean> list;
    }
}
