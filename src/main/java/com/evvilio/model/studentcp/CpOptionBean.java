/*
 * Holds three Strings, typeVal, typeText and optionText, behind plain accessors. Being
 * Serializable, all three are written out by Java serialization, and the fixed UID keeps that
 * format stable across field changes.
 */
package com.evvilio.model.studentcp;

import java.io.Serializable;

public class CpOptionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String typeVal;
	private String typeText;
	private String optionText;

	public String getTypeVal() {
		return typeVal;
	}

	public void setTypeVal(String typeVal) {
		this.typeVal = typeVal;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}

	public String getOptionText() {
		return optionText;
	}

	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}
}
