package com.caltavik.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltavik.framework.BaseApplication;

/**
 * ImageView that loads its picture from a URL through the application's ImageFetcher.
 */
public class AsyncImageView extends ImageView {

	private int mDefaultRes;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shown now and whenever a new URL is loading.
	 */
	public void setDefaultImageResource(int res) {
		// mDefaultRes goes with every load, so it shows while each new URL loads; 0 clears the
		// picture instead.
		mDefaultRes = res;
		setImageResource(res);
	}

	public void setUrl(String url) {
		// The application must extend BaseApplication, or the cast in setUrl throws
		// ClassCastException.
		setUrl(url, false);
	}

	/**
	 * fadeIn: the picture fades in when it arrives.
	 */
	public void setUrl(String url, boolean fadeIn) {
		((BaseApplication) getContext().getApplicationContext()).getImageFetcher().load(url, this, 0, fadeIn, mDefaultRes);
	}
}
