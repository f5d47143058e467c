/*
 * Keeps a process-wide list of selected PicBean items and decodes local images at a reduced
 * power-of-two scale.
 */
package com.evvilio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（各界面共用）及缩略图的解码
 */
public class Bimp {
	/**
	 * 缩略图最长边不超过这个像素数
	 */
	private static final int MAX_SIZE = 1000;

	/**
	 * Static and mutable, so every caller in the process shares it; reset empties it.
	 */
	public static List<PicBean> bmp = new ArrayList<PicBean>();

	public static void reset() {
		bmp.clear();
	}

	/**
	 * 按2的倍数缩小解码本地图片，直到宽高都不超过MAX_SIZE
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Non-positive bounds mean the file could not be read as an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("cannot decode " + path);
		}
		int sample = 1;
		// Doubles until both sides fit: 4000x3000 gives 2000, then 1000, so sample 4 decodes about
		// 1000x750.
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
