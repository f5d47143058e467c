/*
 * Pairs one SingRecordBean with a mobile string under result, read as result.singrecord and
 * result.mobile.
 */
package com.evvilio.model.singin;

import com.evvilio.model.BasicDataModel;

public class SingRecordModel extends BasicDataModel {

	public SingRecordInfo result;
	
    public static class SingRecordInfo {
        public SingRecordBean singrecord;
        public String mobile;
    }

}
