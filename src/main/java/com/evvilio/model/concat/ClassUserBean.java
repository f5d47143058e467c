/*
 * Holds a user entry: two Integer ids (id and cid) plus the Strings childName, role, mark, avatar,
 * pinyin and sn. Each is set and read through a plain accessor with no validation or derived
 * values, so any of them may be null. The shape is close to ClassUserDetailBean but keeps ids
 * instead of the detail strings.
 */
package com.evvilio.model.concat;

public class ClassUserBean {
	/**
	 * Both ids are boxed Integers, so a missing value stays null rather than 0, and unboxing it
	 * into an int throws NullPointerException.
	 */
	private Integer id;
	private Integer cid;
	private String childName;
	private String role;
	private String mark;
	private String avatar;
	private String pinyin;
	private String sn;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
}
