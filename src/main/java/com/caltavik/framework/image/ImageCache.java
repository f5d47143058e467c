package com.caltavik.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.caltavik.framework.util.Md5Util;

import java.io.File;

/**
 * Decoded pictures in memory (sized in KB) and downloaded files in a cache folder, named by the MD5 of the URL.
 */
public class ImageCache {

	/**
	 * Keys are whatever callers pass; ImageWorker uses url#circleSize, so one URL can sit here
	 * once per size.
	 */
	private final LruCache<String, Bitmap> mMemoryCache;

	private final File mDiskCacheDir;

	public ImageCache(ImageCacheParams params) {
		mDiskCacheDir = params.diskCacheDir;
		mDiskCacheDir.mkdirs();
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in KB to match memCacheSize, e.g. a 100x100 ARGB_8888 bitmap is 40000
				// bytes, so 39. The floor of 1 keeps tiny bitmaps from counting as 0 and piling up
				// without limit.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	/**
	 * The file that holds (or will hold) the download of url.
	 */
	public File getDiskCacheFile(String url) {
		// The hex digest gives a fixed 32-character name with no slashes, whatever characters the
		// URL holds.
		return new File(mDiskCacheDir, Md5Util.md5(url));
	}

	public static class ImageCacheParams {

		public File diskCacheDir;

		/**
		 * In KB.
		 */
		public int memCacheSize = 4 * 1024;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		public void setMemCacheSizePercent(float percent) {
			// e.g. 0.25 of a 64 MB heap: 0.25 * 67108864 / 1024 = 16384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
