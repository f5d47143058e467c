/*
 * Wraps one SingStatBean, read as result.singstat.
 */
package com.evvilio.model.singin;

import com.evvilio.model.BasicDataModel;

public class SingStatModel extends BasicDataModel {
	public SingStatInfo result;
	
    public static class SingStatInfo {
    	public SingStatBean singstat;
    }

}
