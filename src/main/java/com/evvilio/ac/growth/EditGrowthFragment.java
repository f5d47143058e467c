/*
 * Edits an existing growth record by filling the shared form from a GrowthDetailBean passed in the
 * arguments and posting the changed record to the update URL. The form shows either the record's
 * pictures or its video thumbnail. The base class drives submission through issueOper, which ends
 * in doSendOper here. A successful reply is broadcast with the returned record, and then the
 * keyword popup of the base class opens. The video fields posted depend on which source is set,
 * checked in order: new pictures, a video uploaded in this session, then the video already on the
 * record.
 */
package com.evvilio.ac.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.widget.RecyclingImageView;
import com.easemob.util.DateUtils;
import com.google.gson.GsonBuilder;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseApplication;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.growth.GrowthDetailBean;
import com.evvilio.model.growth.KeywordsListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

/**
 * Reuses the add-record layout and all form state of GrowthCommFragment. Only the loading of
 * existing data and the update request differ here.
 */
public class EditGrowthFragment extends GrowthCommFragment {
	/**
	 * Record being edited, read from the "arg_bean" argument. Its video fields are cleared when
	 * the user deletes the video, so doSendOper no longer falls back to them.
	 */
	private GrowthDetailBean mDetailBean;

	public static Fragment newInstance(Bundle args) {
		EditGrowthFragment framgent = new EditGrowthFragment();
		framgent.setArguments(args);
		return framgent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			mDetailBean = (GrowthDetailBean) getArguments().getSerializable("arg_bean");
		}
		// The form, theme and media are all read from the record, so the "arg_bean" argument is
		// expected to be present.
		mContentView.setText(mDetailBean.getContent());
		// The theme id must be set before setBackground, which builds the background file name
		// from it.
		mThemesId = mDetailBean.getThemesId();
		setBackground();
		// A record with no video thumbnail URL shows its pictures through setHostPic. Otherwise
		// the picture grid is hidden and the video panel takes its place.
		if (Utils.isEmpty(mDetailBean.getVideoThumbUrl())) {
			setHostPic(mDetailBean.getPicUrl());
		} else {
			mGridView.setVisibility(View.GONE);
			mVideoParentView.setVisibility(View.VISIBLE);
			ImageView imageView = (RecyclingImageView) mVideoParentView.findViewById(R.id.imageView);
			TextView tvDur = (TextView) mVideoParentView.findViewById(R.id.chatting_length_iv);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tvDur.setText(DateUtils.toTime(mDetailBean.getVideoDuration()));
			// Placeholder shown until the thumbnail from the URL has loaded.
			imageView.setImageResource(R.drawable.empty_photo);
			// Deleting clears both the local path and the record's video fields, so the next save
			// sends no video parameters unless a new video is picked.
			mVideoParentView.findViewById(R.id.delView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideoPath = "";
					mGridView.setVisibility(View.VISIBLE);
					mVideoParentView.setVisibility(View.GONE);
					mDetailBean.setVideoThumbUrl("");
					mDetailBean.setVideoUrl("");
					mDetailBean.setVideoSize(0);
					mDetailBean.setVideoDuration(0);
				}
			});
			ImageFetcher imageFetcher = ApplicationUtil.getImageFetcher(getActivity());
			imageFetcher.loadImage(mDetailBean.getVideoThumbUrl(), imageView);
		}
	}

	/**
	 * Handles the update reply. Code 1 means saved. Any other code shows the server message, or
	 * the default failure text when that message is empty. A reply of another type also shows the
	 * default text.
	 */
	private JsonCallback mCallback = new JsonCallback() {
		private String errorMsg = "保存失败";

		@Override
		public void callback(Object entity) {
			hidden();
			if (entity instanceof KeywordsListModel) {
				KeywordsListModel model = (KeywordsListModel) entity;
				if (model.code == 1) {
					Intent data = new Intent("com.evvilio.action.EditGrowthAction");
					data.putExtra("arg_bean", model.result.growthDto);
					// Sent through the application, so the list and the detail get the record also
					// when the user has left this screen before the answer came; then no popup opens.
					MyBaseApplication.applicationContext.sendBroadcast(data);
					// The fragment may be detached by the time the reply arrives; the toast and
					// popup need the activity, so they are skipped then.
					if (getActivity() == null) {
						return;
					}
					MessageUtil.showShortToast(getActivity(), "保存成功,请选择记录类别");
					// Passes the returned record and the server's keyword list to the popup, which
					// marks the keywords the record already has as selected.
					showKeywordDialog(model.result.growthDto, model.result.keywordList);
				} else {
					String msg = model.message;
					if (TextUtils.isEmpty(msg)) {
						msg = errorMsg;
					}
					MessageUtil.showShortToast(MyBaseApplication.applicationContext, msg);
				}
			} else {
				MessageUtil.showShortToast(MyBaseApplication.applicationContext, errorMsg);
			}
		}

		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(MyBaseApplication.applicationContext, errorMsg);
		}
	};

	/**
	 * Called with the uploaded picture URLs, or with null after a video upload. The progress
	 * dialog opened here is closed by mCallback on both success and failure.
	 */
	@Override
	public void doSendOper(String morepicurl) {
		show("保存", "保存提交中...");
		mCallback.setBackType(KeywordsListModel.class);
		// Dates in the reply are parsed with this minute-precision pattern.
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getUptGrowthUri());
		builder.addPostParam("id", mDetailBean.getId());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("classId", mClassId);
		builder.addPostParam("content", mContentView.getText().toString());
		// One media source is picked. With pictures, video duration and size are sent as 0. A
		// video uploaded in this session wins over the one stored on the record. With none of
		// these, no media fields are sent.
		if (!Utils.isEmpty(morepicurl)) {
			builder.addPostParam("picUrl", morepicurl);
			builder.addPostParam("videoDuration", 0);
			builder.addPostParam("videoSize", 0);
		} else if (!Utils.isEmpty(mVideoUrl)) {
			builder.addPostParam("videoThumbUrl", mVideoThumbUrl);
			builder.addPostParam("videoUrl", mVideoUrl);
			builder.addPostParam("videoDuration", mVideoDuration);
			builder.addPostParam("videoSize", mVideoSize);
		} else if (!Utils.isEmpty(mDetailBean.getVideoUrl())) {
			builder.addPostParam("videoThumbUrl", mDetailBean.getVideoThumbUrl());
			builder.addPostParam("videoUrl", mDetailBean.getVideoUrl());
			builder.addPostParam("videoDuration", mDetailBean.getVideoDuration());
			builder.addPostParam("videoSize", mDetailBean.getVideoSize());
		}
		builder.addPostParam("themesId", mThemesId);
		// The request runs on the shared executor with the application context, so it does not
		// hold the activity as its context.
		builder.setCallback(mCallback).setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_add_growth;
	}
}
