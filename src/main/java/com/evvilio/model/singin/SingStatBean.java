/*
 * Holds four Integer counters as a serializable bean (allCnt, singinCnt, qjCnt, noSingCnt), each
 * with a plain getter and setter.
 */
package com.evvilio.model.singin;

import java.io.Serializable;

public class SingStatBean implements Serializable {
	/**
	 * Each counter is boxed and may be null. Nothing here derives one count from the others, so no
	 * sum among them is guaranteed to hold.
	 */
	private Integer allCnt;
	
	private Integer singinCnt;

	public Integer getAllCnt() {
		return allCnt;
	}

	public void setAllCnt(Integer allCnt) {
		this.allCnt = allCnt;
	}

	public Integer getSinginCnt() {
		return singinCnt;
	}

	public void setSinginCnt(Integer singinCnt) {
		this.singinCnt = singinCnt;
	}
	
	private Integer qjCnt;

	public Integer getQjCnt() {
		return qjCnt;
	}

	public void setQjCnt(Integer qjCnt) {
		this.qjCnt = qjCnt;
	}
	
	private Integer noSingCnt;

	public Integer getNoSingCnt() {
		return noSingCnt;
	}

	public void setNoSingCnt(Integer noSingCnt) {
		this.noSingCnt = noSingCnt;
	}
}
