/*
 * Plain, non-Serializable record of one item: its id, issueTName, the isCommTeacher flag held as
 * an Integer, dayVal and resultInfo text, and a crtDate time, all null until set.
 */
package com.evvilio.model.zyty;

import java.util.Date;

public class ZytyBean {
	private Integer id;
	private String issueTName;
	private Integer isCommTeacher;
	private String dayVal;
	private String resultInfo;
	/**
	 * The getter returns this Date instance and the setter keeps the caller's, so mutating either
	 * one changes this bean.
	 */
	private Date crtDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIssueTName() {
		return issueTName;
	}

	public void setIssueTName(String issueTName) {
		this.issueTName = issueTName;
	}

	public Integer getIsCommTeacher() {
		return isCommTeacher;
	}

	public void setIsCommTeacher(Integer isCommTeacher) {
		this.isCommTeacher = isCommTeacher;
	}

	public String getDayVal() {
		return dayVal;
	}

	public void setDayVal(String dayVal) {
		this.dayVal = dayVal;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}
}
