/*
 * Base activity for screens that ask the user for a photo, a date or a gender; subclasses supply
 * bitmapCallback and may override the empty date and gender callbacks. showDialog opens a bottom
 * popup whose buttons are handled in onClick. The camera path saves a full photo to a timestamped
 * file, and onActivityResult then sends that file to a crop activity; the gallery path asks the
 * picker to do the crop itself. Both crops use the gallery request code, so every finished photo
 * lands in one branch that stores the returned bitmap in mBitmap and passes it on.
 */
package com.evvilio.ac.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

import java.io.File;
import java.util.Calendar;

abstract public class MyBasePicActivity extends MyNoSlidingCommActivity implements PicCallBack, GenderCallback, DateCallback {

	/**
	 * Request codes that onActivityResult uses to tell a camera shot from a returned bitmap; the
	 * gallery code also marks crop requests.
	 */
	private static final int REQ_CODE_FROM_CAMERA = 0xA001;
	private static final int REQ_CODE_FROM_GALLERY = 0xBCD;
	/**
	 * Camera photos are written here on external storage, which is why the camera option needs
	 * mounted storage.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	private PopupWindow mPopupWindow;
	private TextView mFromCameraView;
	private TextView mFromGalleryView;
	private TextView mCancelView;

	private File mCurrentPhotoFile;
	protected View mContentView;
	protected Bitmap mBitmap;
	/**
	 * Crop settings sent with both crop requests: a 1:1 aspect ratio and a 200 by 200 pixel
	 * output.
	 */
	private int mWidth = 200;
	private int mHeight = 200;
	private int mX = 1;
	private int mY = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this activity; the photo's path comes back with the saved state.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photo_file", mCurrentPhotoFile);
	}

	public void showDialog() {
		// The popup and its three buttons are built once and reused; their clicks go to this
		// activity's onClick.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.fragment_pic_dialog, null);

			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			mFromCameraView = (TextView) view.findViewById(R.id.from_camera_view);
			mFromGalleryView = (TextView) view.findViewById(R.id.from_gallery_view);
			mCancelView = (TextView) view.findViewById(R.id.cancel_view);
			mFromCameraView.setOnClickListener(this);
			mFromGalleryView.setOnClickListener(this);
			mCancelView.setOnClickListener(this);
		}
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		// The popup is shown at the bottom of the window, so the current layout must contain a
		// view with id title_view to anchor it.
		mPopupWindow.showAtLocation(findViewById(R.id.title_view), Gravity.BOTTOM, 0, 0);
	}

	public void showDate(String date) {
		try {
			// DatePickerDialog takes a zero-based month, as Calendar.MONTH is, so the parsed
			// fields pass through unchanged.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(Utils.getDateByStr(date, "yyyy-MM-dd"));
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					String info = year + "-";
					// Convert back to a 1-based, zero-padded yyyy-MM-dd string: monthOfYear 8 and
					// dayOfMonth 5 give -09-05.
					int month = monthOfYear + 1;
					if (month < 10) {
						info += "0" + month + "-";
					} else {
						info += month + "-";
					}
					if (dayOfMonth < 10) {
						info += "0" + dayOfMonth;
					} else {
						info += dayOfMonth;
					}
					dateCallback(info);
				}
			}, year, month, day);
			datePicker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The current value is marked: 0 the first item (女) and 1 the second (男); any other value marks
	 * nothing. A null gender throws on unboxing.
	 */
	public void showGender(Integer gender) {
		// The light theme wrapper styles both the dialog and its list rows.
		Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		final String cancel = "返回";
		final String[] stringItems = { "女", "男" };
		int checkItem = -1;
		if (gender == 0) {
			checkItem = 0;
		} else if(gender == 1){
			checkItem = 1;
		}
		
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, stringItems);

		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("选择性别");
		builder.setSingleChoiceItems(adapter, checkItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking an item closes the dialog at once and reports 0 or 1; the negative
				// button below only closes it.
				dialog.dismiss();
				switch (which) {
				case 0:
					genderCallback(0);
					break;
				case 1:
					genderCallback(1);
					break;
				default:
					break;
				}
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void genderCallback(Integer gender) {
	}
	
	@Override
	public void dateCallback(String date) {
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open popup and leaves the activity only when no popup is showing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mCancelView) {
			popupDismiss();
		} else if (v == mFromCameraView) {
			// The camera writes its photo to external storage, so without mounted storage only a
			// toast is shown; the popup closes either way.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				doTakePhoto(); // 用户点击了从照相机获取
			} else {
				MessageUtil.showShortToast(this, R.string.no_sdcard);
			}
			popupDismiss();
		} else if (v == mFromGalleryView) {
			doPickPhotoFromGallery(); // 从相册中去获取
			popupDismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and mBitmap stays unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_FROM_GALLERY) {
				try {
					// Both the gallery picker and the crop step return the bitmap in the data
					// extra; a null intent throws and ends in the error toast, while a missing
					// extra passes null to bitmapCallback.
					mBitmap = data.getParcelableExtra("data");
					bitmapCallback(mBitmap);
				} catch (Exception e) {
					mBitmap = null;
					MessageUtil.showShortToast(this, R.string.camera_error);
				}
			} else if (requestCode == REQ_CODE_FROM_CAMERA) {
				// The camera result carries no image because the photo was written to
				// mCurrentPhotoFile, so that file is sent to cropping.
				doCropPhoto(mCurrentPhotoFile);
			}
		}
	}

	/**
	 * 裁剪原图
	 */
	protected void doCropPhoto(File f) {
		try {
			Intent intent = getCropImageIntent(Uri.fromFile(f));
			// Uses the gallery code so the cropped bitmap comes back through the same branch as a
			// gallery pick.
			startActivityForResult(intent, REQ_CODE_FROM_GALLERY);
		} catch (Exception e) {
			MessageUtil.showShortToast(this, R.string.camera_error);
		}
	}

	/**
	 * Constructs an intent for image cropping. 调用图片剪辑程序
	 */
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		// return-data asks the crop activity to put the cropped bitmap in the result, where
		// onActivityResult reads it from the data extra.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", mX);
		intent.putExtra("aspectY", mY);
		intent.putExtra("outputX", mWidth);
		intent.putExtra("outputY", mHeight);
		intent.putExtra("return-data", true);
		return intent;
	}

	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, REQ_CODE_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs an intent for image picking. 调用系统的相册
	 */
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// These are the same crop extras as in the crop intent, so a picker that honors them
		// returns the same square bitmap.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", mX);
		intent.putExtra("aspectY", mY);
		intent.putExtra("outputX", mWidth);
		intent.putExtra("outputY", mHeight);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * mCurrentPhotoFile must stay set until the camera result arrives, because the result is read
	 * back from that path; it is kept in the saved state for that.
	 */
	private void doTakePhoto() {
		try {
			if (!(PHOTO_DIR.exists() && PHOTO_DIR.isDirectory())) {
				PHOTO_DIR.mkdirs(); // 创建照片的存储目录
			}
			// A new file name from the current time is made for every shot.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, REQ_CODE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPhotoFileName() {
		return "img_" + System.currentTimeMillis() + ".jpg";
	}

	private static Intent getTakePickIntent(File f) {
		// With EXTRA_OUTPUT set, the camera saves the full picture to the given file rather than
		// returning it in the result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f)); // 指定调用相机拍照后照片的储存路径
		return intent;
	}

	private void popupDismiss() {
		// Does nothing when the popup was never built or is already hidden.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

}
