/*
 * Uploads a picture file or bitmap in two requests. The first fetches an upload credential. The
 * second posts the data as multipart field "file", together with the credential token, to the
 * upload URL the credential names. The caller's IUploadPicCallback gets handlePic with the stored
 * picture URL, or handleError with a code for the step that failed. One shared instance serves all
 * uploads; each call's context, source and callback travel only inside its anonymous callbacks, so
 * the instance keeps no per-upload state.
 */
package com.evvilio.ac.picture;

import android.content.Context;
import android.graphics.Bitmap;

import com.caltavik.framework.task.http.FileUploadEntity;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.Utils;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.qiniu.QiniuInfoBean;
import com.evvilio.model.qiniu.QiniuTokenModel;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 上传图片（或视频）：先取七牛上传凭证，再把文件以multipart传到凭证里的上传地址，回调图片地址
 */
public class UploadPicTask {
	/**
	 * Values passed to handleError, one for each step that can fail.
	 */
	public static final int ERROR_TOKEN = 1;// 取上传凭证失败
	public static final int ERROR_FILE = 2;// 读不到文件
	public static final int ERROR_UPLOAD = 3;// 上传失败

	private static UploadPicTask mInstance;

	public static synchronized UploadPicTask getInstance() {
		if (mInstance == null) {
			mInstance = new UploadPicTask();
		}
		return mInstance;
	}

	public void uploadPic(Context context, String filePath, IUploadPicCallback callback) {
		// Exactly one of filePath and bitmap is non-null on each path; sendFile chooses by bitmap
		// != null.
		getToken(context, filePath, null, callback);
	}

	public void uploadPic(Context context, Bitmap bitmap, IUploadPicCallback callback) {
		getToken(context, null, bitmap, callback);
	}

	private void getToken(final Context context, final String filePath, final Bitmap bitmap,
			final IUploadPicCallback callback) {
		JsonCallback tokenCallback = new JsonCallback() {
			@Override
			public void callback(Object entity) {
				if (entity instanceof QiniuTokenModel) {
					QiniuTokenModel model = (QiniuTokenModel) entity;
					// Only code 1 with a credential object goes on to upload; any other reply,
					// including one of another type, becomes ERROR_TOKEN.
					if (model.code == 1 && model.result != null && model.result.obj != null) {
						sendFile(context, model.result.obj, filePath, bitmap, callback);
						return;
					}
				}
				callback.handleError(ERROR_TOKEN);
			}

			@Override
			public void onHasAnyException(Throwable t) {
				callback.handleError(ERROR_TOKEN);
			}
		};
		tokenCallback.setBackType(QiniuTokenModel.class);
		new XyhHttpTaskBuilder(UrlConstant.newInstance().getQiniuTokenUri()).setCallback(tokenCallback)
				.setType(0).execute(context);
	}

	private void sendFile(Context context, QiniuInfoBean info, String filePath, Bitmap bitmap,
			final IUploadPicCallback callback) {
		HttpTaskBuilder builder = new HttpTaskBuilder(info.getUploadUrl());
		builder.addPostParam("token", info.getToken());
		try {
			if (bitmap != null) {
				// A bitmap gets a timestamp .png name; a file keeps its own name.
				builder.addImageBitmap(new FileUploadEntity(System.currentTimeMillis() + ".png", "file"), bitmap);
			} else {
				builder.addFileNameAddr(new FileUploadEntity(new File(filePath).getName(), "file"), filePath);
			}
		} catch (FileNotFoundException e) {
			// If the file cannot be opened, ERROR_FILE is reported and no upload request is sent.
			callback.handleError(ERROR_FILE);
			return;
		}
		// 应答为 {"key":"...","url":"..."}
		builder.setCallback(new JsonCallback() {
			@Override
			public void callback(Object entity) {
				// A reply that is not JSON, or that has a missing or empty "url", counts as
				// ERROR_UPLOAD.
				String url = entity instanceof JSONObject ? ((JSONObject) entity).optString("url") : null;
				if (Utils.isEmpty(url)) {
					callback.handleError(ERROR_UPLOAD);
				} else {
					callback.handlePic(url);
				}
			}

			@Override
			public void onHasAnyException(Throwable t) {
				callback.handleError(ERROR_UPLOAD);
			}
		}).execute(context);
	}

	/**
	 * Receives the upload result: the picture URL on success, or one of the ERROR_ codes.
	 */
	public interface IUploadPicCallback {
		void handlePic(String picUrl);

		void handleError(int type);
	}
}
