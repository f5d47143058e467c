/*
 * Plain data bean describing a child: id, name, avatar, student number and three further Integer
 * fields, with getters and setters only. Every numeric field is a boxed Integer, so any of them
 * may be null and must be checked before unboxing or comparing with ==.
 */
package com.evvilio.model.child;

public class ChildBean {
	private Integer id;
	private String name;
	private String avatar;
	private String studentNum;
	private Integer addFlg;
	private Integer zytyId;
	private Integer studentCPId;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public Integer getAddFlg() {
		return addFlg;
	}

	public void setAddFlg(Integer addFlg) {
		this.addFlg = addFlg;
	}

	public Integer getZytyId() {
		return zytyId;
	}

	public void setZytyId(Integer zytyId) {
		this.zytyId = zytyId;
	}

	public Integer getStudentCPId() {
		return studentCPId;
	}

	public void setStudentCPId(Integer studentCPId) {
		this.studentCPId = studentCPId;
	}
}
