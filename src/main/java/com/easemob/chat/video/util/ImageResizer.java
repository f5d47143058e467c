/*
 * Loads video thumbnails into ImageViews. loadImage uses a bitmap from the ImageCache when one is
 * there. Otherwise it shows the loading image and starts an AsyncTask that makes a MINI_KIND
 * thumbnail and crops it to a square of mImageSize. mTargets records the latest path requested for
 * each view, so a recycled view only takes the result meant for it. mExitTasksEarly, set by
 * closeCache and cleared by setExitTasksEarly(false), stops tasks from working or posting results.
 */
package com.easemob.chat.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 取本地视频的缩略图（裁成imageSize见方），在后台生成后放入ImageCache；生成前显示占位图
 */
public class ImageResizer {
	private final int mImageSize;
	private int mLoadingResId;
	private ImageCache mImageCache;
	/**
	 * volatile because the background thread reads it while the UI thread writes it.
	 */
	private volatile boolean mExitTasksEarly;
	// 每个ImageView最后要显示的路径，旧的任务完成后不再覆盖
	private final Map<ImageView, String> mTargets = new WeakHashMap<ImageView, String>();

	public ImageResizer(Context context, int imageSize) {
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingResId = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		// Until this is called, loadImage neither reads nor fills a cache.
		mImageCache = new ImageCache(cacheParams);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * 之后完成的任务不再显示图片
	 */
	public void closeCache() {
		mExitTasksEarly = true;
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void loadImage(Object data, ImageView imageView) {
		// The data object's string form serves as both the file path and the cache key.
		final String path = String.valueOf(data);
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(mLoadingResId);
		// The path is recorded as this view's current request before the task starts, so an older
		// task that finishes later finds a different path and leaves the view alone.
		mTargets.put(imageView, path);
		// A weak reference lets a view that has gone away be collected while its task is still
		// running.
		final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// Checked before the costly decode, so tasks that run after closeCache do nothing.
				if (mExitTasksEarly) {
					return null;
				}
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				// OPTIONS_RECYCLE_INPUT frees the full-size thumbnail once the crop is made.
				return thumb == null ? null : ThumbnailUtils.extractThumbnail(thumb, mImageSize, mImageSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null || mExitTasksEarly) {
					return;
				}
				if (mImageCache != null) {
					// The result is cached even if the view has moved on, so scrolling back finds
					// it ready.
					mImageCache.addBitmapToCache(path, result);
				}
				ImageView view = viewRef.get();
				if (view != null && path.equals(mTargets.get(view))) {
					view.setImageBitmap(result);
				}
			}
		}.execute();
	}
}
