/*
 * Robolectric test that the framework ViewPager turns a page on a swipe even when its pages are
 * bare Views with no touch handling of their own. A two-page adapter adds empty Views, the pager
 * is measured and laid out at 400 by 400 inside a FrameLayout, and a synthetic drag is dispatched
 * through that parent.
 */
package com.caltavik.framework;

import static org.junit.Assert.*;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltavik.framework.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void swipeOnAnEmptyPageTurnsIt() {
		ViewPager pager = new ViewPager(mApp, null);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(mApp);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		FrameLayout parent = new FrameLayout(mApp);
		parent.addView(pager);
		// Measured and laid out first so the pager has a 400 px page width to judge the drag
		// against.
		parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 400, 400);
		// Each row is {action, x}: a leftward drag at y 200 from 350 to 50, 300 px in all, with
		// events 20 ms apart.
		int[][] steps = {{MotionEvent.ACTION_DOWN, 350}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 50}};
		for (int i = 0; i < steps.length; i++)
			parent.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, steps[i][0], steps[i][1], 200, 0));
		// A leftward drag brings the next page, so item 1 is expected.
		assertEquals(1, pager.getCurrentItem());
	}
}
