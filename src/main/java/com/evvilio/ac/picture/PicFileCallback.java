/*
 * Callback that receives the file path of a chosen picture.
 */
package com.evvilio.ac.picture;

public interface PicFileCallback {
	void picFileCallback(String picPath);
}
