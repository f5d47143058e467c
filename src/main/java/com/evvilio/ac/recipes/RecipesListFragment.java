/*
 * Paged recipe list. sendService posts the page number plus the user id, or the teacher id when
 * there is no user. refreshListView appends each reply's recipes as RecipesBeanItem rows.
 * hasMorePage reports the flag computed from the last reply's total and page. An empty first page
 * or a reply without result shows the error state.
 */
package com.evvilio.ac.recipes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.ac.recipes.item.RecipesBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.recipes.RecipesBean;
import com.evvilio.model.recipes.RecipesListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class RecipesListFragment extends MyPageItemListFragment<RecipesListModel> {

	/**
	 * Stays false until the first usable reply arrives.
	 */
	private boolean mHadMoreFlg = false;

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new RecipesListFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void refreshListView(RecipesListModel listModel) {
		if (listModel == null || listModel.result == null) {
			setError();
			return;
		}
		// Recomputed from each reply before the emptiness check, so hasMorePage follows the latest
		// page even when that page is empty.
		mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
		// 第一页为空时提示没有数据
		if (listModel.result.page == FIRST_PAGE && (listModel.result.list == null || listModel.result.list.size() <= 0)) {
			setError();
		} else {
			// Later pages that are empty just append nothing; items from earlier pages are kept.
			appendListItems(listModel.result.list);
			getAdapter().notifyDataSetChanged();
		}
	}

	private void appendListItems(ArrayList<RecipesBean> list) {
		if (list == null) {
			return;
		}
		for (RecipesBean bean : list) {
			getList().add(new RecipesBeanItem(bean));
		}
	}

	@Override
	protected void sendService(int page) {
		// The full loading indicator is shown only for the first page; later pages load without
		// it.
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}
		// Dates in the reply are parsed in yyyy-MM-dd form.
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		mCallback.setBackType(RecipesListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getRecipesListUri());
		// The user id wins when both are present; with neither, only the page is sent.
		if (mUserInfo != null) {
			builder.addPostParam("uid", mUserInfo.getId());
		} else if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.addPostParam("page", page);
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}
}
