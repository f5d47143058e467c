/*
 * Shared base for screens that add or edit a growth record. It holds the form's text, theme, class
 * and video state and leads submission from issueOper to the subclass's doSendOper. With text
 * present and a video picked, it writes a thumbnail of the video to a file, uploads the thumbnail,
 * then the video, and only then calls doSendOper(null); without a video it hands off to picOper.
 * After the subclass saves, showKeywordDialog lets the user tag the record and choose sharing, and
 * uptKeyword posts that choice; both outcomes of that post finish the activity. A receiver,
 * registered in onCreateView and unregistered in onDestroy, updates the theme and background when
 * a theme is chosen in the picker.
 */
package com.evvilio.ac.growth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.video.util.ImageCache;
import com.easemob.chat.video.util.ImageResizer;
import com.easemob.chat.widget.RecyclingImageView;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.BitmapUtil;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyMultiPicFragment;
import com.evvilio.R;
import com.evvilio.ac.picture.UploadPicTask;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.BasicDataModel;
import com.evvilio.model.growth.GrowthDetailBean;
import com.evvilio.model.growth.KeywordsBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class GrowthCommFragment extends MyMultiPicFragment implements View.OnClickListener {
	/**
	 * Folder of theme background images; each file is named by the lowercased theme id.
	 */
	protected static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath() + File.separator + "xyh"
			+ File.separator + "themes";
	protected View mRootView;
	protected EditText mContentView;
	protected String mThemesId;
	/**
	 * Screen size in pixels, used to decode the background image to fit the display.
	 */
	protected Integer mWidth, mHeight;
	/**
	 * Read from the "arg_id" and "arg_child_id" arguments, posted with requests and passed to the
	 * theme picker. They stay null when there are no arguments.
	 */
	protected Integer mClassId, mChildId;
	/**
	 * Loads local video thumbnails with a memory cache. It is created in onCreate, and its cache
	 * is closed and cleared in onDestroy.
	 */
	protected ImageResizer mImageResizer;
	protected View mVideoParentView;
	/**
	 * Duration and size are filled by videoCallback, and the two URLs by the upload steps;
	 * subclasses post them in doSendOper.
	 */
	protected int mVideoDuration = 0;
	protected int mVideoSize = 0;
	protected String mVideoThumbUrl;
	protected String mVideoUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int imageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// app memory
		mImageResizer = new ImageResizer(getActivity(), imageThumbSize);
		mImageResizer.setLoadingImage(R.drawable.empty_photo);
		mImageResizer.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent class inflates the layout, and the views looked up below must exist in it.
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		mContentView = (EditText) mRootView.findViewById(R.id.content_view);
		mRootView.findViewById(R.id.selThemesView).setOnClickListener(this);

		mVideoParentView = mRootView.findViewById(R.id.videoParentView);

		if (getArguments() != null) {
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
		}
		mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		IntentFilter filter = new IntentFilter("com.evvilio.action.SelThemesAction");
		// Paired with the unregister call in onDestroy.
		getActivity().registerReceiver(mReceiver, filter);
		return mRootView;
	}

	@Override
	public int getPopupLayout() {
		// A stored flag of "1" selects the popup layout that offers video. Any other value, or
		// none, gives the picture-only layout.
		String videoFlg = Store.getVal(getActivity(), "issue_video_flg");
		return "1".equals(videoFlg) ? R.layout.fragment_item_video_popupwindows : R.layout.fragment_item_popupwindows;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered first, then the image cache is closed and cleared.
		getActivity().unregisterReceiver(mReceiver);
		mImageResizer.closeCache();
		mImageResizer.clearCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets thumbnail loading run again when the screen returns.
		mImageResizer.setExitTasksEarly(false);
	}

	/**
	 * Decodes the theme's image from ROOT_FOLDER, scaled to the screen. When the decode gives
	 * null, the current background stays. Any exception, such as one from a null theme id, is
	 * printed and ignored.
	 */
	protected void setBackground() {
		try {
			Drawable drawable = BitmapUtil.decodeDrawableFromFile(ROOT_FOLDER + File.separator + mThemesId.toLowerCase(), mWidth, mHeight);
			if (drawable != null) {
				mRootView.setBackgroundDrawable(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the theme chosen in the theme picker and redraws the background with it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.SelThemesAction")) {
				mThemesId = intent.getStringExtra("arg_themes_id");
				setBackground();
			}
		}
	};

	/**
	 * An empty path means no video, so the picture grid is shown again. Otherwise the grid is
	 * replaced by the video panel with its duration text, the thumbnail loads from the local path,
	 * and duration and size are kept for the post.
	 */
	@Override
	public void videoCallback(String path, int dur, int size) {
		if (!Utils.isEmpty(path)) {
			mVideoPath = path;
			mGridView.setVisibility(View.GONE);
			mVideoParentView.setVisibility(View.VISIBLE);
			ImageView imageView = (RecyclingImageView) mVideoParentView.findViewById(R.id.imageView);
			TextView tvDur = (TextView) mVideoParentView.findViewById(R.id.chatting_length_iv);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tvDur.setText(DateUtils.toTime(dur));
			imageView.setImageResource(R.drawable.empty_photo);
			// Delete clears only the path, so issueOper then takes the picture branch.
			mVideoParentView.findViewById(R.id.delView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideoPath = "";
					mGridView.setVisibility(View.VISIBLE);
					mVideoParentView.setVisibility(View.GONE);
				}
			});
			mImageResizer.loadImage(path, imageView);
			mVideoDuration = dur;
			mVideoSize = size;
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mVideoParentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selThemesView:
			// Passes the current theme, child and class to the picker. Its choice comes back
			// through mReceiver.
			SelThemesActivity.startAc(getActivity(), mThemesId, mChildId, mClassId);
			break;
		}
	}

	/**
	 * Empty text stops submission with a toast. A non-empty video path starts the upload chain.
	 * Otherwise pictures go through picOper.
	 */
	public void issueOper() {
		if (Utils.isEmpty(mContentView.getText().toString())) {
			MessageUtil.showShortToast(getActivity(), "请输入内容");
		} else if (!Utils.isEmpty(mVideoPath)) {
			show("上传视频", "正在上传视频...");
			// The name carries the current time in milliseconds, so each attempt writes a new
			// thumbnail file.
			File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
			Bitmap bitmap = null;
			FileOutputStream fos = null;
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				bitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
				// When no frame can be taken from the video, a bundled icon is used as the
				// thumbnail.
				if (bitmap == null) {
					EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
				}
				fos = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			} catch (Exception e) {
				e.printStackTrace();
				// No thumbnail written: nothing is uploaded or posted (the finally block still runs).
				MessageUtil.showShortToast(getActivity(), "上传视频失败");
				hidden();
				return;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			// This runs only once the thumbnail is written.
			sendThumbImage(mVideoPath, file.getAbsolutePath());
		} else {
			picOper();
		}
	}

	/**
	 * 发送视频消息
	 */
	private void sendThumbImage(final String videoPath, String thumbPath) {
		// First of two uploads: the thumbnail's URL is stored, then the video itself is uploaded.
		// A failure at either step shows a toast and closes the progress dialog.
		UploadPicTask.getInstance().uploadPic(getActivity(), thumbPath, new UploadPicTask.IUploadPicCallback() {
			@Override
			public void handlePic(String picUrl) {
				mVideoThumbUrl = picUrl;
				sendVideo(videoPath);
			}

			@Override
			public void handleError(int type) {
				MessageUtil.showShortToast(getActivity(), "上传视频失败");
				hidden();
			}
		});
	}

	/**
	 * The video goes through the same upload task as pictures. doSendOper(null) tells the subclass
	 * that no picture URLs come with it.
	 */
	private void sendVideo(final String videoPath) {
		UploadPicTask.getInstance().uploadPic(getActivity(), videoPath, new UploadPicTask.IUploadPicCallback() {
			@Override
			public void handlePic(String videoUrl) {
				mVideoUrl = videoUrl;
				doSendOper(null);
			}

			@Override
			public void handleError(int type) {
				MessageUtil.showShortToast(getActivity(), "上传视频失败");
				hidden();
			}
		});
	}

	/**
	 * Share choice made in the keyword popup. It is reset to false each time the popup opens and
	 * posted as 1 or 0.
	 */
	private boolean mShareFlg = false;
	/**
	 * Success and failure are handled the same way: close the progress dialog and popup, then
	 * finish the activity. The reply body is not read.
	 */
	private JsonCallback keycallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			getActivity().finish();
		}

		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			getActivity().finish();
		}
	};

	private PopupWindow mPopupWindow;

	/**
	 * The record's keywords are one string split on '|'. Each list entry equal to one of them is
	 * marked selected; for example, "a|c" with the list a, b, c marks a and c. The popup fills the
	 * screen and is anchored at the bottom of title_view. Cancel finishes the activity without
	 * posting keywords.
	 */
	public void showKeywordDialog(final GrowthDetailBean bean, final ArrayList<KeywordsBean> keywordList) {
		mShareFlg = false;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_keyword_dialog, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		String keywords = bean.getKeywords();
		String[] keywordArr = null;
		if (!Utils.isEmpty(keywords)) {
			keywordArr = keywords.split("\\|");
		}
		for (KeywordsBean keyword : keywordList) {
			String key = keyword.getKeyword();
			if (keywordArr != null) {
				for (String k : keywordArr) {
					if (k.equals(key)) {
						keyword.setSelFlg(true);
					}
				}
			}
		}
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(new GridAdapter(keywordList));
		final ImageView checkView = (ImageView) view.findViewById(R.id.checkView);
		checkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShareFlg) {
					checkView.setImageResource(R.drawable.login_reg_nocheck_bg);
				} else {
					checkView.setImageResource(R.drawable.login_reg_check_bg);
				}
				mShareFlg = !mShareFlg;
			}
		});
		view.findViewById(R.id.sureView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uptKeyword(bean, keywordList);
			}
		});
		view.findViewById(R.id.cancelView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.title_view), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Joins the selected keywords with '|' in list order; for example, a and c selected gives
	 * "a|c". With no selection, an empty string is sent.
	 */
	private void uptKeyword(GrowthDetailBean bean, ArrayList<KeywordsBean> keywordList) {
		show("确定", "确定提交中...");
		StringBuffer sb = new StringBuffer();
		for (KeywordsBean key : keywordList) {
			if (key.isSelFlg()) {
				// An empty buffer means this is the first keyword, so no leading separator is
				// added.
				if (Utils.isEmpty(sb.toString())) {
					sb.append(key.getKeyword());
				} else {
					sb.append("|" + key.getKeyword());
				}
			}
		}
		keycallback.setBackType(BasicDataModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getUptKeywordUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("id", bean.getId());
		builder.addPostParam("classId", mClassId);
		builder.addPostParam("keywords", sb.toString());
		builder.addPostParam("shareFlg", mShareFlg ? 1 : 0);
		builder.setCallback(keycallback).setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	/**
	 * Shows the keywords as toggle tiles. It works on the same list objects that uptKeyword reads,
	 * so a tap changes what is posted.
	 */
	class GridAdapter extends BaseAdapter {
		private ArrayList<KeywordsBean> keywordList = new ArrayList<KeywordsBean>();

		public GridAdapter(ArrayList<KeywordsBean> list) {
			keywordList = list;
		}

		@Override
		public int getCount() {
			return keywordList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new view, without reusing convertView.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.keyword_item, null);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			final KeywordsBean bean = keywordList.get(position);
			if (bean.isSelFlg()) {
				textView.setBackgroundResource(R.drawable.login_reg_input_down_bg);
			} else {
				textView.setBackgroundResource(R.drawable.login_reg_input_up_bg);
			}
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the flag and redraws the grid so the tile background matches the new
					// state.
					if (bean.isSelFlg()) {
						bean.setSelFlg(false);
					} else {
						bean.setSelFlg(true);
					}
					notifyDataSetChanged();
				}
			});
			textView.setText(bean.getKeyword());
			return view;
		}
	}

}
