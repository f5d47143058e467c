/*
 * Shows the device's videos in a grid and returns the tapped one to the calling activity. onCreate
 * builds an ImageResizer whose memory cache is a quarter of the heap, then loads every video row
 * from MediaStore into mList, most recently modified first. VideoAdapter shows each entry's
 * length, size and a thumbnail from the resizer. onItemClick puts path, dur and size into the
 * result Intent and finishes the activity. onResume lets thumbnail tasks run, and onDestroy stops
 * them and empties the cache.
 */
package com.easemob.chat.ac;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.video.util.ImageCache;
import com.easemob.chat.video.util.ImageResizer;
import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频的网格（最新的在前），点击一个把path、dur（毫秒）、size返回给调用者
 */
public class ImageGridFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Filled once in onCreate and not changed afterwards, so adapter positions stay valid for
	 * clicks.
	 */
	private final List<VideoEntity> mList = new ArrayList<VideoEntity>();
	private ImageResizer mImageResizer;

	/**
	 * One MediaStore video row: file path, duration in milliseconds and size in bytes.
	 */
	private static class VideoEntity {
		String path;
		int duration;
		int size;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
		// 0.25f makes the cache a quarter of Runtime.maxMemory, measured in KB.
		cacheParams.setMemCacheSizePercent(0.25f);
		// Thumbnails are cropped to a square of this many pixels.
		mImageResizer = new ImageResizer(getActivity(), getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
		mImageResizer.setLoadingImage(R.drawable.empty_photo);
		mImageResizer.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
		loadVideos();
	}

	private void loadVideos() {
		// Columns are requested in the order DATA, DURATION, SIZE, which the loop reads back as
		// indexes 0, 1 and 2.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE },
				null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list empty, so the grid shows its empty view.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			VideoEntity entity = new VideoEntity();
			entity.path = cursor.getString(0);
			entity.duration = cursor.getInt(1);
			entity.size = cursor.getInt(2);
			mList.add(entity);
		}
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
		GridView gridView = (GridView) rootView.findViewById(R.id.video_grid_view);
		gridView.setEmptyView(rootView.findViewById(R.id.empty_view));
		gridView.setAdapter(new VideoAdapter());
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets thumbnail tasks run again if the resizer was told to stop early.
		mImageResizer.setExitTasksEarly(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// closeCache stops pending tasks from doing work or posting images; clearCache then
		// empties the memory cache.
		mImageResizer.closeCache();
		mImageResizer.clearCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoEntity entity = mList.get(position);
		Intent data = new Intent();
		// The caller reads back the keys path, dur and size; dur is in milliseconds.
		data.putExtra("path", entity.path);
		data.putExtra("dur", entity.duration);
		data.putExtra("size", entity.size);
		// Replaces the RESULT_CANCELED that ImageGridActivity preset.
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	private class VideoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if (cv == null) {
				cv = LayoutInflater.from(getActivity()).inflate(R.layout.image_grid_item, parent, false);
			}
			VideoEntity entity = mList.get(position);
			((TextView) cv.findViewById(R.id.chatting_length_iv)).setText(DateUtils.toTime(entity.duration));
			((TextView) cv.findViewById(R.id.chatting_size_iv)).setText(TextFormater.getDataSize(entity.size));
			// The resizer shows a placeholder until the thumbnail is ready, and ignores late
			// results for a cell that has been recycled.
			mImageResizer.loadImage(entity.path, (ImageView) cv.findViewById(R.id.imageView));
			return cv;
		}
	}
}
