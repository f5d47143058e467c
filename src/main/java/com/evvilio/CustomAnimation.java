package com.evvilio;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class CustomAnimation extends MyCommActivity {
	private SlidingMenu.CanvasTransformer mTransformer;
	public CustomAnimation(SlidingMenu.CanvasTransformer transformer){
		mTransformer = transformer;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowDrawable(R.drawable.shadowright);
		setSlidingActionBarEnabled(false);
		sm.setBehindScrollScale(1.0f);
		sm.setBehindCanvasTransformer(mTransformer);
	}
}
