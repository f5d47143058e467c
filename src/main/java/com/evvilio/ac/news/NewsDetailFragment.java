/*
 * Shows one news article fetched by id: a swipeable picture pager, title, issue date and HTML
 * body. onCreateView reads the id from the arguments, binds the views and calls getNewsData, which
 * posts the request; mCallback fills the views when the reply arrives. The loading layout's
 * refresh listener calls getNewsData again with the same id.
 */
package com.evvilio.ac.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.AsyncImageView;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.news.NewsBean;
import com.evvilio.model.news.NewsInfoModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.ui.MyCirclePageIndicator;
import com.evvilio.ui.MyViewPager;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailFragment extends MyBaseFragment {
	private Integer mNewsId;
	private LoadingLayout mLoadingLayout;
	private MyViewPager mViewPager;
	private MyCirclePageIndicator mPageIndicator;
	private TextView mTitleView, mTimeView;
	private WebView mWebView;
	private Integer mWidth;
	private PicAdapter mPicAdapter;

	public static Fragment newInstance(Bundle bundle) {
		Fragment fg = new NewsDetailFragment();
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		View viewRoot = inflater.inflate(R.layout.fragment_news_detail,
				container, false);

		if (getArguments() != null) {
			mNewsId = getArguments().getInt("arg_id");
		}

		findViews(viewRoot);

		getNewsData();

		return viewRoot;
	}

	private void findViews(View viewRoot) {
		mLoadingLayout = (LoadingLayout) viewRoot
				.findViewById(R.id.loading_layout);
		mTitleView = (TextView) viewRoot.findViewById(R.id.news_title_view);
		mTimeView = (TextView) viewRoot.findViewById(R.id.news_time_view);
		mViewPager = (MyViewPager) viewRoot.findViewById(R.id.viewPager);
		mPageIndicator = (MyCirclePageIndicator) viewRoot
				.findViewById(R.id.pageIndicator);
		mWebView = (WebView) viewRoot.findViewById(R.id.webview);

		mLoadingLayout = (LoadingLayout) viewRoot
				.findViewById(R.id.loading_layout);
		mLoadingLayout
				.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
					@Override
					public void onRefreshLoadingListener() {
						getNewsData();
					}
				});
	}

	/**
	 * The callback is reconfigured before each request: dates in the reply are parsed as
	 * yyyy-MM-dd, and the body is mapped to NewsInfoModel.
	 */
	private void getNewsData() {
		mLoadingLayout.onLoadingStart();
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd")
				.create());
		mCallback.setBackType(NewsInfoModel.class);

		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getNewsInfoUri());
		// A user id is sent when a user is present, otherwise a teacher id; if neither is present,
		// only the news id is posted.
		if (mUserInfo != null) {
			builder.addPostParam("uid", mUserInfo.getId());
		} else if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		
		builder.addPostParam("id", mNewsId);
		// The request runs on the executor from ApplicationUtil and reports back through
		// mCallback.
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(),
						ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			// The loading layout leaves its loading state on any reply, even one the server marks
			// as failed; failures then only show a toast.
			mLoadingLayout.onLoadingSuccess();
			if (entity instanceof NewsInfoModel) {
				NewsInfoModel model = (NewsInfoModel) entity;
				// A positive code with a non-null newsinfo counts as success. Otherwise the
				// server's message is shown, or a fixed failure text when that message is empty.
				if (model.code > 0 && model.result != null
						&& model.result.newsinfo != null) {
					NewsBean bean = model.result.newsinfo;
					// morepics is a single string of picture URLs separated by |, which PicAdapter
					// splits.
					setPicPager(bean.getMorepics());
					mTimeView.setText(Utils.dateToString(bean.getIssueTime(),
							"yyyy-MM-dd"));
					mTitleView.setText(bean.getTitle().trim());
					mWebView.loadDataWithBaseURL(null, bean.getContent(),
							"text/html", "utf-8", null);

				} else if (!Utils.isEmpty(model.message)) {
					MessageUtil.showShortToast(getActivity(), model.message);
				} else {
					MessageUtil.showShortToast(getActivity(), "获取新闻信息失败");
				}
			}
		}

		@Override
		public void onHasAnyException(Throwable e) {
			// Network or parse errors switch the layout to its failure state and show the same
			// fixed failure text.
			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取新闻信息失败");
		}

	};

	/**
	 * Builds a fresh adapter per reply and ties the indicator to the pager so its dots match the
	 * picture count.
	 */
	private void setPicPager(String morepicurl) {
		mPicAdapter = new PicAdapter(getActivity(), morepicurl);
		if (mPicAdapter != null) {
			mViewPager.setAdapter(mPicAdapter);
			mPageIndicator.setViewPager(mViewPager);
		}
	}

	/**
	 * Gives one page per picture URL. All page views are inflated up front and kept in mPageViews,
	 * so pages are reused by position instead of being inflated on each swipe.
	 */
	class PicAdapter extends PagerAdapter {
		private List<View> mPageViews;
		private String mPicArr[];

		public PicAdapter(Context context, String morepicurl) {
			if (!Utils.isEmpty(morepicurl)) {
				// The separator is escaped because split takes a regex: a.jpg|b.jpg gives two URLs
				// and two pages. Empty input leaves mPicArr null, so getCount returns 0.
				mPicArr = morepicurl.split("\\|");
				this.mPageViews = new ArrayList<View>(mPicArr.length);
			}
			initPageViews(context);
		}

		@Override
		public int getCount() {
			return mPicArr == null ? 0 : mPicArr.length;
		}

		private void initPageViews(Context context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mPicArr != null) {
				for (int i = 0; i < mPicArr.length; i++) {
					this.mPageViews.add(inflater.inflate(
							R.layout.pic_banner_item, null));
				}
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached view may still be attached from an earlier call, so it is detached first;
			// adding a view that already has a parent throws.
			View v = mPageViews.get(position);
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			AsyncImageView piv = (AsyncImageView) v
					.findViewById(R.id.banner_imageView);
			piv.setUrl(mPicArr[position]);
			return v;
		}

	}

}
