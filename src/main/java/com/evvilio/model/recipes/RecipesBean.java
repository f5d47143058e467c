/*
 * Holds one recipe entry: an Integer id, the Strings title, content and picUrl, and an issue Date.
 * The accessors store and return values unchanged. As a Serializable class, it is written out in
 * full, Date included, by Java serialization.
 */
package com.evvilio.model.recipes;

import java.io.Serializable;
import java.util.Date;

public class RecipesBean implements Serializable {
	/**
	 * The fixed UID stops Java serialization from deriving a new one when fields change, which
	 * would otherwise reject older copies.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String title;
	private String content;
	private String picUrl;
	/**
	 * Stored by reference; changes to the returned Date show up in this bean.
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}
}
