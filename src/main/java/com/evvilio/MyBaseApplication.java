/*
 * Application subclass that sets up process-wide services at startup and hands them out
 * afterwards. onCreate publishes the instance in static fields, sets the default image width and
 * prepares the external download folder. It then configures the download manager and initialises
 * the chat SDK helper. The thread pool and image fetcher are built on first request and then
 * reused. Low-memory events fan out to weakly held listeners, and the account, contact and logout
 * methods all delegate to the shared static chat helper.
 */
package com.evvilio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.easemob.EMCallBack;
import com.easemob.chat.XyhHXSDKHelper;
import com.easemob.chat.domain.User;
import com.caltavik.framework.BaseApplication;
import com.caltavik.framework.image.ImageCache;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.image.ImageWorker;
import com.evvilio.download.DownloadConfig;
import com.evvilio.download.DownloadManager;
import com.evvilio.download.util.IDCreator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MyBaseApplication extends BaseApplication {
	public static final String IMAGE_CACHE_DIR = "img_cache";
	private static final int POOL_SIZE = 10;
	/**
	 * Numbers pool threads from 1 upward so each gets a distinct name.
	 */
	private static final ThreadFactory mThreadFactory = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "LXB thread #" + count.getAndIncrement());
		}
	};

	private Bitmap bitmap = null;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 七牛云 图片空间名称
	 */
	public static String BUCKET_NAME = "example-bucket";

	/**
	 * 七牛云 图片空间域名
	 */
	public static String DOMAIN = "http://" + BUCKET_NAME + ".u.qiniudn.com";

	/**
	 * 七牛云 图片空间token
	 */
	public static final String QINIU_TOKEN = "YOUR_QINIU_UPLOAD_TOKEN";
	
	public static Context applicationContext;
	public static MyBaseApplication mApp;
	private ArrayList<WeakReference<OnLowMemoryListener>> mMemoryListeners;
	private ImageFetcher mImageFetcher;
	
	private ExecutorService mExecutorService;
	
	private FragmentActivity mActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		
		applicationContext = this;
		mApp = this;
		mMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();
		
		// Becomes the default decode width for the image worker, in pixels.
		int px = (int) getResources().getDimension(R.dimen.dp_56);
		// getDimension already returns pixels (56dp at density 2 gives 112).
		ImageWorker.defualtWidth = px;
		
		try {
			DownloadManager downloadMgr = DownloadManager.getInstance();
			DownloadConfig.Builder builder = new DownloadConfig.Builder(this);
	
			// Downloads go to xyh/download under external storage. The folder is created if
			// missing, and a failed mkdirs is not checked here.
			String downloadPath = Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "xyh" + File.separator + "download";
			File f = new File(downloadPath);
			if (!f.exists() || !f.isDirectory()) {
				f.mkdirs();
			}
			builder.setDownloadSavePath(downloadPath);
			builder.setMaxDownloadThread(5);
			builder.setDownloadTaskIDCreator(new IDCreator());
			downloadMgr.init(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		//环信SDK的初始化
		hxSDKHelper.onInit(applicationContext);
	}
	
	public static MyBaseApplication getInstance(){
		
		return mApp;
	}

	@Override
	public ExecutorService getExecutor() {
		// Created lazily on the first call: ten worker threads, named by mThreadFactory.
		if (mExecutorService == null) {
			mExecutorService = Executors.newFixedThreadPool(POOL_SIZE, mThreadFactory);
		}
		return mExecutorService;
	}

	public ImageFetcher getImageFetcher() {
		if (mImageFetcher == null) {
			// The memory cache may use 20% of the available memory budget, and files live under
			// img_cache.
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(0.2f);
			// The screen width in pixels is the fetcher's target image size.
			mImageFetcher = new ImageFetcher(this, getResources().getDisplayMetrics().widthPixels);
			mImageFetcher.addImageCache(cacheParams);
			mImageFetcher.setImageFadeIn(false);
		}
		return mImageFetcher;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// The index only advances when the list is not shrunk. After removing a cleared reference,
		// the next entry moves into slot i. For example, with entries [A, cleared, B], A is
		// notified, the cleared entry is removed, and B is then notified at index 1.
		for (int i = 0; i < mMemoryListeners.size();) {
			final OnLowMemoryListener l = mMemoryListeners.get(i).get();
			if (l == null) {
				mMemoryListeners.remove(i);
				continue;
			}
			l.onLowMemoryReceived();
			i++;
		}
	}

	/**
	 * Only a weak reference is stored, so registering does not keep the listener alive. A null
	 * listener is ignored, and registering twice adds two entries.
	 */
	public void registerOnLowMemoryListener(OnLowMemoryListener l) {
		if (l != null) {
			mMemoryListeners.add(new WeakReference<OnLowMemoryListener>(l));
		}
	}

	public void unregisterOnLowMemoryListener(OnLowMemoryListener l) {
		if (l != null) {
			// Removes every entry that refers to l, so duplicates also go, and prunes cleared
			// references along the way.
			for (int i = 0; i < mMemoryListeners.size();) {
				final OnLowMemoryListener listener = mMemoryListeners.get(i).get();
				if (listener == null || listener == l) {
					mMemoryListeners.remove(i);
				} else {
					i++;
				}
			}
		}
	}
	
	/**
	 * 用户名的偏好设置键
	 */
	public final String PREF_USERNAME="username";
	
	/**
	 * 当前用户昵称
	 */
	public static String currentUserNick = "";
	
	/**
	 * One helper is shared by the whole process. The contact, account and logout methods below all
	 * route through it.
	 */
	public static XyhHXSDKHelper hxSDKHelper = new XyhHXSDKHelper();
	
	/**
	 * 获取内存中好友user list
	 *
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}
	
	/**
	 * 设置好友user list到内存中
	 *
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}
	
	/**
	 * 获取当前登陆用户名
	 *
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}
	
	/**
	 * 获取密码
	 *
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 获取头像
	 * @return
	 */
	public String getAvatar(){
		return hxSDKHelper.getAvatar();
	}
	/**
	 * 设置用户名
	 *
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置头像
	 * @param avatar
	 */
	public void setAvatar(String avatar){
		hxSDKHelper.setAvatar(avatar);
	}
	
	/**
	 * 设置密码
	 *
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	
	 /**
     * 退出登录
     */
	public void logout(EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}
	
	//设置保存的activity
	public void setActivity(FragmentActivity mActivity) {
		this.mActivity = mActivity;
	}
	//获取保存的activity
	public FragmentActivity getActivity() {
		return mActivity;
	}
	
	/**
	 * Implemented by objects that want onLowMemory notifications. They register through
	 * registerOnLowMemoryListener.
	 */
	public interface OnLowMemoryListener {
		void onLowMemoryReceived();
	}
	
}
