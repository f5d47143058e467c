package com.evvilio.model.school;

/**
 * Holds a profile record: an Integer id and the Strings name, iconUrl, content, address and tel.
 * Each accessor stores or returns its field without validation. The tel is kept as text, so its
 * formatting is whatever the producer supplied.
 */
public class SchoolInfoBean {
	private Integer id;
	private String name;
	private String iconUrl;
	private String content;
	private String address;
	private String tel;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
