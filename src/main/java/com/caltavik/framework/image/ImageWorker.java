package com.caltavik.framework.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures into ImageViews: from the memory cache at once, else in the background (processBitmap), then set on
 * the main thread if the view still wants that picture.
 */
public abstract class ImageWorker {

	/**
	 * Diameter in pixels of the round pictures of loadCircleImage.
	 */
	public static int defualtWidth = 100;

	/**
	 * Set by addImageCache, which must run before any load; load uses it without a check.
	 */
	protected ImageCache mImageCache;

	private boolean mFadeIn = true;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Newest key each view waits for. Weak keys let views that are gone be collected with their
	 * entries. Touched only in load and in posts to the main looper, so load must be called on the
	 * main thread.
	 */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

	public void addImageCache(ImageCache.ImageCacheParams params) {
		mImageCache = new ImageCache(params);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	public void loadImage(String url, ImageView imageView) {
		load(url, imageView, 0, mFadeIn, 0);
	}

	public void loadCircleImage(String url, ImageView imageView) {
		load(url, imageView, defualtWidth, mFadeIn, 0);
	}

	/**
	 * circleSize > 0 cuts the picture to a circle of that diameter; defaultRes (0 for none) shows while loading.
	 */
	public void load(final String url, final ImageView imageView, final int circleSize, final boolean fadeIn, int defaultRes) {
		// circleSize is part of the key so round and plain versions of one URL are cached apart,
		// e.g. url#100 and url#0.
		final String key = url + "#" + circleSize;
		Bitmap cached = mImageCache.getBitmapFromMemCache(key);
		if (cached != null) {
			// Dropping the view's pending key makes any older load still running for it leave the
			// view alone.
			mPending.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		// Recorded before the background work starts, so a later load on the same view overwrites
		// it and only the newest result is shown.
		mPending.put(imageView, key);
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		} else {
			imageView.setImageBitmap(null);
		}
		// processBitmap may block on network and disk, so it runs on the shared pool, never on the
		// main thread.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = processBitmap(url, circleSize);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the placeholder, or the cleared picture, stays.
						if (bitmap == null) {
							return;
						}
						// Cached even if the view has moved on, so a later request for this key is
						// served at once.
						mImageCache.addBitmapToMemCache(key, bitmap);
						// Recycled views such as list rows may have been given another URL
						// meanwhile; only the one they still wait for is set.
						if (key.equals(mPending.get(imageView))) {
							mPending.remove(imageView);
							imageView.setImageBitmap(bitmap);
							if (fadeIn) {
								AlphaAnimation anim = new AlphaAnimation(0f, 1f);
								anim.setDuration(200);
								imageView.startAnimation(anim);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Runs in the background: the picture of url, or null when it cannot be had.
	 */
	protected abstract Bitmap processBitmap(String url, int circleSize);
}
