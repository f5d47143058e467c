/*
 * Holds one dynamic entry as private fields behind plain getters and setters: content, pictures,
 * issuing teacher, the issueChild fields, term, role and counters. Every getter returns its field
 * unchanged, so anything unset comes back as null, unlike GrowthSumBean and GrowthMonthBean, whose
 * getters substitute 0 or an empty string. Several multi-value fields are single strings that
 * callers split themselves.
 */
package com.evvilio.model.dynamic;

import java.io.Serializable;
import java.util.Date;

public class DynamicBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String content;	//动态内容
	private Integer id;		//动态主表ID
	private Integer schoolId;//所属学校id
	private Integer issueTeacherId;//发布该动态的老师id
	private String issueTeacherName;//发布动态老师名称
	/**
	 * Kept as one raw string; no getter here splits it, so callers split on commas themselves.
	 */
	private String issueChildId; //逗号分隔的家长id
	private String issueChildName;//逗号分隔的家长name
	private Date issueTime;//动态发布时间
	/**
	 * These three counters are boxed Integer, so they stay null until set rather than 0.
	 */
	private Integer shareCnt;
	private Integer backCnt;
	private Integer istop;
	/**
	 * All URLs come back joined in one string from getMorepicurl.
	 */
	private String morepicurl;		//一个动态可以有多个图片，图片之间有逗号分隔。
	private Integer issueMId;		//学期id
	private String issueMName;		//学期name
	private String role;			//当前登录用户的角色
	private String issueTeacherAvatar;//发布动态老师头像
	private String issueChildAvatar;//逗号分隔的家长头像
	
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}
	public Integer getIssueTeacherId() {
		return issueTeacherId;
	}
	public void setIssueTeacherId(Integer issueTeacherId) {
		this.issueTeacherId = issueTeacherId;
	}
	public String getIssueTeacherName() {
		return issueTeacherName;
	}
	public void setIssueTeacherName(String issueTeacherName) {
		this.issueTeacherName = issueTeacherName;
	}
	public String getIssueChildId() {
		return issueChildId;
	}
	public void setIssueChildId(String issueChildId) {
		this.issueChildId = issueChildId;
	}
	public String getIssueChildName() {
		return issueChildName;
	}
	public void setIssueChildName(String issueChildName) {
		this.issueChildName = issueChildName;
	}
	/**
	 * Returns the stored Date object itself, so a caller changing it changes this bean too.
	 */
	public Date getIssueTime() {
		return issueTime;
	}
	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}
	public Integer getShareCnt() {
		return shareCnt;
	}
	public void setShareCnt(Integer shareCnt) {
		this.shareCnt = shareCnt;
	}
	public Integer getBackCnt() {
		return backCnt;
	}
	public void setBackCnt(Integer backCnt) {
		this.backCnt = backCnt;
	}
	/**
	 * Returns the raw Integer; it may be null, so unboxing it to int can throw.
	 */
	public Integer getIstop() {
		return istop;
	}
	public void setIstop(Integer istop) {
		this.istop = istop;
	}
	public String getMorepicurl() {
		return morepicurl;
	}
	public void setMorepicurl(String morepicurl) {
		this.morepicurl = morepicurl;
	}
	public Integer getIssueMId() {
		return issueMId;
	}
	public void setIssueMId(Integer issueMId) {
		this.issueMId = issueMId;
	}
	public String getIssueMName() {
		return issueMName;
	}
	public void setIssueMName(String issueMName) {
		this.issueMName = issueMName;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getIssueTeacherAvatar() {
		return issueTeacherAvatar;
	}
	public void setIssueTeacherAvatar(String issueTeacherAvatar) {
		this.issueTeacherAvatar = issueTeacherAvatar;
	}
	/**
	 * Returns the raw comma-joined avatar string, or null if never set.
	 */
	public String getIssueChildAvatar() {
		return issueChildAvatar;
	}
	public void setIssueChildAvatar(String issueChildAvatar) {
		this.issueChildAvatar = issueChildAvatar;
	}
	
	
	
}
