/*
 * Holds one reply: an Integer id, the content String, an issue Date, and the issuer's name and
 * avatar Strings. Unlike SchoolDynamicBean it has no picture, count or top fields, and it is not
 * Serializable. The accessors do no checks.
 */
package com.evvilio.model.schooldynamic;

import java.util.Date;

public class SchoolDynamicBackBean {
	private Integer id;
	private String content;
	/**
	 * The Date is shared by reference, so changing the returned object changes this bean.
	 */
	private Date issueTime;
	private String issueName;
	private String issueAvatar;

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
}
