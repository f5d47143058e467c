/*
 * Holds one feedback entry: an Integer id and teacherId, the text content, a morepicurl String, an
 * issue Date, and the Strings teacherName, teacherAvatar, childrenName, childrenAvatar and role.
 * The getters and setters have no logic of their own, so a caller can fill the teacher fields, the
 * children fields or both. Because the class is Serializable, every non-transient field, the Date
 * included, is written out with the object.
 */
package com.evvilio.model.dynamic;

import java.io.Serializable;
import java.util.Date;

public class DynamicBackBean implements Serializable {
	/**
	 * Pinning the UID at 1 keeps Java serialization from computing one from the class shape, so
	 * adding or removing a field does not by itself make older serialized copies fail the version
	 * check with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String content;
	/**
	 * Several picture references, if there are several, all share this one String; this class does
	 * no splitting.
	 */
	private String morepicurl;
	/**
	 * The Date is stored and returned by reference, not copied, so a caller that changes the
	 * returned object also changes this bean.
	 */
	private Date issueTime;
	private Integer teacherId;
	private String teacherName;
	private String teacherAvatar;
	private String childrenName;
	private String childrenAvatar;
	private String role;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMorepicurl() {
		return morepicurl;
	}

	public void setMorepicurl(String morepicurl) {
		this.morepicurl = morepicurl;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}

	public Integer getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Integer teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherAvatar() {
		return teacherAvatar;
	}

	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}

	public String getChildrenName() {
		return childrenName;
	}

	public void setChildrenName(String childrenName) {
		this.childrenName = childrenName;
	}

	public String getChildrenAvatar() {
		return childrenAvatar;
	}

	public void setChildrenAvatar(String childrenAvatar) {
		this.childrenAvatar = childrenAvatar;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
