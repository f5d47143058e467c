/*
 * Holds one child's record for one day: the child's id, name and studentNum, the class id and
 * name, the grade name, a dayval Date, an Integer type, the singinTime and singoutTime Strings,
 * Integer inType and outType codes, and the reason and status Strings. The accessors store values
 * without checks or cross-field rules, so a record may carry an in time with no out time, or
 * neither. As a Serializable class, every field travels together.
 */
package com.evvilio.model.singin;

import java.io.Serializable;
import java.util.Date;

public class SingRecordBean implements Serializable {
	/**
	 * The fixed UID keeps Java serialization from rejecting older copies when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;
	private Integer childId;
	private String childName;
	private String studentNum;
	private Integer classId;
	private String className;
	private String gradeName;
	/**
	 * Dayval is stored and returned by reference, so mutating the returned Date changes this
	 * record.
	 */
	private Date dayval;
	/**
	 * Type, inType and outType are boxed Integer codes; this class does not restrict their values,
	 * and any of them may be null.
	 */
	private Integer type;
	/**
	 * Both times are plain Strings, unlike dayval, so no parsing or ordering check happens here.
	 */
	private String singinTime;
	private String singoutTime;
	private Integer inType;
	private Integer outType;
	private String reason;
	private String status;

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

	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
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

	public Date getDayval() {
		return dayval;
	}

	public void setDayval(Date dayval) {
		this.dayval = dayval;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getSinginTime() {
		return singinTime;
	}

	public void setSinginTime(String singinTime) {
		this.singinTime = singinTime;
	}

	public String getSingoutTime() {
		return singoutTime;
	}

	public void setSingoutTime(String singoutTime) {
		this.singoutTime = singoutTime;
	}

	public Integer getInType() {
		return inType;
	}

	public void setInType(Integer inType) {
		this.inType = inType;
	}

	public Integer getOutType() {
		return outType;
	}

	public void setOutType(Integer outType) {
		this.outType = outType;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
