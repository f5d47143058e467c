package com.evvilio.ui;

/**
 * Indicator that follows a MyViewPager; it receives page-change events itself and can forward them
 * to another listener.
 */
public interface PageIndicator extends MyViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager
	 * 
	 * @param view
	 */
	void setViewPager(MyViewPager view);

	/**
	 * Bind the indicator to a ViewPager
	 * 
	 * @param view
	 * @param initialPosition
	 *            the initial position of view pager
	 */
	void setViewPager(MyViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen - e.g., default start page.
	 * </p>
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(MyViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();
}
