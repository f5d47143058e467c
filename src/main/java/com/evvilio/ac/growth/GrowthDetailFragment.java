/*
 * Renders one growth record over a theme background loaded from local storage. It shows the
 * issuer's avatar, name, time and text, then either a video preview or a picture strip. The bean
 * arrives in the arguments bundle. onCreateView caches the screen size, binds views in findViews
 * and fills them in initViews, then registers a receiver that swaps in an edited bean and reruns
 * initViews. findViews must come before initViews, and mWidth and mHeight must already be set,
 * because setBackground decodes the image to those bounds.
 */
package com.evvilio.ac.growth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.ac.ShowVideoActivity;
import com.easemob.util.DateUtils;
import com.easemob.util.PathUtil;
import com.easemob.util.TextFormater;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.BitmapUtil;
import com.caltavik.framework.util.Md5Util;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.AsyncImageView;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.model.growth.GrowthDetailBean;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.ApplicationUtil;

import java.io.File;

public class GrowthDetailFragment extends MyBaseFragment {
	/**
	 * Theme images are read from an xyh/themes folder under external storage, one file per theme,
	 * named by the lowercased theme id.
	 */
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "xyh" + File.separator + "themes";

	public static Fragment newInstance(Bundle args) {
		GrowthDetailFragment fr = new GrowthDetailFragment();
		fr.setArguments(args);
		return fr;
	}
	private ImageView mAvatarView;
	private TextView mNameView;
	private TextView mTimeView;
	private TextView mContentView;
	private GrowthDetailBean mDetailBean;
	private MultiPicView mMultiPicView;
	private View mVideoParentView;

	private View mGrowthParentView;
	
	private Integer mWidth;
	private Integer mHeight;

	private ImageFetcher mImageFetcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());
		// The display size is captured once; redraws after an edit reuse these values.
		mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		
		
		View rootView = inflater.inflate(R.layout.fragment_growth_detail, container, false);
		if (getArguments() != null) {
			mDetailBean = (GrowthDetailBean) getArguments().getSerializable("arg_bean");
		}
		findViews(rootView);
		initViews();

		// 注册编辑成长记录的广播
		IntentFilter filter = new IntentFilter("com.evvilio.action.EditGrowthAction");
		getActivity().registerReceiver(mReceiver, filter);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
	/**
	 * Listens for the same action as the activity, but here the new bean also redraws every view,
	 * so an edit shows without reloading the screen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.EditGrowthAction")) {
				mDetailBean = (GrowthDetailBean) intent.getSerializableExtra("arg_bean");
				initViews();
			}
		}
	};
	
	
	 private void initViews() {
	        mImageFetcher.loadCircleImage(
	        		mDetailBean.getIssueTAvatar(), mAvatarView);
	        mNameView.setText(mDetailBean.getIssueTName());
	        mTimeView.setText(Utils.dateToString(mDetailBean.getIssueTime(), "yyyy-MM-dd HH:mm"));
	        mContentView.setText(mDetailBean.getContent());
	        
	        String videoThumbUrl=mDetailBean.getVideoThumbUrl();
	        // A non-empty video thumbnail URL chooses video mode and hides the pictures. Pictures
	        // show only when there is no thumbnail and picUrl is non-empty, so a record never
	        // shows both.
	        if(!Utils.isEmpty(videoThumbUrl)){
	        	mMultiPicView.setVisibility(View.GONE);
	        	
	        	mVideoParentView.setVisibility(View.VISIBLE);
	        	// Hides the delete control of the video panel, since this view offers no removal
	        	// of media.
	        	mVideoParentView.findViewById(R.id.delView).setVisibility(View.GONE);
	        	
	        	AsyncImageView imageView=(AsyncImageView)mVideoParentView.findViewById(R.id.imageView);
	        	TextView sizeView=(TextView)mVideoParentView.findViewById(R.id.chatting_size_iv);
	        	TextView lengthView=(TextView)mVideoParentView.findViewById(R.id.chatting_length_iv);
	        	
	        	lengthView.setText(DateUtils.toTime(mDetailBean.getVideoDuration()));
	        	sizeView.setText(TextFormater.getDataSize(mDetailBean.getVideoSize()));
	        	
	        	imageView.setUrl(videoThumbUrl);
	        	
	        	mVideoParentView.findViewById(R.id.video_icon).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShowVideoActivity.class);
						// The local path is the video folder plus the MD5 of the remote URL, so
						// the same URL always maps to the same file name. The player receives both
						// the local and the remote path.
						String localpath = PathUtil.getInstance().getVideoPath()+File.separator+Md5Util.md5(mDetailBean.getVideoUrl());
						intent.putExtra("localpath", localpath);
						intent.putExtra("remotepath",  mDetailBean.getVideoUrl());
						getActivity().startActivity(intent);
					}
				});
	        }else{
	        	 mVideoParentView.setVisibility(View.GONE);
	        	 
		        String picUrl = mDetailBean.getPicUrl();

		        if (Utils.isEmpty(picUrl)) {
		        	mMultiPicView.setVisibility(View.GONE);
		        } else {
		        	mMultiPicView.setVisibility(View.VISIBLE);
		        	mMultiPicView.refresh(picUrl);
		        }
	        }
	        setBackground(mDetailBean.getThemesId());
	    }

	    /**
	     * Decodes the theme file scaled to the screen size. A null result leaves the current
	     * background. Any exception, including the one a null themesId causes at toLowerCase, is
	     * only printed.
	     */
	    protected void setBackground(String themesId) {
	    	try {
				Drawable drawable=BitmapUtil.decodeDrawableFromFile(ROOT_FOLDER +File.separator+themesId.toLowerCase(),mWidth,mHeight);
				if(drawable!=null){
					mGrowthParentView.setBackgroundDrawable(drawable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void findViews(View rootView) {
	    	mGrowthParentView=rootView.findViewById(R.id.growthParentView);
	        mAvatarView = (ImageView) rootView.findViewById(R.id.avatar_view);
	        mNameView = (TextView) rootView.findViewById(R.id.name_view);
	        mTimeView = (TextView) rootView.findViewById(R.id.time_view);
	        mContentView = (TextView) rootView.findViewById(R.id.content_view);
	        mMultiPicView = (MultiPicView) rootView.findViewById(R.id.multiPicView);
	        mVideoParentView=rootView.findViewById(R.id.videoParentView);
	    }
}
