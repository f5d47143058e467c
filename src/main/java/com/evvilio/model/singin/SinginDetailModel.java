/*
 * Pairs one SingRecordBean with a list of SimpleUserBean under result, read as result.singrecord
 * and result.parentlist.
 */
package com.evvilio.model.singin;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class SinginDetailModel extends BasicDataModel {

	public SinginDetailInfo result;
	
    public static class SinginDetailInfo {
        public SingRecordBean singrecord;
        public ArrayList<SimpleUserBean> parentlist;
    }

}
