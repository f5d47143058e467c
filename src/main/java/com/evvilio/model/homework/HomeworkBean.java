/*
 * Holds one assignment: an Integer id and the Strings title, content, courseName, endTime,
 * classNameStr and picUrl, plus a creation Date. The accessors perform no parsing or checks.
 * Because it is Serializable, the whole record, including the Date, is written out together.
 */
package com.evvilio.model.homework;

import java.io.Serializable;
import java.util.Date;

public class HomeworkBean implements Serializable {
	/**
	 * The UID is fixed at 1 so that Java serialization does not recompute it when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String title;
	private String content;
	private String courseName;
	/**
	 * EndTime is kept as text, unlike crtdate, so nothing here parses it or compares it with a
	 * time; callers must interpret the format themselves.
	 */
	private String endTime;
	/**
	 * Class names sit in one String, so several classes, if present, are joined however the
	 * producer chose.
	 */
	private String classNameStr;
	private String picUrl;
	/**
	 * The Date is kept by reference, so a caller that mutates the returned object changes this
	 * bean's value.
	 */
	private Date crtdate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getClassNameStr() {
		return classNameStr;
	}

	public void setClassNameStr(String classNameStr) {
		this.classNameStr = classNameStr;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Date getCrtdate() {
		return crtdate;
	}

	public void setCrtdate(Date crtdate) {
		this.crtdate = crtdate;
	}
}
