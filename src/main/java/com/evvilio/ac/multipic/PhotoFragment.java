/*
 * Shows the shared selection Bimp.bmp as full-size images in a UIGallery, each labelled with its
 * position and the total. The hosting activity can remove the current image. The adapter reads
 * Bimp.bmp directly, so delete must call notifyDataSetChanged after changing the list.
 */
package com.evvilio.ac.multipic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.widget.UIGallery;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.util.Bimp;

/**
 * 已选图片（Bimp.bmp）的大图，左右滑动切换
 */
public class PhotoFragment extends MyBaseFragment {

	private UIGallery mGallery;
	private BaseAdapter mAdapter;

	public static PhotoFragment newInstance(int position) {
		PhotoFragment fr = new PhotoFragment();
		Bundle args = new Bundle();
		args.putInt("arg_position", position);
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pic_image, container, false);
		mGallery = (UIGallery) rootView.findViewById(R.id.image_gallery);
		mAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return Bimp.bmp.size();
			}

			@Override
			public Object getItem(int position) {
				return Bimp.bmp.get(position);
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
				PicGridAdapter.showPic((ImageView) convertView.findViewById(R.id.image_view), Bimp.bmp.get(position), false);
				((TextView) convertView.findViewById(R.id.num_view)).setText((position + 1) + "/" + Bimp.bmp.size());
				return convertView;
			}
		};
		mGallery.setAdapter(mAdapter);
		// Clamps the starting index to the last image. For example, position 5 with 3 images
		// selects index 2.
		mGallery.setSelection(Math.min(getArguments().getInt("arg_position"), Bimp.bmp.size() - 1));
		return rootView;
	}

	/**
	 * 删除当前图片，删完即关闭
	 */
	public void delete() {
		int pos = mGallery.getSelectedItemPosition();
		// Does nothing when the gallery has no valid selection.
		if (pos < 0 || pos >= Bimp.bmp.size()) {
			return;
		}
		Bimp.bmp.remove(pos);
		// Removing the last image closes the screen instead of leaving an empty gallery.
		if (Bimp.bmp.isEmpty()) {
			getActivity().finish();
			return;
		}
		mAdapter.notifyDataSetChanged();
		// Keeps the same index, which now shows the next image, or steps back one if the removed
		// image was last. For example, deleting index 2 of 3 leaves two images and selects index
		// 1.
		mGallery.setSelection(Math.min(pos, Bimp.bmp.size() - 1));
	}
}
