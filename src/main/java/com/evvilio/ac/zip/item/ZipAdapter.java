/*
 * Supplies one list row per ZipBean, decoding each bean's image file at the width and height given
 * to the constructor. Bitmaps are cached under the file name in the shared BitmapManager and
 * reused from there. getView recycles row views through a ViewHolder and labels each row with a
 * one-based "n/total" counter, and removeData shrinks the backing list but never below one entry.
 */
package com.evvilio.ac.zip.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.util.BitmapUtil;
import com.evvilio.BitmapManager;
import com.evvilio.R;
import com.evvilio.model.perio.ZipBean;

import java.util.List;

public class ZipAdapter extends BaseAdapter {

	private List<ZipBean> list;
	
	/**
	 * Stored and exposed through its accessors only; getCount returns the plain list size whatever
	 * this value is.
	 */
	private int repeatCount = 1;

	private LayoutInflater mInflater;
	
	private int mWidth;
	
	private int mHeight;

	public ZipAdapter(Context context, List<ZipBean> list, int width, int height) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		mWidth = width;
		mHeight = height;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}
	
	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ZipBean, so callers must look the bean up in their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {  
			convertView = mInflater.inflate(R.layout.zip_image_item, null);  
			holder = new ViewHolder(); 
			holder.imageView = (ImageView)convertView.findViewById(R.id.photo);
			holder.textView = (TextView)convertView.findViewById(R.id.posView);
			convertView.setTag(holder);
		} else {  
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The modulo wraps the index back into the list when position reaches or passes its size;
		// for a list of 3, position 4 maps to entry 1.
		ZipBean data = list.get(position % list.size());
		// On a cache hit the bitmap is reused without decoding. On a miss the file is decoded
		// scaled to mWidth by mHeight, then cached under the same file name for later rows.
		if (BitmapManager.getInstance().get(data.fileName) != null) {
			holder.imageView.setImageBitmap(BitmapManager.getInstance().get(data.fileName));
		} else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			Bitmap bit = BitmapUtil.decodeBitmapFromFile(data.fileName, mWidth, mHeight);
			holder.imageView.setImageBitmap(bit);
			BitmapManager.getInstance().put(data.fileName, bit);
		}
		// Shows the raw position plus one over the list size, so position 0 in a list of 5 reads
		// "1/5".
		holder.textView.setText(new StringBuilder().append(position + 1).append("/").append(list.size()).toString());
		return convertView;

	}
	
	public void removeData(int position) {
		// A single remaining entry is never removed, so the list keeps at least one item.
		if (list.size() > 1) {
			list.remove(position);
		}
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;
	}


}
