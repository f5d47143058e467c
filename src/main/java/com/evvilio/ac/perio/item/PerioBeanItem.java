/*
 * Shows one periodical as a list row and handles downloading and opening its detail file. Each
 * bind asks the shared DownloadManager for a task keyed by the file url. If one exists, the row
 * shows it as downloading and this item becomes its listener. Otherwise the row offers to open the
 * local copy if it exists, or to download it if it does not. Download callbacks write to the row
 * only while its holder still names this item as owner. A finished file is renamed from its
 * timestamp name to the url name, and then the task is removed.
 */
package com.evvilio.ac.perio.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.FileHelper;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.ac.zip.ZipViewActivity;
import com.evvilio.download.DownloadListener;
import com.evvilio.download.DownloadManager;
import com.evvilio.download.DownloadTask;
import com.evvilio.download.util.FileUtil;
import com.evvilio.model.perio.PeriodicalBean;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.io.IOException;

public class PerioBeanItem extends AbstractMutilLayoutItem implements
		IPerioBean, DownloadListener {
	private PeriodicalBean mInfo;
	private ViewHolder mHolder;
	private DownloadListener mListener;
	private Context mContext;
	private String mTitle;
	/**
	 * The download folder with a trailing separator, so a file name can be appended to it
	 * directly.
	 */
	private String FOLDER = DownloadManager.getInstance().getConfig()
			.getDownloadSavePath()
			+ File.separator;
	private View.OnClickListener mDownListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DownloadTask task = new DownloadTask();
			// The file starts under the current time in milliseconds; onDownloadSuccessed later
			// renames it to the detail file url.
			task.setName(System.currentTimeMillis() + "");
			task.setUrl(UrlConstant.newInstance().getDownloadFile(
					mInfo.getDetailFileUrl()));
			// The task is keyed by the detail file url, the same key that getView and the
			// callbacks use to find and remove it.
			DownloadManager.getInstance().addTask(task,
					mInfo.getDetailFileUrl());
			DownloadManager.getInstance().addDownloadTask(task, mListener);
			// The row shows the download at once, so a second tap before the next redraw starts none.
			mHolder.downMarkView.setText("下载中");
			v.setOnClickListener(null);
		}
	};
	private View.OnClickListener mOpenListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mInfo.getDetailFileUrl().endsWith(".pdf")) {
				// PDF files are not opened from here
			} else if (mInfo.getDetailFileUrl().endsWith(".rar")
					|| mInfo.getDetailFileUrl().endsWith(".zip")) {
				ZipViewActivity.startAc(mContext, mInfo,mTitle);
			}
		}
	};

	public PerioBeanItem(Context context, PeriodicalBean info, String title) {
		mInfo = info;
		// Kept so the anonymous click listener can register this item as the download listener.
		mListener = this;
		mContext = context;
		mTitle = title;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		// The holder is stored in a field because download callbacks later update the view this
		// item last bound, as long as that view still shows this item (its holder's owner).
		if (convertView != null) {
			mHolder = (ViewHolder) convertView.getTag();
		} else {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_perio_item, null);
			mHolder.titleView = (TextView) convertView
					.findViewById(R.id.title_view);
			mHolder.multiPicView = (MultiPicView) convertView
					.findViewById(R.id.multi_pic_view);
			mHolder.timeView = (TextView) convertView
					.findViewById(R.id.timeView);
			mHolder.downMarkView = (TextView) convertView
					.findViewById(R.id.downMarkView);
			mHolder.sizeView = (TextView) convertView
					.findViewById(R.id.sizeView);
			mHolder.downParentView = convertView
					.findViewById(R.id.downParentView);
			convertView.setTag(mHolder);
		}
		// Claims the holder, so the item that bound this recycled view before stops updating it.
		mHolder.owner = this;

		PeriodicalBean bean = mInfo;
		mHolder.titleView.setText(bean.getTitle());
		String picUrl = bean.getMorePicUrl();
		if (Utils.isEmpty(picUrl)) {
			mHolder.multiPicView.setVisibility(View.GONE);
		} else {
			mHolder.multiPicView.setVisibility(View.VISIBLE);
			mHolder.multiPicView.refresh(picUrl, 4);
		}
		try {
			// A filesize that is null or not a float throws here and leaves the size blank instead
			// of breaking the bind.
			mHolder.sizeView.setText("("
					+ FileHelper.convert2KB(Float
							.valueOf(bean.getFilesize()).floatValue()) + ")");
		} catch (Exception e) {
			mHolder.sizeView.setText("");
		}
		// 判断当前任务状体
		if (DownloadManager.getInstance().getTask(bean.getDetailFileUrl()) != null) {
			// Re-registering below sends the running task's progress to this item, which is the
			// one now bound to a row.
			mHolder.downMarkView.setText("下载中");
			mHolder.downParentView.setOnClickListener(null);
			// 更新回调
			DownloadManager.getInstance().updateDownloadTaskListener(
					DownloadManager.getInstance()
							.getTask(bean.getDetailFileUrl()), this);
		} else {
			// 任务不存在
			File file = resolveLocalFile(bean.getDetailFileUrl());
			// Only an existing regular file counts as downloaded; a missing or unresolvable path
			// offers the download again.
			if (file != null && file.exists() && file.isFile()) {
				openMark();
			} else {
				downMark();
			}
		}

		mHolder.timeView.setText(Utils.dateToString(bean.getCrtdate(),
				"yyyy-MM-dd"));

		return convertView;
	}

	/**
	 * Returns the folder path for a name only if its canonical path stays inside the folder; null,
	 * a name such as "../x" that leads outside, or an IOException gives null. With folder /d/,
	 * "a.zip" yields /d/a.zip.
	 */
	private File resolveLocalFile(String name) {
		if (name == null) {
			return null;
		}
		File file = new File(FOLDER + name);
		try {
			String basePath = new File(FOLDER).getCanonicalPath();
			// Without the trailing separator, a sibling such as /dl2/x would pass a prefix check
			// against /dl.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (file.getCanonicalPath().startsWith(basePath)) {
				return file;
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	private void downMark() {
		// Writes only while the holder still belongs to this item, so a late callback can't
		// relabel a row reused for another periodical.
		if (mHolder != null && mHolder.owner == this) {
			mHolder.downMarkView.setText("高清版下载");
			mHolder.downParentView.setOnClickListener(mDownListner);
		}
	}

	private void openMark() {
		if (mHolder != null && mHolder.owner == this) {
			mHolder.downMarkView.setText("点击打开");
			mHolder.downParentView.setOnClickListener(mOpenListener);
		}
	}

	@Override
	public PeriodicalBean getPerioBean() {
		return mInfo;
	}

	@Override
	public void onDownloadStart(DownloadTask task) {
	}

	@Override
	public void onDownloadUpdated(DownloadTask task, long totalSize,
			long finishedSize) {
		// 计算百分比
		int progress = (int) ((finishedSize / (task.getDownloadTotalSize() * 1.0f)) * 100);
		if (mHolder != null && mHolder.owner == this) {
			mHolder.downMarkView.setText("下载中 " + progress + "%");
		}
	}

	@Override
	public void onDownloadPaused(DownloadTask task) {
	}

	@Override
	public void onDownloadResumed(DownloadTask task) {
	}

	@Override
	public void onDownloadSuccessed(DownloadTask task) {
		// If the url-based name would land outside the folder, the download is treated as failed
		// and nothing is renamed.
		if (resolveLocalFile(mInfo.getDetailFileUrl()) == null) {
			onDownloadFailed(task);
			return;
		}
		// The url-based name is what getView's file check looks for on later binds.
		FileUtil.rename(FOLDER + task.getName(),
				FOLDER + mInfo.getDetailFileUrl());
		// With the listener and task gone, later binds see no running task and take the
		// file-exists branch.
		DownloadManager.getInstance().removeDownloadTaskListener(task);
		DownloadManager.getInstance().removeTask(mInfo.getDetailFileUrl());
		openMark();
	}

	@Override
	public void onDownloadCanceled(DownloadTask task) {
	}

	@Override
	public void onDownloadFailed(DownloadTask task) {
		MessageUtil.showShortToast(mContext, "下载失败,请重试");
		DownloadManager.getInstance().removeDownloadTaskListener(task);
		// Dropping the task lets the row offer the download again so the user can retry.
		DownloadManager.getInstance().removeTask(mInfo.getDetailFileUrl());
		downMark();
	}

	@Override
	public void onDownloadRetry(DownloadTask task) {
		System.out.println("onDownloadRetry ---");
	}

	class ViewHolder {
		/**
		 * The item that last bound this view; callbacks compare it with themselves before writing.
		 */
		PerioBeanItem owner;
		TextView titleView;
		MultiPicView multiPicView;
		TextView timeView;

		TextView downMarkView;
		TextView sizeView;
		View downParentView;
	}
}
