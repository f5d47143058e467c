package com.evvilio.model.school;

/**
 * Holds one picture entry, an Integer id, a picUrl String and a mark String, each read and written
 * through a plain getter and setter with no checks.
 */
public class SchoolPicBean {
	private Integer id;
	private String picUrl;
	private String mark;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
