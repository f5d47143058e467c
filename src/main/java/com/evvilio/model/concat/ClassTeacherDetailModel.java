/*
 * Carries one ClassTeacherDetailBean under result.teacherinfo with the inherited status fields.
 */
package com.evvilio.model.concat;

import com.evvilio.model.BasicDataModel;

public class ClassTeacherDetailModel extends BasicDataModel {
	public ClassTeacherDetail result;
	
	public static class ClassTeacherDetail {
		public ClassTeacherDetailBean teacherinfo;
	}
	
}
