/*
 * Full-screen viewer over a "|"-separated list of picture URLs taken from the arguments. Each
 * gallery cell loads its URL through the shared image fetcher and shows a position counter. Each
 * selection also writes the counter into the activity title. doSaveOper saves the bitmap already
 * drawn in the selected cell as a JPEG under the xyh folder on SD storage. It then broadcasts a
 * media scan so gallery apps list the new file.
 */
package com.evvilio.ac.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.util.FileHelper;
import com.caltavik.framework.util.ImageOper;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.widget.UIGallery;
import com.evvilio.MyBaseFragment;
import com.evvilio.MyBaseFragmentActivity;
import com.evvilio.R;
import com.evvilio.util.ApplicationUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 图片浏览：arg_pic_url（多张以|分隔）从arg_position那张开始，左右滑动切换，可保存当前图片
 */
public class PicImageTouchFragment extends MyBaseFragment {

	private String[] mPicArr;
	private UIGallery mGallery;

	public static PicImageTouchFragment newInstance(Bundle args) {
		PicImageTouchFragment fragment = new PicImageTouchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// "|" is a regex metacharacter and must be escaped; "a.jpg|b.jpg" gives two entries, and a
		// string with no "|" gives one.
		mPicArr = getArguments().getString("arg_pic_url").split("\\|");
		View rootView = inflater.inflate(R.layout.fragment_pic_image, container, false);
		mGallery = (UIGallery) rootView.findViewById(R.id.image_gallery);
		mGallery.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return mPicArr.length;
			}

			@Override
			public Object getItem(int position) {
				return mPicArr[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.fragment_pic_image_item, parent, false);
				}
				// The picture is loaded on every bind because a recycled convertView still shows
				// its previous picture.
				ApplicationUtil.getImageFetcher(getActivity()).loadImage(mPicArr[position], (ImageView) convertView.findViewById(R.id.image_view));
				((TextView) convertView.findViewById(R.id.num_view)).setText((position + 1) + "/" + mPicArr.length);
				return convertView;
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MyBaseFragmentActivity ac = (MyBaseFragmentActivity) getActivity();
				if (ac != null) {
					ac.setCenterTitle("[图片" + (position + 1) + "/" + mPicArr.length + "]");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The start index is clamped to the last picture: arg_position 5 with 3 pictures selects
		// index 2. A missing arg_position reads as 0 from Bundle.getInt.
		mGallery.setSelection(Math.min(getArguments().getInt("arg_position"), mPicArr.length - 1));
		return rootView;
	}

	/**
	 * 当前图片存到SD卡的xyh目录并通知相册
	 */
	public void doSaveOper() {
		// Only the selected cell is saved, and only from what it already draws; nothing is
		// downloaded again.
		View view = mGallery.getSelectedView();
		Drawable drawable = view == null ? null : ((ImageView) view.findViewById(R.id.image_view)).getDrawable();
		// A placeholder or a picture still loading is not a BitmapDrawable with a bitmap, so the
		// user is told it has not finished loading.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			MessageUtil.showShortToast(getActivity(), "图片还未加载完成");
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		try {
			// A millisecond timestamp gives each saved file its own name.
			String path = FileHelper.getSDPath() + "/xyh/" + System.currentTimeMillis() + ".jpg";
			ImageOper.saveBitmapToPic(bitmap, path);
			// The media scan broadcast makes the new file show up in gallery apps.
			getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
			MessageUtil.showShortToast(getActivity(), "图片已保存到" + path);
		} catch (FileNotFoundException e) {
			MessageUtil.showShortToast(getActivity(), R.string.no_sdcard);
		}
	}
}
