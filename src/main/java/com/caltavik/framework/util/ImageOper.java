package com.caltavik.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageOper {

	/**
	 * The bitmap shrunk to fit width x height.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
		// Rotation 0 keeps only the shrink; a bitmap already inside the box comes back at its own
		// size.
		return BitmapUtil.rotateBitmap(bitmap, width, height, 0);
	}

	/**
	 * The centre square of the bitmap cut to a circle of the given diameter.
	 */
	public static Bitmap getCircleBitmap(int size, Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Centre crop, e.g. 300x200 gives a 200x200 square starting at x 50.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		// Scaled to the diameter first, so the shader anchored at 0,0 covers exactly the circle
		// drawn below.
		Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
		// ARGB_8888 keeps the corners outside the circle transparent.
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	/**
	 * Writes the bitmap as JPEG to path, creating its folder.
	 */
	public static void saveBitmapToPic(Bitmap bitmap, String path) throws FileNotFoundException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// JPEG has no alpha, so transparent parts of the bitmap are not kept.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
