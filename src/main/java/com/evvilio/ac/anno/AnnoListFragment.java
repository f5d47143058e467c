/*
 * Paged list fragment for AnnoListModel responses. sendService posts a page request whose callback
 * is set to parse replies as AnnoListModel; refreshListView takes a parsed model, wraps each
 * AnnoBean in an AnnoBeanItem in the shared list and records whether more pages remain for
 * hasMorePage.
 */
package com.evvilio.ac.anno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.anno.item.AnnoBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.anno.AnnoBean;
import com.evvilio.model.anno.AnnoListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class AnnoListFragment extends
		MyPageItemListFragment<AnnoListModel> {

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new AnnoListFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_anno_list;
	}

	/**
	 * Stays false until the first response arrives, so no further page is offered before then.
	 */
	private boolean mHadMoreFlg = false;

	@Override
	protected void refreshListView(final AnnoListModel listModel) {
		if (listModel == null || listModel.result == null) {
			setError();
			return;
		}
		// 是否有更多页
		mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
		// An empty first page counts as an error; an empty later page appends nothing but still
		// notifies the adapter.
		if (listModel.result.page == FIRST_PAGE
				&& (listModel.result.list == null || listModel.result.list
						.size() <= 0)) {
			setError();
		} else {
			appendListItems(listModel.result.list, false);
			getAdapter().notifyDataSetChanged();
		}
	}

	private void appendListItems(final ArrayList<AnnoBean> list, boolean flg) {
		if (list == null || list.size() <= 0) {
			return;
		}
		final int n = list.size();
		for (int i = 0; i < n; ++i) {
			this.getList().add(
					new AnnoBeanItem(this.getActivity(), list.get(i)));
		}
		// 用于第一页的时候设定
		if (flg) {
			setOldList();
		}
	}

	@Override
	protected void sendService(final int page) {
		// 显示提示信息
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}
		mCallback
				.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		mCallback.setBackType(AnnoListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getAnnoListUri());
		// A user id takes precedence over a teacher id; with neither, only the page number is
		// posted.
		if (mUserInfo != null) {
			builder.addPostParam("uid", mUserInfo.getId());
		} else if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.addPostParam("page", Integer.valueOf(page));
		// Runs on the executor from ApplicationUtil, with the application context rather than the
		// activity.
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(
						getActivity().getApplicationContext(),
						ApplicationUtil.getExecutor(this.getActivity()));
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}
}
