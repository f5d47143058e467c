/*
 * Holds one entry with text content, a picture URL, a video URL and thumbnail URL, the video's
 * duration and size, a themesId and keywords String, the issuing teacher's id, name and avatar,
 * and an issue Date. The accessors store and return values unchanged. Mixing primitive and boxed
 * types means some fields can be null while others fall back to 0. Since the class is
 * Serializable, every field travels with the object.
 */
package com.evvilio.model.growth;

import java.io.Serializable;
import java.util.Date;

public class GrowthDetailBean implements Serializable {
	/**
	 * A fixed UID keeps serialized copies compatible across field changes, since Java
	 * serialization otherwise derives the UID from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String content;
	private String picUrl;
	private String videoUrl;
	private String videoThumbUrl;
	/**
	 * Duration and size are primitive ints: they read 0 when never set, cannot be null, and cannot
	 * hold anything above 2147483647, unlike the boxed Integer ids.
	 */
	private int videoDuration;
	private int videoSize;
	/**
	 * ThemesId is a String rather than an Integer, so it can hold several ids or non-numeric text;
	 * no format is checked here.
	 */
	private String themesId;
	private String keywords;
	private Integer issueTId;
	private String issueTName;
	private String issueTAvatar;
	/**
	 * Stored and returned by reference; changing the returned Date changes this bean's value.
	 */
	private Date issueTime;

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoThumbUrl() {
		return videoThumbUrl;
	}

	public void setVideoThumbUrl(String videoThumbUrl) {
		this.videoThumbUrl = videoThumbUrl;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(int videoSize) {
		this.videoSize = videoSize;
	}

	public String getThemesId() {
		return themesId;
	}

	public void setThemesId(String themesId) {
		this.themesId = themesId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public Integer getIssueTId() {
		return issueTId;
	}

	public void setIssueTId(Integer issueTId) {
		this.issueTId = issueTId;
	}

	public String getIssueTName() {
		return issueTName;
	}

	public void setIssueTName(String issueTName) {
		this.issueTName = issueTName;
	}

	public String getIssueTAvatar() {
		return issueTAvatar;
	}

	public void setIssueTAvatar(String issueTAvatar) {
		this.issueTAvatar = issueTAvatar;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}
}
