/*
 * Draws 27 labels in equal vertical slots and maps each touch to the slot under the finger. While
 * the finger is down the letter shows in the optional TextView and the optional ListView jumps to
 * the adapter's position for it, shifted past header views; lifting or cancelling hides the
 * TextView again.
 */
package com.caltavik.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caltavik.framework.util.PixelUtil;

/**
 * Column of letters beside a list: touching a letter shows it in the text view and scrolls the list to the
 * adapter's section (SectionIndexer.getPositionForSection with the letter).
 */
public class SideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextView mTextView;

	private ListView mListView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(PixelUtil.dp2Pixel(11, context));
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits half a text size below the slot centre, roughly centring each
			// glyph: with slot height 20 and text size 12, the first letter is drawn at y 16.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mTextView != null) {
				mTextView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// Example: a height of 540 gives 20px slots, so y 45 gives 45*27/540 = 2, the letter C;
		// clamping keeps drags above or below the view on A or #.
		char letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() * LETTERS.length / getHeight())))];
		if (mTextView != null) {
			mTextView.setText(String.valueOf(letter));
			mTextView.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			Adapter adapter = mListView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				// ListView wraps its adapter when it has headers or footers, so the wrapper is
				// removed to reach the SectionIndexer.
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				// The char itself is passed as the section number, so the adapter must treat its
				// argument as a letter code rather than an index into getSections.
				int position = ((SectionIndexer) adapter).getPositionForSection(letter);
				if (position >= 0) {
					// Adapter positions do not count header views, while setSelection does.
					mListView.setSelection(position + mListView.getHeaderViewsCount());
				}
			}
		}
		// Consuming every event keeps the following move events coming to this view.
		return true;
	}
}
