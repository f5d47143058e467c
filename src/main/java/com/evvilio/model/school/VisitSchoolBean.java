/*
 * Holds one visitable school as a serializable bean: identifiers, a name, an icon URL, three menu
 * strings, a visitMenuInfo string, and left and right lists of MenuInfoBean. Every field is
 * reached only through its getter and setter. Nothing here derives the lists from the strings or
 * keeps the two in step, so each must be set on its own.
 */
package com.evvilio.model.school;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitSchoolBean implements Serializable {

	private String idnum;
	private String mark;
	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	/**
	 * Boxed id is null until set; unboxing it then throws.
	 */
	private Integer id;

	private String name;

	/**
	 * These three strings are stored as given; no code here parses them into MenuInfoBean entries.
	 */
	private String menuinfo;

	private String menuinfostr;

	private String menuinfocolor;

	private String iconUrl;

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

	public String getMenuinfo() {
		return menuinfo;
	}

	public void setMenuinfo(String menuinfo) {
		this.menuinfo = menuinfo;
	}

	public String getMenuinfostr() {
		return menuinfostr;
	}

	public void setMenuinfostr(String menuinfostr) {
		this.menuinfostr = menuinfostr;
	}

	public String getMenuinfocolor() {
		return menuinfocolor;
	}

	public void setMenuinfocolor(String menuinfocolor) {
		this.menuinfocolor = menuinfocolor;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Both menu lists start as empty ArrayLists, so their getters return non-null unless a setter
	 * stores null. Each getter returns the live list, so adding to the result changes this bean.
	 */
	private List<MenuInfoBean> leftMenuList = new ArrayList<MenuInfoBean>();
	public List<MenuInfoBean> getLeftMenuList() {
		return leftMenuList;
	}

	/**
	 * Stores the caller's list itself, not a copy. Later changes the caller makes to that list
	 * show through here, and the same holds for setRightMenuList.
	 */
	public void setLeftMenuList(List<MenuInfoBean> leftMenuList) {
		this.leftMenuList = leftMenuList;
	}

	public List<MenuInfoBean> getRightMenuList() {
		return rightMenuList;
	}

	public void setRightMenuList(List<MenuInfoBean> rightMenuList) {
		this.rightMenuList = rightMenuList;
	}

	private List<MenuInfoBean> rightMenuList = new ArrayList<MenuInfoBean>();

	public String getVisitMenuInfo() {
		return visitMenuInfo;
	}

	public void setVisitMenuInfo(String visitMenuInfo) {
		this.visitMenuInfo = visitMenuInfo;
	}

	private String visitMenuInfo;

}
