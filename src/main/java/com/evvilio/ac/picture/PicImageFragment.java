/*
 * Shows a swipeable gallery of images whose URLs arrive as one string in arg_pic_url, separated by
 * '|'. ImageAdapter splits the string once and loads each URL into its row through an
 * ImageFetcher. On each selection the host activity's title shows the position, such as 2/3 for
 * the second of three.
 */
package com.evvilio.ac.picture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.widget.UIGallery;
import com.evvilio.MyBaseFragment;
import com.evvilio.MyBaseFragmentActivity;
import com.evvilio.R;
import com.evvilio.util.ApplicationUtil;

/**
 * 图片浏览
 * 
 */
public class PicImageFragment extends MyBaseFragment {

	private String mPicUrl;
	private UIGallery mGallery;

	public static PicImageFragment newInstance(Bundle args) {
		PicImageFragment fragment = new PicImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without arguments mPicUrl stays null, and the adapter constructor throws when it splits
		// it.
		if (getArguments() != null) {
			mPicUrl = getArguments().getString("arg_pic_url");
		}

		View rootView = inflater.inflate(R.layout.fragment_pic_image, container, false);
		mGallery = (UIGallery) rootView.findViewById(R.id.image_gallery);
		mGallery.setAdapter(new ImageAdapter(getActivity(), mPicUrl));
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The host must be a MyBaseFragmentActivity; the null check covers a fragment that
				// has been detached.
				MyBaseFragmentActivity ac = (MyBaseFragmentActivity) getActivity();
				if (ac != null) {
					ac.setCenterTitle("[图片" + (position + 1) + "/" + parent.getAdapter().getCount() + "]");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return rootView;
	}

	class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private String[] mPicArr;
		/**
		 * Initialized when the adapter is built in onCreateView, from the fragment's host
		 * activity.
		 */
		private ImageFetcher mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());

		public ImageAdapter(Context context, String picUrl) {
			inflater = LayoutInflater.from(context);
			// The bar is escaped because split takes a regex; "a|b|c" gives three URLs, and
			// trailing empty parts are dropped.
			mPicArr = picUrl.split("\\|");
		}

		@Override
		public int getCount() {
			return mPicArr.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused, with their views cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fragment_pic_image_item, null);

				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				holder.numView = (TextView) convertView.findViewById(R.id.num_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String picUrl = mPicArr[position];
			mImageFetcher.loadImage(picUrl, holder.imageView);
			// The row counter is 1-based, so position 0 of 3 reads 1/3.
			holder.numView.setText((position + 1) + "/" + mPicArr.length);
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView numView;
		}
	}
}
