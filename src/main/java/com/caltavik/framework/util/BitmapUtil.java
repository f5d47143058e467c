/*
 * Bitmap helpers: PNG bytes from bitmaps and drawables, decoding a file with power-of-two
 * downsampling toward a requested size, and rotating while shrinking to fit bounds.
 */
package com.caltavik.framework.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static byte[] drawable2Bytes(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return bitmap2Bytes(((BitmapDrawable) drawable).getBitmap());
		}
		// Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
		// each side is raised to at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap2Bytes(bitmap);
	}

	/**
	 * Decodes the file, halving its size while it stays at least reqWidth x reqHeight; null when it is no picture.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels; for a file
		// that is no picture they stay at -1, the loop below does not run and the second decode
		// returns null.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Example: 2000x1500 with reqWidth 480 and reqHeight 0 halves to 1000 and 500, both still
		// at least 480, so sample becomes 4; 2000/8 = 250 stops it and 500x375 is decoded.
		// reqWidth 0 keeps sample 1.
		while (reqWidth > 0 && opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Drawable decodeDrawableFromFile(String path, int reqWidth, int reqHeight) {
		Bitmap bitmap = decodeBitmapFromFile(path, reqWidth, reqHeight);
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * Turns the bitmap clockwise by degrees and shrinks it to fit width x height (a size of 0 sets no bound).
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int width, int height, int degrees) {
		// A quarter turn swaps the sides, so the fit is measured on the rotated size: 400x300
		// turned 90 into 200x200 bounds counts as 300x400, giving scale min(1, 0.667, 0.5) = 0.5.
		boolean turned = degrees % 180 != 0;
		int w = turned ? bitmap.getHeight() : bitmap.getWidth();
		int h = turned ? bitmap.getWidth() : bitmap.getHeight();
		float scale = 1f;
		if (width > 0 && height > 0) {
			// Capping at 1 means pictures are only ever shrunk, never enlarged.
			scale = Math.min(1f, Math.min((float) width / w, (float) height / h));
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
