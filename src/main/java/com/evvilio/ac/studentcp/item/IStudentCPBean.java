/*
 * Gives list items a common way to hand back the StudentCPBean they display.
 */
package com.evvilio.ac.studentcp.item;

import com.evvilio.model.studentcp.StudentCPBean;

public interface IStudentCPBean {

	public StudentCPBean getStudentCPBean();
}
