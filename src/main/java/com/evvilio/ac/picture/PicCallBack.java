/*
 * Callback that receives a bitmap produced by a photo pick or crop.
 */
package com.evvilio.ac.picture;

import android.graphics.Bitmap;

public interface PicCallBack {
	void bitmapCallback(Bitmap bitmap);
}
