/*
 * Holds one person's profile: an Integer id, the name, mobile, passw, avatar and mark Strings, an
 * Integer gender, a birthday Date and an Integer isComm. The accessors copy values in and out with
 * no checks or derived values. Because the class is Serializable with a fixed UID, every field is
 * written out together under a version that stays the same when fields change.
 */
package com.evvilio.model.techer;

import java.io.Serializable;
import java.util.Date;

public class TeacherBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String mobile;
	private String passw;
	private String avatar;
	/**
	 * Gender and isComm are boxed Integers; this class puts no limit on their values, and either
	 * may be null.
	 */
	private Integer gender;
	/**
	 * The birthday Date is shared by reference, so mutating the returned object changes this bean.
	 */
	private Date birthday;
	private String mark;
	private Integer isComm;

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

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public Integer getIsComm() {
		return isComm;
	}

	public void setIsComm(Integer isComm) {
		this.isComm = isComm;
	}
}
