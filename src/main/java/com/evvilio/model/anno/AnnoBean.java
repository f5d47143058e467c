/*
 * Plain data bean holding text content, a picture URL, a creation Date and an istop flag, with
 * getters and setters only.
 */
package com.evvilio.model.anno;

import java.util.Date;

public class AnnoBean {
	private String content;
	private String picurl;
	private Date crtDate;
	/**
	 * Boxed, so it is null when unset and needs a check before unboxing.
	 */
	private Integer istop;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}

	public Integer getIstop() {
		return istop;
	}

	public void setIstop(Integer istop) {
		this.istop = istop;
	}
}
