/*
 * Lets the user pick images from the device, folder by folder. onCreateView groups MediaStore
 * images by bucket id into ImageBucket entries, newest first, and lists them. Tapping a folder
 * swaps in a grid of its images. Tapping an image toggles its isSelected flag, and the handler
 * keeps Bimp.bmp plus new picks within PicGridAdapter.MAX. back returns from the grid to the list,
 * and selections survive because they live on the ImageItem objects. done copies every selected
 * path into Bimp.bmp as a PicBean, broadcasts SEL_PIC_ACTION and finishes. Both adapters share one
 * LRU cache of decoded thumbnails.
 */
package com.evvilio.ac.multipic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.framework.util.BitmapUtil;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyBaseFragment;
import com.evvilio.MyBaseFragmentActivity;
import com.evvilio.R;
import com.evvilio.util.ActionConfig;
import com.evvilio.util.Bimp;
import com.evvilio.util.PicBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹列表（MediaStore按文件夹分组），点开文件夹在网格里勾选图片
 */
public class PicFolderFragment extends MyBaseFragment {

	private ListView mFolderView;
	private GridView mPicView;
	/**
	 * Built once in onCreateView. Each bucket's imageList holds the ImageItem objects whose
	 * isSelected flags done reads later.
	 */
	private List<ImageBucket> mBucketList;
	/**
	 * 打开的文件夹，null时显示文件夹列表
	 */
	private ImageBucket mBucket;
	/**
	 * Counts the items currently ticked across all folders; the grid click handler keeps it in
	 * step with the flags.
	 */
	private int mSelCount = 0;
	/**
	 * Holds up to 60 bitmaps, since the default sizeOf counts each entry as 1.
	 */
	private LruCache<String, Bitmap> mThumbCache = new LruCache<String, Bitmap>(60);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pic_folder, container, false);
		mFolderView = (ListView) rootView.findViewById(R.id.folder_list);
		mPicView = (GridView) rootView.findViewById(R.id.pic_grid);
		mBucketList = loadBuckets();
		// An empty gallery only shows a message; the list is still set up and stays empty.
		if (mBucketList.isEmpty()) {
			MessageUtil.showShortToast(getActivity(), "相册中没有图片");
		}
		mFolderView.setAdapter(new FolderAdapter());
		mFolderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBucket = mBucketList.get(position);
				// A new ImageAdapter is made each time, so the grid reads the folder just chosen
				// in mBucket.
				mPicView.setAdapter(new ImageAdapter());
				mFolderView.setVisibility(View.GONE);
				mPicView.setVisibility(View.VISIBLE);
				((MyBaseFragmentActivity) getActivity()).setCenterTitle(mBucket.bucketName);
			}
		});
		mPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mBucket.imageList.get(position);
				// Only new ticks are limited; unticking always works. For example, if MAX is 9 and
				// Bimp.bmp already holds 6 images, three ticks reach 9 and a fourth is refused.
				if (!item.isSelected && Bimp.bmp.size() + mSelCount >= PicGridAdapter.MAX) {
					MessageUtil.showShortToast(getActivity(), "最多只能选择" + PicGridAdapter.MAX + "张图片");
					return;
				}
				item.isSelected = !item.isSelected;
				// Keeps mSelCount equal to the number of ticked items.
				mSelCount += item.isSelected ? 1 : -1;
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
			}
		});
		return rootView;
	}

	private List<ImageBucket> loadBuckets() {
		// LinkedHashMap keeps buckets in the order their first, newest image arrives, so folders
		// with recent images come first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		// Columns are read back by index: 0 is the id, 1 the path, 2 the bucket id and 3 the
		// bucket name.
		Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				// Groups by bucket id rather than name, so two folders with the same display name
				// stay separate.
				ImageBucket bucket = map.get(c.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = c.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(c.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = c.getString(0);
				item.imagePath = c.getString(1);
				bucket.imageList.add(item);
				// count rises with each added image, so it matches imageList.size(); the folder
				// row shows it.
				bucket.count++;
			}
			c.close();
		}
		// Returns the buckets in insertion order as a list that adapter positions can index.
		return new ArrayList<ImageBucket>(map.values());
	}

	/**
	 * 勾选的图片加入Bimp.bmp，广播后关闭
	 */
	public void done() {
		// Walks every bucket, so ticks made in folders the user has since left are included.
		for (ImageBucket bucket : mBucketList) {
			for (ImageItem item : bucket.imageList) {
				if (item.isSelected) {
					PicBean bean = new PicBean();
					bean.localUrl = item.imagePath;
					Bimp.bmp.add(bean);
				}
			}
		}
		// The broadcast tells listeners that Bimp.bmp has changed.
		getActivity().sendBroadcast(new Intent(ActionConfig.SEL_PIC_ACTION));
		getActivity().finish();
	}

	/**
	 * 在图片网格中时回到文件夹列表并返回true
	 */
	public boolean back() {
		// Returning false tells the activity to handle back itself.
		if (mBucket == null) {
			return false;
		}
		// Ticks stay on the items, so reopening the folder still shows them.
		mBucket = null;
		mPicView.setVisibility(View.GONE);
		mFolderView.setVisibility(View.VISIBLE);
		((MyBaseFragmentActivity) getActivity()).setCenterTitle("相册");
		return true;
	}

	private void showThumb(ImageView imageView, String path) {
		Bitmap bm = mThumbCache.get(path);
		if (bm == null) {
			// Decodes through BitmapUtil with 100 by 100 as the requested size, on the UI thread
			// that calls getView. A null result is not cached, so the next bind tries again.
			bm = BitmapUtil.decodeBitmapFromFile(path, 100, 100);
			if (bm != null) {
				mThumbCache.put(path, bm);
			}
		}
		imageView.setImageBitmap(bm);
	}

	private View inflate(int layoutId, View convertView, ViewGroup parent) {
		// Reuses the recycled view when one is given; otherwise inflates a new one without
		// attaching it to the parent.
		return convertView != null ? convertView : getActivity().getLayoutInflater().inflate(layoutId, parent, false);
	}

	class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(R.layout.pic_folder_item, convertView, parent);
			ImageBucket bucket = mBucketList.get(position);
			// The folder's first and newest image serves as its cover. Every bucket has at least
			// one image, because a bucket is only created when a row arrives for it.
			showThumb((ImageView) convertView.findViewById(R.id.image_view), bucket.imageList.get(0).imagePath);
			((TextView) convertView.findViewById(R.id.name_view)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.count_view)).setText(bucket.count + "张");
			return convertView;
		}
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(R.layout.pic_grid_item, convertView, parent);
			ImageItem item = mBucket.imageList.get(position);
			showThumb((ImageView) convertView.findViewById(R.id.image_view), item.imagePath);
			ImageView selView = (ImageView) convertView.findViewById(R.id.sel_view);
			// The tick mark is shown and set from isSelected on every bind, so a recycled cell
			// never keeps another item's state.
			selView.setVisibility(View.VISIBLE);
			selView.setImageResource(item.isSelected ? R.drawable.login_reg_check_bg : R.drawable.login_reg_nocheck_bg);
			return convertView;
		}
	}
}
