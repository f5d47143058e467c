/*
 * Holds the download module's root folder, a "xyh" directory under external storage.
 */
package com.evvilio.download;

import android.os.Environment;

import java.io.File;

//  定义下载模块内的文件夹路径
public class Env {
	public static String ROOT_DIR = Environment.getExternalStorageDirectory().getPath()+File.separator+"xyh";
}
