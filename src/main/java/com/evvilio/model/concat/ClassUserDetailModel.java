/*
 * Carries one ClassUserDetailBean under result.userinfo with the inherited status fields.
 */
package com.evvilio.model.concat;

import com.evvilio.model.BasicDataModel;

public class ClassUserDetailModel extends BasicDataModel {
	public ClassUserDetail result;
	
	public static class ClassUserDetail  {
		public ClassUserDetailBean userinfo;
	}
	
}
