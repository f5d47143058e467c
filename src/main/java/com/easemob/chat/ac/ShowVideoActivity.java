/*
 * Plays a video from a local file, downloading it first when the file is absent. If localpath
 * names an existing file, it plays at once. If it does not and there is no remote path either, a
 * message is shown and the activity finishes. Otherwise remotepath is downloaded to localpath plus
 * ".tmp", renamed to localpath once the download reports a path, and then played.
 */
package com.easemob.chat.ac;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.FileCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragmentActivity;
import com.evvilio.R;
import com.evvilio.util.ApplicationUtil;

import java.io.File;

/**
 * 播放视频：extras "localpath"（本地缓存路径）、"remotepath"（网络地址）；
 * 本地没有时先把网络视频下载到localpath再播放
 */
public class ShowVideoActivity extends MyBaseFragmentActivity {
	private VideoView mVideoView;
	private View mProgressView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		getSlidingMenu().setTouchModeAbove(2);
		setCustomTitleText("播放视频");
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mProgressView = findViewById(R.id.progress_bar);
		final String localPath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (!Utils.isEmpty(localPath) && new File(localPath).exists()) {
			play(localPath);
		} else if (Utils.isEmpty(remotePath)) {
			MessageUtil.showShortToast(this, "视频不存在");
			finish();
		} else {
			// 先下载到临时文件（FileCallback以追加方式写入），完成后再改名为localpath
			final File tmp = new File(localPath + ".tmp");
			// Removes any partial file from an earlier attempt, so the appending download starts
			// from an empty file.
			tmp.delete();
			mProgressView.setVisibility(View.VISIBLE);
			FileCallback callback = new FileCallback() {
				@Override
				public void callback(String path) {
					mProgressView.setVisibility(View.GONE);
					// A null path and a failed rename both end in the failure message, so
					// localpath is only created by renaming a finished download.
					if (path != null && tmp.renameTo(new File(localPath))) {
						play(localPath);
					} else {
						onHasAnyException(null);
					}
				}

				@Override
				public void onHasAnyException(Throwable throwable) {
					mProgressView.setVisibility(View.GONE);
					MessageUtil.showShortToast(ShowVideoActivity.this, "视频下载失败");
				}
			};
			callback.setFilePath(tmp.getPath());
			new HttpTaskBuilder(remotePath).setType(HttpTaskBuilder.GET).setCallback(callback)
					.executeOnExecutor(getApplicationContext(), ApplicationUtil.getExecutor(this));
		}
	}

	private void play(String path) {
		// Attaches a MediaController on each play, giving the user playback controls.
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.fromFile(new File(path)));
		mVideoView.start();
	}
}
