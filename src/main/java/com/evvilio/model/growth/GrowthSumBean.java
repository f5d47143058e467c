/*
 * Holds one child's growth-record summary for a month; every getter except getLastRecordTime maps
 * null to 0 or an empty string, so callers can display values without null checks.
 */
package com.evvilio.model.growth;

import java.util.Date;

public class GrowthSumBean {
	private Integer childId;				//小孩ID
	/**
	 * Starts as an empty string, and the getter also covers a later set to null.
	 */
	private String childName = "";			//小孩姓名
	private String childAvatar = "";		//小孩头像
	private Integer recordNum;				//该小孩本月成长记录条数
	private Date lastRecordTime;			//该小孩最近一条成长记录时间（发布或最后修改时间）
	
	public Integer getChildId() {
		// An unset id reads as 0, so 0 cannot be told apart from a missing id.
		return childId==null?0:childId;
	}
	public void setChildId(Integer childId) {
		this.childId = childId;
	}
	public String getChildName() {
		return childName==null?"":childName;
	}
	public void setChildName(String childName) {
		this.childName = childName;
	}
	public String getChildAvatar() {
		return childAvatar==null?"":childAvatar;
	}
	public void setChildAvatar(String childAvatar) {
		this.childAvatar = childAvatar;
	}
	public Integer getRecordNum() {
		return recordNum==null?0:recordNum;
	}
	public void setRecordNum(Integer recordNum) {
		this.recordNum = recordNum;
	}
	/**
	 * Can return null, and returns the stored Date object itself, not a copy.
	 */
	public Date getLastRecordTime() {
		return lastRecordTime;
	}
	public void setLastRecordTime(Date lastRecordTime) {
		this.lastRecordTime = lastRecordTime;
	}
	
	
}
