/*
 * Describes one menu entry as a serializable bean: an int id, display text, a color string, an int
 * weight and a base URL. Each field has a plain getter and setter.
 */
package com.evvilio.model.school;

import java.io.Serializable;

public class MenuInfoBean implements Serializable {

	private String basicUrl;

	public String getBasicUrl() {
		return basicUrl;
	}

	public void setBasicUrl(String basicUrl) {
		this.basicUrl = basicUrl;
	}

	/**
	 * The int fields default to 0 rather than null, so an unset menuId or weight cannot be told
	 * apart from an explicit 0.
	 */
	private int menuId;
	private String menuStr;
	private String menuColor;

	private int weight;

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getMenuStr() {
		return menuStr;
	}

	public void setMenuStr(String menuStr) {
		this.menuStr = menuStr;
	}

	public String getMenuColor() {
		return menuColor;
	}

	public void setMenuColor(String menuColor) {
		this.menuColor = menuColor;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
