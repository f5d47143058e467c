/*
 * Splash screen that shows an optional downloaded picture with an animation, then routes when the
 * animation ends. With no stored teacher, or when the login flag is "1", it opens login; otherwise
 * it may preload chat groups and conversations on a background thread first. gotoNextAc then opens
 * the password lock or the home screen and finishes this activity.
 */
package com.evvilio.js.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.XyhHXSDKHelper;
import com.caltavik.framework.util.BitmapUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.ac.setting.PasswLockActivity;
import com.evvilio.db.Store;
import com.evvilio.js.R;
import com.evvilio.js.ac.teacher.LoginActivity;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.service.DownPicService;
import com.evvilio.service.UmengOnlieService;

import java.io.File;
import java.io.IOException;

import com.caltavik.framework.util.Md5Util;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
	/**
	 * Minimum splash time in ms, used only when chat data is preloaded: the thread sleeps for
	 * whatever part of it loading did not use.
	 */
	private static final int sleepTime = 2000;
	private Context mContext;

	private Animation.AnimationListener mListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			TeacherBean bean = null;
			try {
				// A read failure is only printed and leaves bean null, which leads to the login
				// screen.
				bean = (TeacherBean) Store.getObject(mContext, "teacher_info");
			} catch (IOException e) {
				e.printStackTrace();
			}

			String loginFlg = Store.gets(mContext, "login_flg", "0");
			// Login flag "1" discards the stored teacher and all stored values and resets the
			// flag, forcing the login path.
			if ("1".equals(loginFlg)) {
				bean = null;
				Store.clearTeacherInfo(mContext);
				Store.puts(mContext, "login_flg", "0");
				Store.clearAll(mContext);
			}
			if (bean != null) {
				String menuInfo = Store.getVal(mContext, "menu_info");
				// The stored menu info is checked for "13" as a substring; without it, or when the
				// chat SDK is not logged in, gotoNextAc runs with no preload.
				if (!Utils.isEmpty(menuInfo) && menuInfo.indexOf("13") != -1) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (XyhHXSDKHelper.getInstance().isLogined()) {
								long start = System.currentTimeMillis();
								// 加载所有群组和会话
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								long costTime = System.currentTimeMillis() - start;
								// 补足sleepTime时长
								if (sleepTime - costTime > 0) {
									try {
										Thread.sleep(sleepTime - costTime);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								gotoNextAc();
							} else {
								gotoNextAc();
							}
						}
					}).start();
				} else {
					gotoNextAc();
				}
			} else {
				LoginActivity.startAc(mContext);
				WelcomeActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_welcome);
		mContext = this;
		ImageView imageView = (ImageView) this.findViewById(R.id.welcome_view);
		String guochangPic = Store.getVal(this, "guochang_pic");
		if (!Utils.isEmpty(guochangPic)) {
			// The picture is cached under DownPicService.FOLDER_PATH as the MD5 of the stored
			// "guochang_pic" value plus ".jpg"; if that file is absent the image view is left
			// unchanged.
			File file = new File(DownPicService.FOLDER_PATH, Md5Util.md5(guochangPic) + ".jpg");
			if (file.exists() && file.isFile()) {
				int width = getWindowManager().getDefaultDisplay().getWidth();
				int height = getWindowManager().getDefaultDisplay().getHeight();
				// Decoded against the screen's width and height.
				Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(file.getPath(), width, height);
				imageView.setImageBitmap(bitmap);
			}
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.welcome_anim);
		imageView.startAnimation(anim);
		anim.setAnimationListener(mListener);
		Intent service = new Intent(this, UmengOnlieService.class);
		startService(service);
	}

	private void gotoNextAc() {
		// Password lock flag "1" sends the user to PasswLockActivity with argument 1 instead of
		// the home screen.
		String passwLockFlg = Store.gets(mContext, "passw_lock_flg", "0");
		if ("1".equals(passwLockFlg)) {// 开启密码锁屏
			PasswLockActivity.startAc(mContext, 1);
			this.finish();
		} else {
			IndexActivity.startAc(mContext);
			this.finish();
		}
	}

}
