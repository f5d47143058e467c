/*
 * Holds a class reference, an Integer classId with className and gradeName Strings, through
 * unchecked accessors. Being Serializable with a pinned UID, it is written out whole by Java
 * serialization, under a version that does not shift when the field list changes.
 */
package com.evvilio.model.techer;

import java.io.Serializable;

public class TeacherClassBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer classId;
	private String className;
	private String gradeName;

	public Integer getClassId() {
		return classId;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
