/*
 * Carries one HomeworkBean under result.homework with the inherited status fields.
 */
package com.evvilio.model.homework;

import com.evvilio.model.BasicDataModel;

public class HomeworkModel extends BasicDataModel {
	public HomeworkInfo result;
	
	public static class HomeworkInfo {
		public HomeworkBean homework;
	}
	
}
