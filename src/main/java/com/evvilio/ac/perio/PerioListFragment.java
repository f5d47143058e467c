/*
 * Loads periodicals from the server one page at a time and shows them as list rows. sendService
 * posts the page number, plus a user or teacher id, through a callback set to parse the reply as
 * PerioListModel with yyyy-MM-dd dates. refreshListView, given a parsed model, records whether
 * more pages remain and appends one PerioBeanItem per record. A missing reply, or an empty first
 * page, reports an error instead.
 */
package com.evvilio.ac.perio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.perio.item.PerioBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.perio.PerioListModel;
import com.evvilio.model.perio.PeriodicalBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class PerioListFragment extends MyPageItemListFragment<PerioListModel> {
	/**
	 * hasMorePage reports false until a reply has set this from its total and page.
	 */
	private boolean mHadMoreFlg = false;

	public static Fragment newInstance(Bundle bundle) {
		Fragment fr = new PerioListFragment();
		fr.setArguments(bundle);
		return fr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_perio_list;
	}

	@Override
	protected void refreshListView(PerioListModel listModel) {
		if (listModel != null && listModel.result != null) {
			mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
			// Only an empty first page is a failure; an empty later page simply adds nothing,
			// because appendListItems returns early on a null or empty list.
			if (listModel.result.page == FIRST_PAGE
					&& (listModel.result.list == null || listModel.result.list
							.size() <= 0)) {
				mLoadingLayout.onLoadingFail();
				setError();
			} else {
				appendListItems(listModel.result.list, false);
				getAdapter().notifyDataSetChanged();
			}
		} else {
			setError();
		}
	}

	private void appendListItems(ArrayList<PeriodicalBean> list, boolean flg) {
		if (list == null || list.size() <= 0) {
			return;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			getList().add(new PerioBeanItem(getActivity(), list.get(i), mTitle));
		}
		if(flg)
			setOldList();
	}

	@Override
	protected void sendService(int page) {
		// Only the first page shows the full loading state; later pages load without it.
		if (page == FIRST_PAGE)
			mLoadingLayout.onLoadingStart();
		// GSON解析设置
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		mCallback.setBackType(PerioListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance()
				.getPerioUri());
		// At most one id is posted: the user id wins when both are set, and with neither only the
		// page number is sent.
		if(mUserInfo != null) {
			// post param
			builder.addPostParam("uid", mUserInfo.getId());
		} else if(mTeacherInfo != null){
			// post param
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
