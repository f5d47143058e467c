/*
 * Callback that receives a gender code chosen in a dialog.
 */
package com.evvilio.ac.picture;

public interface GenderCallback {
	/**
	 * 0 女; 1 男
	 */
	void genderCallback(Integer gender);
}
