/*
 * Holds three Strings, an hxId, a name and an avatar, each set and read through a plain accessor
 * with no checks, so any of them may be null.
 */
package com.evvilio.model.hx;

public class HxInfoBean {
	private String hxId;
	private String name;
	private String avatar;

	public String getHxId() {
		return hxId;
	}

	public void setHxId(String hxId) {
		this.hxId = hxId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
