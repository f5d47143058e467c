/*
 * Lets a subclass obtain one picture and receive its final file path. showDialog opens the popup.
 * onClick starts either the camera, writing into mCurrentPhotoFile, or the gallery picker.
 * onActivityResult turns that reply into a local path and hands it to handlePic. The
 * PicHandleActivity reply then delivers the saved path to picFileCallback, which is empty here, so
 * subclasses override it. The three request codes are what let one onActivityResult tell these
 * replies apart.
 */
package com.evvilio.ac.picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;

import java.io.File;

/**
 * Fragment twin of MyBasePicActivity: a bottom popup offers camera or gallery, the picture then goes
 * through PicHandleActivity (rotate, crop) and the saved file reaches picFileCallback.
 */
public abstract class MyBasePicFragment extends MyBaseFragment implements View.OnClickListener, PicFileCallback {

	/**
	 * These values only need to differ from one another so each reply can be routed to its branch.
	 */
	private static final int REQ_CODE_FROM_CAMERA = 0xA001;
	private static final int REQ_CODE_FROM_GALLERY = 0xBCD;
	private static final int REQ_CODE_HANDLE = 0xA003;
	/**
	 * Camera shots are written into the public camera folder on external storage; doTakePhoto
	 * creates it when missing.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	private PopupWindow mPopupWindow;
	private View mFromCameraView;
	private View mFromGalleryView;
	private View mCancelView;

	/**
	 * Read back when the camera returns, so it is set before the camera starts.
	 */
	private File mCurrentPhotoFile;

	public void showDialog() {
		// The popup and its listeners are built on the first call and reused afterwards.
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pic_dialog, null);
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mFromCameraView = view.findViewById(R.id.from_camera_view);
			mFromGalleryView = view.findViewById(R.id.from_gallery_view);
			mCancelView = view.findViewById(R.id.cancel_view);
			mFromCameraView.setOnClickListener(this);
			mFromGalleryView.setOnClickListener(this);
			mCancelView.setOnClickListener(this);
		}
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Focusable, so back closes the popup first.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		// Anchored to the fragment's root view, so showDialog needs getView to be non-null, that
		// is, after onCreateView.
		mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == mCancelView) {
			popupDismiss();
		} else if (v == mFromCameraView) {
			// The camera writes to external storage, so without mounted storage only a toast is
			// shown.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				MessageUtil.showShortToast(getActivity(), R.string.no_sdcard);
			}
			// The popup is closed whether or not the camera was started.
			popupDismiss();
		} else if (v == mFromGalleryView) {
			// If no app handles ACTION_PICK the exception is only logged and the popup still
			// closes.
			try {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_CODE_FROM_GALLERY);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			popupDismiss();
		}
	}

	private void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();
			// The camera writes the full-size picture to this file through EXTRA_OUTPUT, so the
			// path must be kept in the field and read back in onActivityResult.
			mCurrentPhotoFile = new File(PHOTO_DIR, "img_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, REQ_CODE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed replies are ignored for all three request codes.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQ_CODE_FROM_CAMERA) {
			handlePic(mCurrentPhotoFile.getPath());
		} else if (requestCode == REQ_CODE_FROM_GALLERY) {
			// Without data or a data URI the path stays null and a toast is shown instead of
			// starting PicHandleActivity.
			String path = data == null || data.getData() == null ? null : getPath(data.getData());
			if (path == null) {
				MessageUtil.showShortToast(getActivity(), R.string.camera_error);
			} else {
				handlePic(path);
			}
		} else if (requestCode == REQ_CODE_HANDLE && data != null) {
			picFileCallback(data.getStringExtra("arg_file_path"));
		}
	}

	/**
	 * 图片交给PicHandleActivity旋转裁剪，保存后的文件路径回到onActivityResult
	 */
	private void handlePic(String path) {
		Intent intent = new Intent(getActivity(), PicHandleActivity.class);
		intent.putExtra("arg_file_path", path);
		startActivityForResult(intent, REQ_CODE_HANDLE);
	}

	/**
	 * file URIs give their path directly; any other URI is looked up through the MediaStore DATA
	 * column, reading the first row only. The result is null when the query returns no cursor or
	 * no rows.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor c = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			// The cursor is closed only when the query returned one.
			c.close();
		}
		return path;
	}

	private void popupDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Does nothing by default; subclasses override it to use the final picture path.
	 */
	@Override
	public void picFileCallback(String picPath) {
	}
}
