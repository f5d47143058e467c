/*
 * Shows a paged news list. sendService requests one page, refreshListView turns each NewsListModel
 * reply into NewsBeanItems appended to the shared list, and hasMorePage reports whether another
 * page can be requested. Tapping an item opens NewsDetailActivity with that article's id and
 * title.
 */
package com.evvilio.ac.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.news.item.NewsBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.news.NewsBean;
import com.evvilio.model.news.NewsListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class NewsFragment extends MyPageItemListFragment<NewsListModel> {
	private boolean mHadMoreFlg = false;

	public static Fragment newInstance(Bundle bundle) {
		Fragment fg = new NewsFragment();
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map straight to list entries, each a NewsBeanItem built in appendListItems.
		NewsBeanItem item = (NewsBeanItem) getList().get(position);
		NewsDetailActivity.startAc(getActivity(), item.getNewsBean().getId(), item
				.getNewsBean().getTitle());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_news;
	}

	@Override
	protected void refreshListView(NewsListModel listModel) {
		if (listModel != null && listModel.result != null) {
			// Computed from the server's total and the returned page on every reply, including an
			// empty first page.
			mHadMoreFlg = culHadmore(listModel.result.total,
					listModel.result.page);
			// An empty first page shows the error view; an empty later page appends nothing and
			// just refreshes the adapter.
			if (listModel.result.page == FIRST_PAGE
					&& (listModel.result.list == null || listModel.result.list
							.size() <= 0)) {
				setError();
			} else {
				appendListItems(listModel.result.list, false);
				getAdapter().notifyDataSetChanged();
			}
		} else {
			setError();
		}
	}

	private void appendListItems(ArrayList<NewsBean> list, boolean flg) {
		if (list != null && list.size() > 0) {
			int n = list.size();
			for (int i = 0; i < n; i++) {
				getList().add(new NewsBeanItem(getActivity(), list.get(i)));
			}
			if (flg) {
				setOldList();
			}
		}
	}

	@Override
	protected void sendService(int page) {
		// Only the first page starts the loading layout; later pages load without it.
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}

		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd")
				.create());
		mCallback.setBackType(NewsListModel.class);

		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getNewsListUri());
		// Identifies the viewer as a user (uid) or a teacher (tid), the same way the detail
		// request does.
		if (mUserInfo != null) {
			builder.addPostParam("uid", mUserInfo.getId());
		} else if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.addPostParam("page", page);
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(),
						ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}
}
