package com.evvilio.model.studentcp;

import java.util.Date;

/**
 * Holds one record: an Integer id, the childName and issueTName Strings, an Integer isCommTeacher,
 * the monthVal and resultInfo Strings, and a creation Date. The accessors store and return values
 * unchanged. MonthVal is kept as text, so this class neither parses it nor checks that it is a
 * real month.
 */
public class StudentCPBean {
	private Integer id;
	private String childName;
	private String issueTName;
	/**
	 * IsCommTeacher is an Integer, not a boolean, so any integer or null is accepted.
	 */
	private Integer isCommTeacher;
	private String monthVal;
	/**
	 * The result content is one String; nothing here breaks it into CPResultBean entries.
	 */
	private String resultInfo;
	/**
	 * The Date is kept by reference, so changes made through the getter change this bean.
	 */
	private Date crtDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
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

	public String getMonthVal() {
		return monthVal;
	}

	public void setMonthVal(String monthVal) {
		this.monthVal = monthVal;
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
