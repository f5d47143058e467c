/*
 * Shows the shared selected-picture list Bimp.bmp as grid cells. While fewer than MAX pictures are
 * held, it adds one trailing add-picture cell. update walks the list once: it decodes each newly
 * added local picture into a reduced bitmap, writes a copy into the cache directory as its upload
 * file, and sets hadRevFlg so later calls skip it. Entries whose decode or save throws are dropped
 * during that walk. getView and showPic then draw the bitmap when one exists, or fetch the server
 * picture by URL.
 */
package com.evvilio.ac.multipic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltavik.framework.util.ImageOper;
import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.Bimp;
import com.evvilio.util.PicBean;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

/**
 * 已选图片（Bimp.bmp）的网格，不足MAX张时末尾多一格添加
 */
public class PicGridAdapter extends BaseAdapter {
	/**
	 * 最多可选的图片数
	 */
	public static final int MAX = 9;

	private Context mContext;

	public PicGridAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 新加的本地图片（localUrl）缩小解码，另存一份作上传文件；解码不了的移出列表
	 */
	public void update() {
		// An explicit Iterator is used so failing entries can be removed through it.remove while
		// walking, which a for-each loop would not allow.
		Iterator<PicBean> it = Bimp.bmp.iterator();
		while (it.hasNext()) {
			PicBean bean = it.next();
			// Entries already processed, or with no localUrl (server-only pictures), are left as
			// they are, so repeated update calls only handle new picks.
			if (bean.hadRevFlg || Utils.isEmpty(bean.localUrl)) {
				continue;
			}
			try {
				bean.bitmap = Bimp.revitionImageSize(bean.localUrl);
				// A random UUID name keeps every saved copy distinct inside the cache directory.
				File file = new File(mContext.getCacheDir(), UUID.randomUUID() + ".jpg");
				ImageOper.saveBitmapToPic(bean.bitmap, file.getPath());
				bean.uploadFilePath = file.getPath();
				bean.hadRevFlg = true;
			} catch (IOException e) {
				e.printStackTrace();
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 3 pictures give 4 cells, the 4th being the add button; at 9 pictures there are
		// exactly 9 cells and no add cell.
		return Bimp.bmp.size() < MAX ? Bimp.bmp.size() + 1 : Bimp.bmp.size();
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pic_grid_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		if (position < Bimp.bmp.size()) {
			showPic(imageView, Bimp.bmp.get(position), true);
		} else {
			imageView.setImageResource(R.drawable.bt_add_pic);
		}
		return convertView;
	}

	/**
	 * 本地图片显示其位图，服务器图片按地址加载（thumb时取缩略图）
	 */
	public static void showPic(ImageView imageView, PicBean bean, boolean thumb) {
		if (bean.bitmap != null) {
			imageView.setImageBitmap(bean.bitmap);
		} else {
			// With no decoded bitmap the picture is fetched by address; thumb swaps in the
			// thumbnail URL built from hostUrl.
			ApplicationUtil.getImageFetcher(imageView.getContext()).loadImage(
					thumb ? UrlConstant.newInstance().getPicUrl(bean.hostUrl) : bean.hostUrl, imageView);
		}
	}
}
