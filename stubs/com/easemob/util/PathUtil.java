// Stand-in for the Easemob chat SDK's com.easemob.util.PathUtil: the chat's picture and video
// folders, under xyh/chat on external storage like the app's other folders.
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVideoPath() {
		return dir("video");
	}

	private File dir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "xyh" + File.separator + "chat" + File.separator + name);
		dir.mkdirs();
		return dir;
	}
}
