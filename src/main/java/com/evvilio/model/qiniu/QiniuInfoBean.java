package com.evvilio.model.qiniu;

/**
 * Holds three Strings, a token, a domain and an uploadUrl, set and read through unchecked
 * accessors with no relation enforced between them, so any may be null.
 */
public class QiniuInfoBean {
	private String token;
	private String domain;
	private String uploadUrl;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
