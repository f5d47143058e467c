// Stand-in for aphid-mobile's com.aphidmobile.flip.FlipViewController: shows one page of its
// Adapter at a time; dragging up moves to the next page, dragging down to the previous one.
package com.aphidmobile.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {
	private Adapter mAdapter;
	private int mIndex;
	private float mDownY;
	private final int mSlop;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mIndex);
		}

		@Override
		public void onInvalidated() {
			setSelection(mIndex);
		}
	};

	public FlipViewController(Context context) {
		this(context, null);
	}

	public FlipViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		removeAllViews();
		setSelection(0);
	}

	public int getSelectedItemPosition() {
		return mIndex;
	}

	/** Shows the page at position, kept within the adapter's pages. */
	public void setSelection(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		if (count == 0) {
			mIndex = 0;
			return;
		}
		mIndex = Math.max(0, Math.min(position, count - 1));
		addView(mAdapter.getView(mIndex, old, this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > mSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A drag past the touch slop turns exactly one page at the finger's release, with no
			// animation; the library's controller draws its flips with OpenGL.
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) > mSlop) {
				setSelection(mIndex + (dy < 0 ? 1 : -1));
			}
		}
		return true;
	}
}
