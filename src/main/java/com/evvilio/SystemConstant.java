/*
 * Builds and caches the app's storage paths under the root returned by FileHelper.getSDPath(). A
 * visible "xyh" directory holds the apk folder, and a hidden ".xyh" directory holds the img,
 * audio, crash and db_new folders plus the open_log flag file. Each directory getter computes its
 * path on first use, creates it through FileHelper.createDir and keeps it in a static field; the
 * file getters append a name to a directory. Directory paths end with File.separator, so names are
 * appended directly.
 */
package com.evvilio;

import android.text.TextUtils;

import com.caltavik.framework.util.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 共通常量
 */
public class SystemConstant {

	/** 隐藏目录 **/
	private static String mBaseHideDir;

	/** 根目录 **/
	private static String mBaseDir;

	/** 应用图片缓存目录 **/
	private static String mImgDir;

	/** apk下载目录 **/
	private static String mApkDir;

	/** 缓存目录 **/
	private static String mCacheDir;

	/** 异常日志记录目录 **/
	private static String mCrashDir;

	/** 本地图片获取目录 **/
	private static String mLocalImgDir;

	/** 是否打开日志 **/
	private static String mLogAbleFlagFilePath;

	/** 数据库的文件目录 */
	private static String mDbDir;

	/** 音频文件目录 **/
	private static String mAudioDir;

	/**
	 * 取隐藏目录
	 */
	public static String getBaseHideDir() throws FileNotFoundException {
		if (TextUtils.isEmpty(mBaseHideDir)) {
			// The path is cached before createDir runs, so if createDir throws, later calls return
			// the cached path without creating the directory again.
			mBaseHideDir = FileHelper.getSDPath() + File.separator + ".xyh"
					+ File.separator;
			FileHelper.createDir(mBaseHideDir);
		}
		return mBaseHideDir;
	}

	/**
	 * 取隐藏文件路径
	 */
	public static String getHideFilePath(String fileName)
			throws FileNotFoundException {
		return getBaseHideDir() + fileName;
	}

	/**
	 * 取根目录
	 */
	public static String getBaseDir() throws FileNotFoundException {
		if (TextUtils.isEmpty(mBaseDir)) {
			mBaseDir = FileHelper.getSDPath() + File.separator + "xyh"
					+ File.separator;
			FileHelper.createDir(mBaseDir);
		}
		return mBaseDir;
	}

	/**
	 * 取文件路径
	 */
	public static String getFilePath(String fileName)
			throws FileNotFoundException {
		// getBaseDir already ends with a separator, so this yields two in a row, e.g.
		// <sd>/xyh//name.
		return (getBaseDir() + File.separator + fileName);
	}

	/**
	 * 取APK下载目录
	 */
	public static String getApkDir() throws FileNotFoundException {
		if (TextUtils.isEmpty(mApkDir)) {
			// Goes through getBaseDir, so the xyh root is created first when it is not yet cached.
			mApkDir = getBaseDir() + "apk" + File.separator;
			FileHelper.createDir(mApkDir);
		}
		return mApkDir;
	}

	/**
	 * 取APK路径
	 */
	public static String getApkPath(String fileName)
			throws FileNotFoundException {
		return getApkDir() + fileName;
	}

	/**
	 * 获取图片缓存目录
	 */
	public static String getImgDir() throws FileNotFoundException {
		if (TextUtils.isEmpty(mImgDir)) {
			mImgDir = getBaseHideDir() + "img" + File.separator;
			FileHelper.createDir(mImgDir);
		}
		return mImgDir;
	}

	/**
	 * 获取音频文件缓存目录
	 */
	public static String getAudioDir() throws FileNotFoundException {
		if (TextUtils.isEmpty(mAudioDir)) {
			mAudioDir = getBaseHideDir() + "audio" + File.separator;
			FileHelper.createDir(mAudioDir);
		}
		return mAudioDir;
	}

	/**
	 * 取音频文件路径
	 */
	public static String getAudioDir(String fileName)
			throws FileNotFoundException {
		// Despite sharing the name, this overload returns a file path inside the audio directory,
		// not a directory.
		return getAudioDir() + fileName;
	}

	/**
	 * 取图片路径
	 */
	public static String getImgPath(String fileName)
			throws FileNotFoundException {
		return getImgDir() + fileName;
	}

	/**
	 * 取异常日志路径
	 */
	public static String getCrashPath() throws FileNotFoundException {
		if (TextUtils.isEmpty(mCrashDir)) {
			mCrashDir = getBaseHideDir() + "crash" + File.separator;
			FileHelper.createDir(mCrashDir);
		}
		return mCrashDir;
	}

	/**
	 * 取日志开关标记文件路径
	 */
	public static String getLogAbleFlagFilePath() throws FileNotFoundException {
		if (TextUtils.isEmpty(mLogAbleFlagFilePath)) {
			// Only a path: unlike the directory getters, nothing is created for the file itself,
			// though getBaseHideDir creates its folder.
			mLogAbleFlagFilePath = getBaseHideDir() + "open_log";
		}
		return mLogAbleFlagFilePath;
	}

	/**
	 * 数据库的文件目录
	 */
	public static String getDbDir() throws FileNotFoundException {
		if (TextUtils.isEmpty(mDbDir)) {
			mDbDir = getBaseHideDir() + "db_new" + File.separator;
			FileHelper.createDir(mDbDir);
		}
		return mDbDir;
	}

}
