/*
 * Mutable, non-Serializable record of a type, a current and an old result type, and an edit flag,
 * with plain accessors and no logic tying the fields together.
 */
package com.evvilio.model.zyty;

public class ResultBean {
	/**
	 * Starts null, so unboxing getType() before setType throws NullPointerException; resultType
	 * and oldResultType start at 0 and editFlg at true.
	 */
	private Integer type;
	private Integer resultType = 0;
	private Integer oldResultType = 0;
	private boolean editFlg = true;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getResultType() {
		return resultType;
	}

	public void setResultType(Integer resultType) {
		this.resultType = resultType;
	}

	public Integer getOldResultType() {
		return oldResultType;
	}

	public void setOldResultType(Integer oldResultType) {
		this.oldResultType = oldResultType;
	}

	public boolean isEditFlg() {
		return editFlg;
	}

	public void setEditFlg(boolean editFlg) {
		this.editFlg = editFlg;
	}
}
