/*
 * Carries the same id, name, mark and avatar properties as ClassTeacherBean, plus a birthday Date
 * and the Strings courses, returnstr, num and salt. Every property goes through an unchecked
 * getter and setter pair. No field is derived from another, and nothing here enforces that any of
 * them is present, so every one of them can be null until it is set.
 */
package com.evvilio.model.concat;

import java.util.Date;

public class ClassTeacherDetailBean {
	/**
	 * The id is a boxed Integer, so an unset id reads as null and unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer id;
	private String name;
	private String mark;
	private String avatar;
	/**
	 * The setter keeps the caller's Date object and the getter hands back that same object, so
	 * mutating the returned Date also changes this bean's birthday.
	 */
	private Date birthday;
	/**
	 * Courses is one String, not a collection; any splitting into separate entries is left to
	 * whoever reads it.
	 */
	private String courses;
	private String returnstr;
	private String num;
	private String salt;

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

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getCourses() {
		return courses;
	}

	public void setCourses(String courses) {
		this.courses = courses;
	}

	public String getReturnstr() {
		return returnstr;
	}

	public void setReturnstr(String returnstr) {
		this.returnstr = returnstr;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}
}
