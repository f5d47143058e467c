/*
 * Holds one child's monthly totals: the child's id and name, the class id and name, the grade
 * name, and three Integer counts, singinNum, singoutNum and qjNum. No total is computed from the
 * three counts, and nothing checks that they are consistent with one another.
 */
package com.evvilio.model.singin;

public class MonthSingRecordBean {
	private Integer childId;
	private String childName;
	private Integer classId;
	private String className;
	private String gradeName;
	/**
	 * The counts are boxed, so a missing value stays null rather than 0, and unboxing it into an
	 * int throws NullPointerException.
	 */
	private Integer singinNum;
	private Integer singoutNum;
	private Integer qjNum;

	public Integer getChildId() {
		return childId;
	}

	public void setChildId(Integer childId) {
		this.childId = childId;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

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

	public Integer getSinginNum() {
		return singinNum;
	}

	public void setSinginNum(Integer singinNum) {
		this.singinNum = singinNum;
	}

	public Integer getSingoutNum() {
		return singoutNum;
	}

	public void setSingoutNum(Integer singoutNum) {
		this.singoutNum = singoutNum;
	}

	public Integer getQjNum() {
		return qjNum;
	}

	public void setQjNum(Integer qjNum) {
		this.qjNum = qjNum;
	}
}
