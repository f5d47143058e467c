/*
 * Holds one article: an Integer id, the Strings title, mark, content and morepics, and an issue
 * Date, each set and read through plain accessors. Nothing here joins or splits the morepics
 * String or checks any field, and every property may be null.
 */
package com.evvilio.model.news;

import java.util.Date;

public class NewsBean {
	private Integer id;
	private String title;
	private String mark;
	private String content;
	private String morepics;
	/**
	 * The setter keeps the caller's Date and the getter returns that same object, so mutating it
	 * changes the stored issue time.
	 */
	private Date issueTime;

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

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMorepics() {
		return morepics;
	}

	public void setMorepics(String morepics) {
		this.morepics = morepics;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}
}
