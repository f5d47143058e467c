/*
 * Hosts a web page in a progress-showing WebView, loading a base URL from the intent with the
 * stored id number appended. When stored teacher or user login details exist, chosen by the app's
 * fromtype resource, they are sent as the POST body; otherwise the page is fetched with GET. Pages
 * can close the screen or step back through a script bridge, and http and https links stay inside
 * this WebView.
 */
package com.evvilio.ac.webview;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.user.UserBean;
import com.evvilio.ui.ProgressWebView;

import java.io.IOException;

public class WebviewActivity extends Activity {

	private String mBasicUrl;
	private ProgressWebView mWebView;
	private TeacherBean mTeacherInfo;
	private UserBean mUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webview);
		
		// The base URL is used as a prefix for idnum, so it has to end where a query parameter can
		// follow, such as after a question mark.
		mBasicUrl = getIntent().getStringExtra("arg_basic_url");
		mWebView = (ProgressWebView) findViewById(R.id.webView);
		initSettings();
		mWebView.setWebViewClient(new WebviewClient());
		String url = mBasicUrl + "idnum=" + Store.getVal(this, "id_num");
		
		// A fromtype of 1 reads the stored teacher and 2 the stored user; any other value, or a
		// failed read, leaves both null so the page loads by GET.
		String fromtype = getString(R.string.fromtype);
		try {
			if("1".equals(fromtype)) {
				mTeacherInfo = (TeacherBean) Store.getObject(this, "teacher_info");
			} else if("2".equals(fromtype)) {
				mUserInfo = (UserBean) Store.getObject(this, "user_info");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 登录信息放在POST内容里, 不放进会留在日志和历史里的URL
		String login = null;
		if(mTeacherInfo != null) {
			login = "mobile=" + mTeacherInfo.getMobile() + "&passw=" + mTeacherInfo.getPassw() + "&type=1";
		} else if(mUserInfo != null) {
			login = "mobile=" + mUserInfo.getMobile() + "&passw=" + mUserInfo.getPassw() + "&type=2";
		}
		// 4.2以下的系统里, 页面能通过反射调用js接口对象的任何方法; 4.2起只能调用标了@JavascriptInterface的方法
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new CancelJavascriptInterface(), "xyh");
		}
		if(login != null) {
			mWebView.postUrl(url, login.getBytes());
		} else {
			mWebView.loadUrl(url);
		}
	}
	
	@Override
	public void onBackPressed() {
		System.out.println(mWebView.getUrl());
		// Only on a page whose address contains the video-detail path does Back step the WebView
		// back; on any other page it leaves the activity.
		if(mWebView.getUrl() != null && mWebView.getUrl().indexOf("http://mob.school.example/mob/video_detail") != -1) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Called from onCreate before the client and script bridge are set, so these settings apply to
	 * the first load.
	 */
	public void initSettings() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUserAgentString("Linux/Android/tigerbrowser/2.0");	//设置自定义的UserAgent
		mWebView.getSettings().setBuiltInZoomControls(true);                            // 设置显示缩放按钮
		mWebView.getSettings().setSupportZoom(true);                                   	//使WebView有放大或缩小的功能
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false); 		// 不允许JS自动打开新窗口
		mWebView.getSettings().setLoadWithOverviewMode(true);                          	// 缩放至屏幕的大小
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);		// 支持内容重新布局
		mWebView.getSettings().setSaveFormData(false);                                 	// 设置不保存用户输入的数据
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);       			//滚动条风格，滚动条覆盖在网页上
		mWebView.getSettings().setSavePassword(false);
		
		//适应内容大小
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
	}
	
	//与js连接
	public class CancelJavascriptInterface {
		/**
		 * Lets the page close this activity.
		 */
		@JavascriptInterface
		public void cancel(){
			finish();
		}
		@JavascriptInterface
		public void goBack(){
			// 页面的js在JavaBridge线程调用, WebView只能在界面线程操作
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A page with no history leaves the screen as it is.
					if(mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			});
		}
	}
 	
	class WebviewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 确保在应用内部跳转页面
			if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
				// Returning true tells the WebView the load was handled here; other schemes return
				// false and are left to the WebView's own handling.
				return true;
			}
			return false;
		}
	}
}
