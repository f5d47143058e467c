/*
 * Custom View that draws one dot per page of a MyViewPager, filled for the current page and
 * outlined for the rest, with the row centered horizontally. setViewPager registers the indicator
 * as the pager's page-change listener and copies its current item; after that onPageSelected moves
 * the filled dot. Because the pager's listener slot is taken, every pager callback is passed on to
 * the optional listener given to setOnPageChangeListener. The dot count is read from the adapter
 * at each draw, so notifyDataSetChanged only has to redraw.
 */
package com.evvilio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示：每页一个圆点，当前页实心，其余空心
 */
public class MyCirclePageIndicator extends View implements PageIndicator {
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius is 3dp; the stroke is 1dp and dot centers sit three radii apart, all scaled by
	 * display density.
	 */
	private final float mRadius;
	private MyViewPager mViewPager;
	private MyViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public MyCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2, for example, the radius is 6 px, the stroke 2 px and the centers 18 px
		// apart.
		mRadius = 3 * density;
		mPaintFill.setColor(Color.WHITE);
		mPaintStroke.setColor(Color.WHITE);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
	}

	private int getCount() {
		// Zero without a pager or adapter, so nothing is drawn before setViewPager.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height fits one dot plus its stroke and vertical padding, ceil(12 + 2) = 14 px plus
		// padding at density 2; resolveSize lets an exact or smaller limiting spec win, and width
		// takes the spec's size.
		int height = (int) Math.ceil(2 * mRadius + mPaintStroke.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float gap = 3 * mRadius;
		// Center of the first dot, chosen to center the row: width 100, 3 dots and gap 18 give
		// left 32 and centers 32, 50, 68.
		float left = (getWidth() - gap * (count - 1)) / 2f;
		// Puts the dot's top edge, including half the stroke, just under the top padding.
		float cy = getPaddingTop() + mRadius + mPaintStroke.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	public void setViewPager(MyViewPager view) {
		mViewPager = view;
		// Takes the pager's single listener slot; other code gets page events through this
		// indicator's setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(MyViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first: mViewPager is null until then and this call throws
		// NullPointerException.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(MyViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
