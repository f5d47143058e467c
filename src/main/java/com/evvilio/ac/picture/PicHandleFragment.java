/*
 * Lets the user rotate, square-crop, reset and save a picture loaded from the arg_file_path
 * argument. The file is decoded once the layout is measured and scaled to the parent view;
 * mOldBitmap keeps that decoded image and mPicBitmap holds the one on screen. Rotation and reset
 * rebuild from mOldBitmap, while cropping works on the current image. Saving writes mPicBitmap to
 * a new JPEG and returns its path to the calling activity.
 */
package com.evvilio.ac.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltavik.framework.util.BitmapUtil;
import com.caltavik.framework.util.FileHelper;
import com.caltavik.framework.util.ImageOper;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyBaseApplication;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;

import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * 剪裁 旋转 效果
 * 
 */
public class PicHandleFragment extends MyBaseFragment implements View.OnClickListener {

	/**
	 * Request codes whose results bring back an edited bitmap through the application-wide bitmap
	 * slot.
	 */
	private static final int REQ_CAT_CODE = 0xA002;
	private static final int REQ_EFFECT_CODE = 0xA001;

	private View mPicParentView;
	private ImageView mPicView;
	private Bitmap mPicBitmap;// 当前的图

	private String mFilePath;
	private Bitmap mOldBitmap;

	int i = 0;
	/**
	 * Number of clockwise quarter turns applied so far.
	 */
	private int mRefreshCount = 0;

	public static PicHandleFragment newInstance(Bundle args) {
		PicHandleFragment fragment = new PicHandleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pic_handle, container, false);

		mPicView = (ImageView) rootView.findViewById(R.id.pic_view);
		mPicParentView = rootView.findViewById(R.id.pic_parent_view);

		rootView.findViewById(R.id.refresh_view).setOnClickListener(this);
		rootView.findViewById(R.id.pic_reset_view).setOnClickListener(this);
		rootView.findViewById(R.id.pic_save_view).setOnClickListener(this);
		rootView.findViewById(R.id.cat_view).setOnClickListener(this);
		rootView.findViewById(R.id.effect_view).setOnClickListener(this);
		if (getArguments() != null) {
			mFilePath = getArguments().getString("arg_file_path");
		}

		// Posted so the decode runs after layout, when the parent's measured size is known and can
		// bound the decoded bitmap.
		mPicView.post(new Runnable() {

			@Override
			public void run() {
				mPicBitmap = BitmapUtil.decodeBitmapFromFile(mFilePath, mPicParentView.getMeasuredWidth(), mPicParentView.getMeasuredHeight());
				// Kept before rotating, so reset and rotation start from the decoded image.
				mOldBitmap = mPicBitmap;
				mPicBitmap = BitmapUtil.rotateBitmap(mPicBitmap, mPicParentView.getMeasuredWidth(), mPicParentView.getMeasuredHeight(), 0);
				mPicView.setImageBitmap(mPicBitmap);
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (MyBaseApplication.mApp != null) {
			// Clears the shared bitmap slot so that a bitmap left from an earlier screen is not
			// read back as an edit result.
			MyBaseApplication.mApp.setBitmap(null);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.refresh_view) {
			refresh();
		} else if (id == R.id.pic_reset_view) {
			reset();
		} else if (id == R.id.pic_save_view) {
			savePic();
		} else if (id == R.id.cat_view) {
			cat();
		} else if (id == R.id.effect_view) {
			effect();
		}
	}

	/**
	 * 剪裁为居中的正方形
	 */
	private void cat() {
		if (mPicBitmap != null) {
			// Takes a centered square of the shorter side: a 300 by 200 bitmap gives size 200 and
			// offsets 50 and 0.
			int size = Math.min(mPicBitmap.getWidth(), mPicBitmap.getHeight());
			mPicBitmap = Bitmap.createBitmap(mPicBitmap, (mPicBitmap.getWidth() - size) / 2, (mPicBitmap.getHeight() - size) / 2, size, size);
			mPicView.setImageBitmap(mPicBitmap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && (requestCode == REQ_CAT_CODE || requestCode == REQ_EFFECT_CODE)) {
			if (MyBaseApplication.mApp != null) {
				mPicBitmap = MyBaseApplication.mApp.getBitmap();
			}
			// Scales the returned bitmap to fit the picture area; if the application object is
			// null, the current bitmap is rescaled instead.
			mPicBitmap = ImageOper.createBitmapThumbnail(mPicBitmap, mPicParentView.getWidth(), mPicParentView.getHeight());
			mPicView.setImageBitmap(mPicBitmap);
		}
	}

	private void effect() {
	}

	private void reset() {
		if (mOldBitmap != null) {
			// Shows a copy of the decoded image rather than mOldBitmap itself.
			mPicBitmap = Bitmap.createBitmap(mOldBitmap);
			mPicView.setImageBitmap(mPicBitmap);
		}
	}

	private void savePic() {
		if (mPicBitmap != null) {
			Intent data = new Intent();

			// A random UUID names the file, so each save makes a new JPEG under the lxb folder of
			// the external storage path.
			String idStr = ""
					+ UUID.randomUUID();
			try {
				String filepath = FileHelper.getSDPath() + "/lxb/" + idStr + ".jpg";
				ImageOper.saveBitmapToPic(mPicBitmap, filepath);
				// The path goes back under arg_file_path, the same key this fragment reads its
				// input from.
				data.putExtra("arg_file_path", filepath);

				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MessageUtil.showShortToast(getActivity(), "保存图片失败");
			}
		}
	}

	/**
	 * 顺时针旋转图片
	 */
	private void refresh() {
		if (mPicBitmap != null) {
			mRefreshCount++;
			// Each press rotates the decoded image by count times 90 modulo 360, so a fifth press
			// gives 90 degrees; a square crop made earlier is not carried over.
			mPicBitmap = Bitmap.createBitmap(mOldBitmap);
			mPicBitmap = BitmapUtil.rotateBitmap(mPicBitmap, mPicParentView.getMeasuredWidth(), mPicParentView.getMeasuredHeight(), mRefreshCount * 90 % 360);

			mPicView.setImageBitmap(mPicBitmap);
		}
	}
}
