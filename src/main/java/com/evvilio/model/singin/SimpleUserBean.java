/*
 * Holds a single mobile String behind a plain getter and setter.
 */
package com.evvilio.model.singin;

public class SimpleUserBean {
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
