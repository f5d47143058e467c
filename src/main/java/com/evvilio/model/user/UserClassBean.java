/*
 * Serializable record pairing one class, given by classid, className and gradeName, with one
 * child, given by childId and childName; every field starts null and changes only through its
 * setter.
 */
package com.evvilio.model.user;

import java.io.Serializable;

public class UserClassBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Spelled classid, unlike childId, so its accessors are getClassid and setClassid.
	 */
	private Integer classid;
	private String className;
	private String gradeName;
	private Integer childId;
	private String childName;

	public Integer getClassid() {
		return classid;
	}

	public void setClassid(Integer classid) {
		this.classid = classid;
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
}
