/*
 * Carries a page of SingRecordBean items. The nested holder extends BasicPageModel and adds the
 * list at result.list.
 */
package com.evvilio.model.singin;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class SingRecordListModel extends BasicDataModel {

	public SingRecordListInfo result;
	
    public static class SingRecordListInfo extends BasicPageModel {
        public ArrayList<SingRecordBean> list;
    }

}
