/*
 * Background side of ImageWorker: processBitmap finds the URL's file in the disk cache, downloads
 * it when missing, then decodes a downscaled bitmap and crops it to a circle if asked. A download
 * is written to a temp file in the cache folder and renamed into place only after a complete copy,
 * so a failed transfer never occupies the cache name.
 */
package com.caltavik.framework.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.caltavik.framework.util.BitmapUtil;
import com.caltavik.framework.util.FileHelper;
import com.caltavik.framework.util.HttpUrlHelper;
import com.caltavik.framework.util.ImageOper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures over HTTP into the disk cache and decodes them for the given width.
 */
public class ImageFetcher extends ImageWorker {

	private final int mImageWidth;

	public ImageFetcher(Context context, int imageWidth) {
		mImageWidth = imageWidth;
	}

	@Override
	protected Bitmap processBitmap(String url, int circleSize) {
		// mImageCache is null until addImageCache has been called, so that call must come before
		// any load.
		File file = mImageCache.getDiskCacheFile(url);
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		// Round pictures decode for their circle diameter and others for mImageWidth; a height of
		// 0 lets only the width limit the downsampling.
		Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(file.getPath(), circleSize > 0 ? circleSize : mImageWidth, 0);
		if (bitmap == null) {
			// A file that will not decode is removed, so the next request downloads it again.
			file.delete();
		}
		return bitmap == null || circleSize <= 0 ? bitmap : ImageOper.getCircleBitmap(circleSize, bitmap);
	}

	private static boolean download(String url, File file) {
		File tmp = null;
		HttpURLConnection con = null;
		try {
			// The temp file sits in the same folder as the target so that renameTo can move it
			// there.
			tmp = File.createTempFile("img", null, file.getParentFile());
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(HttpUrlHelper.TIMEOUT_CONNECTION);
			con.setReadTimeout(HttpUrlHelper.TIMEOUT_READ);
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				FileHelper.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			if (tmp != null) {
				tmp.delete();
			}
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
