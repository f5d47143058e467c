/*
 * Pairs a keyword String with a selFlg boolean that starts false and, being primitive, can never
 * be null; the boolean getter uses the JavaBeans "is" prefix.
 */
package com.evvilio.model.growth;

public class KeywordsBean {
	private String keyword;
	private boolean selFlg;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public boolean isSelFlg() {
		return selFlg;
	}

	public void setSelFlg(boolean selFlg) {
		this.selFlg = selFlg;
	}
}
