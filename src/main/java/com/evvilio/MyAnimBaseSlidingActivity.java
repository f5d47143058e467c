/*
 * Makes the sliding menu's behind view rise from below as it opens. onCreate installs a canvas
 * transformer that shifts that view down by the unopened share of its height, using the cubic
 * easing defined below.
 */
package com.evvilio;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.animation.Interpolator;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MyAnimBaseSlidingActivity extends MyBaseSlidingActivity {

	private SlidingMenu.CanvasTransformer mTransformer;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTransformer = new SlidingMenu.CanvasTransformer() {
		@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.translate(0, canvas.getHeight() * (1-interp.getInterpolation(percentOpen)));
			}
		};
		SlidingMenu sm = getSlidingMenu();
		setSlidingActionBarEnabled(true);
		sm.setBehindScrollScale(0.0f);
		sm.setBehindCanvasTransformer(mTransformer);
	}

	private static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Cubic ease-out. At percentOpen 0.5, t becomes -0.5 and the result is 0.875, so the
			// menu canvas is still shifted down by 12.5% of its height.
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};
}
