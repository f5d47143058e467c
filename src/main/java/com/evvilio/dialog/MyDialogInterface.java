/*
 * Callbacks a hosting activity implements to learn which dialog button was pressed, or that a
 * dialog was cancelled.
 */
package com.evvilio.dialog;

import android.os.Bundle;

public interface MyDialogInterface {
	
	public static final int BUTTON_POSITIVE = -1;
	
	public static final int BUTTON_NEGATIVE = -2;
	
	public static final int BUTTON_NEUTRAL = -3;
	
	public void onDialogClick(int dialogId, int which, Bundle extra);
	
	public void onDialogCancel(int dialogId);

}
