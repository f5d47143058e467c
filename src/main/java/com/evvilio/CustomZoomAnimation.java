package com.evvilio;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 右侧菜单缩放打开：关闭时为四分之三大小，完全打开时为原大小
 */
public abstract class CustomZoomAnimation extends CustomAnimation {
	public CustomZoomAnimation() {
		super(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Scale grows linearly with percentOpen around the canvas centre: 0 gives 0.75,
				// 0.5 gives 0.875 and 1 gives 1.0.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
	}
}
