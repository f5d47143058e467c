/*
 * Holds one month's label and record count.
 */
package com.evvilio.model.growth;

public class GrowthMonthBean {
	private String monthVal;		//月份(年+月)
	private Integer recordNum;		//该月成长记录条数
	
	
	/**
	 * Never returns null; unset yields an empty string.
	 */
	public String getMonthVal() {
		return monthVal==null?"":monthVal;
	}
	public void setMonthVal(String monthVal) {
		this.monthVal = monthVal;
	}
	/**
	 * An unset count reads as 0, never null.
	 */
	public Integer getRecordNum() {
		return recordNum==null?0:recordNum;
	}
	public void setRecordNum(Integer recordNum) {
		this.recordNum = recordNum;
	}
	
}
