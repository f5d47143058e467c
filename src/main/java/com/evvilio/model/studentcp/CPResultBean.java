/*
 * Forms a tree of result entries: each bean holds an int level and type, the typestr, optionText,
 * thridSelVal, comment, picUrl and localPicUrl Strings, and the editFlg and changeFlg booleans,
 * plus a list of child CPResultBean entries. Because the class and ArrayList are both
 * Serializable, serializing one bean writes its whole subtree with it. The getters and setters add
 * no logic.
 */
package com.evvilio.model.studentcp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CPResultBean implements Serializable {
	/**
	 * Pinning the UID means Java serialization will not reject older copies just because the field
	 * list changed.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Level and type are primitive ints, so a bean that was never assigned them reads 0 for both.
	 */
	private int level;
	private int type;
	private String typestr;
	private String optionText;
	private String thridSelVal;
	private String comment;
	private String picUrl;
	private String localPicUrl;
	/**
	 * Both flags are primitive booleans that start false and can never be null.
	 */
	private boolean editFlg;
	private boolean changeFlg;
	/**
	 * Starts empty: the level views fill a new bean's children in place.
	 */
	private List<CPResultBean> subResultList = new ArrayList<CPResultBean>();

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypestr() {
		return typestr;
	}

	public void setTypestr(String typestr) {
		this.typestr = typestr;
	}

	public String getOptionText() {
		return optionText;
	}

	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}

	public String getThridSelVal() {
		return thridSelVal;
	}

	public void setThridSelVal(String thridSelVal) {
		this.thridSelVal = thridSelVal;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLocalPicUrl() {
		return localPicUrl;
	}

	public void setLocalPicUrl(String localPicUrl) {
		this.localPicUrl = localPicUrl;
	}

	public boolean isEditFlg() {
		return editFlg;
	}

	public void setEditFlg(boolean editFlg) {
		this.editFlg = editFlg;
	}

	public boolean isChangeFlg() {
		return changeFlg;
	}

	public void setChangeFlg(boolean changeFlg) {
		this.changeFlg = changeFlg;
	}

	/**
	 * Returns the live list, not a copy, so items added to the result become this bean's children
	 * directly.
	 */
	public List<CPResultBean> getSubResultList() {
		return subResultList;
	}

	/**
	 * Replaces the whole list by reference; passing null makes a later getSubResultList return
	 * null.
	 */
	public void setSubResultList(List<CPResultBean> subResultList) {
		this.subResultList = subResultList;
	}
}
