/*
 * Wraps an LruCache of bitmaps keyed by string. Entries are weighed in KB, so the limit taken from
 * ImageCacheParams is also in KB.
 */
package com.easemob.chat.video.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 缩略图的内存缓存，大小以KB计
 */
public class ImageCache {
	private LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams params) {
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Weighs each bitmap in whole KB. A 100x100 ARGB_8888 bitmap is 40,000 bytes,
				// which counts as 39.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}

	public static class ImageCacheParams {
		/**
		 * The default limit is 5 * 1024 KB, that is 5 MB.
		 */
		public int memCacheSize = 5 * 1024;

		/**
		 * 缓存占应用可用内存的比例，例如0.25f为四分之一
		 */
		public void setMemCacheSizePercent(float percent) {
			// For example, 0.25 with a 64 MB heap gives 0.25 * 67,108,864 / 1024 = 16,384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
