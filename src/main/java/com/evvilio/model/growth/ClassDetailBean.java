/*
 * Holds a class summary: an Integer classId, a className String and an Integer childNum count, set
 * and read through plain accessors, each of which can be null.
 */
package com.evvilio.model.growth;

public class ClassDetailBean {
	private Integer classId;
	private String className;
	private Integer childNum;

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

	public Integer getChildNum() {
		return childNum;
	}

	public void setChildNum(Integer childNum) {
		this.childNum = childNum;
	}
}
