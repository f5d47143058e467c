/*
 * Mutable holder for one picture: its bitmap, its paths and URLs, and a flag that starts false.
 */
package com.evvilio.util;

import android.graphics.Bitmap;

public class PicBean {
	public Bitmap bitmap;
	public String uploadFilePath;
	public String qiniuUrl;
	public String hostUrl;
	public String localUrl;
	public boolean hadRevFlg = false;
}
