// Stand-in for SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (jfeinstein10): a
// FrameLayout holding a behind view (the menu) and an above view (the content) that shows one of
// them. The settings callers make are kept; the behind canvas transformer is applied when the menu
// is drawn (percent open 1 while shown).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View mMenu, mContent;
	private boolean mMenuShowing;
	private int mMode = LEFT, mTouchModeAbove, mShadowRes;
	private float mBehindScrollScale;
	private CanvasTransformer mTransformer;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		addView(view, 0);
		show(mMenuShowing);
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(view);
		show(mMenuShowing);
	}

	public void showMenu() {
		show(true);
	}

	public void showContent() {
		show(false);
	}

	public void toggle() {
		show(!mMenuShowing);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * Only one of menu and content is visible, switched at once; SlidingMenu slides the content
	 * aside and keeps an edge of it in view.
	 */
	private void show(boolean menu) {
		mMenuShowing = menu;
		if (mMenu != null) {
			mMenu.setVisibility(menu ? VISIBLE : GONE);
		}
		if (mContent != null) {
			mContent.setVisibility(menu ? GONE : VISIBLE);
		}
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowDrawable(int resId) {
		mShadowRes = resId;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mMenu || mTransformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		int count = canvas.save();
		mTransformer.transformCanvas(canvas, mMenuShowing ? 1 : 0);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return more;
	}
}
