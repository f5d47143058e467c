/*
 * Holds four mutable properties, an Integer id and String name, mark and avatar, each read and
 * written through a plain getter and setter with no checks. Any of them may be null, and the
 * setters store what they are given without copying or validating it.
 */
package com.evvilio.model.concat;

public class ClassTeacherBean {
	private Integer id;
	private String name;
	private String mark;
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
}
