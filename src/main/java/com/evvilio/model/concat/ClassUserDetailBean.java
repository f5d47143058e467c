/*
 * Mutable holder with only String properties: name, childName, role, mark, avatar, returnstr, num
 * and salt. Unlike ClassUserBean it has no id, and it shares its returnstr, num and salt fields
 * with ClassTeacherDetailBean. Every accessor simply stores or returns its field without checks,
 * so an unset property reads as null.
 */
package com.evvilio.model.concat;

public class ClassUserDetailBean {
	private String name;
	private String childName;
	private String role;
	private String mark;
	private String avatar;
	private String returnstr;
	private String num;
	private String salt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
