/*
 * Callback that receives a date chosen in a picker, as a string.
 */
package com.evvilio.ac.picture;

public interface DateCallback {
	void dateCallback(String date);
}
