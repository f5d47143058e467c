/*
 * Holds one post: an Integer id, the content and morepicurl Strings, an issue Date, the issuer's
 * name and avatar, and Integer backCnt, shareCnt and istop values. The accessors store values
 * unchanged and compute nothing, so the counts are only as current as whoever last set them. Being
 * Serializable, the full record is written out together.
 */
package com.evvilio.model.schooldynamic;

import java.io.Serializable;
import java.util.Date;

public class SchoolDynamicBean implements Serializable {
	/**
	 * A pinned UID keeps the Java serialization version check from failing just because the field
	 * list changed.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String content;
	private String morepicurl;
	private Date issueTime;
	private String issueName;
	private String issueAvatar;
	/**
	 * The counts are boxed Integers, so an absent count is null rather than 0, and unboxing it
	 * into an int throws NullPointerException.
	 */
	private Integer backCnt;
	private Integer shareCnt;
	/**
	 * Istop is an Integer, not a boolean, so any integer or null can be stored; this class does
	 * not limit it to particular values.
	 */
	private Integer istop;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMorepicurl() {
		return morepicurl;
	}

	public void setMorepicurl(String morepicurl) {
		this.morepicurl = morepicurl;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}

	public String getIssueName() {
		return issueName;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public String getIssueAvatar() {
		return issueAvatar;
	}

	public void setIssueAvatar(String issueAvatar) {
		this.issueAvatar = issueAvatar;
	}

	public Integer getBackCnt() {
		return backCnt;
	}

	public void setBackCnt(Integer backCnt) {
		this.backCnt = backCnt;
	}

	public Integer getShareCnt() {
		return shareCnt;
	}

	public void setShareCnt(Integer shareCnt) {
		this.shareCnt = shareCnt;
	}

	public Integer getIstop() {
		return istop;
	}

	public void setIstop(Integer istop) {
		this.istop = istop;
	}
}
