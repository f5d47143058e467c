/*
 * Serializable record of one user's id, name, mobile, passw and avatar, each read and written
 * through a plain getter and setter with no checks or defaults.
 */
package com.evvilio.model.user;

import java.io.Serializable;

public class UserBean implements Serializable {
	/**
	 * Kept fixed so copies serialized earlier still deserialize; changing it makes them
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String mobile;
	private String passw;
	private String avatar;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassw() {
		return passw;
	}

	public void setPassw(String passw) {
		this.passw = passw;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
