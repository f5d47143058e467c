/*
 * Activity base whose onCreate turns off sliding-menu touch on the content layer after the
 * parent's setup.
 */
package com.evvilio;

import android.os.Bundle;

public abstract class MyNoSlidingCommActivity extends MyCommActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 2: 关闭上层滑动
		getSlidingMenu().setTouchModeAbove(2);
		
	}
}
