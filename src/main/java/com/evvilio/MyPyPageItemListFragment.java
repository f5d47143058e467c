/*
 * Paged list whose setAdapter builds a fresh MyMultiItemAdapter over the same mList on every call,
 * replacing the default adapter.
 */
package com.evvilio;

import com.evvilio.ui.adapter.MyMultiItemAdapter;

/**
 * 拼音列表的分页列表数据
 */
public abstract class MyPyPageItemListFragment<T> extends MyPageItemListFragment<T> {
	
	@Override
	public void setAdapter() {
		this.mAdapter = new MyMultiItemAdapter(getActivity(), mList, getListItemTypeCount());
		mListView.setAdapter(mAdapter);
	}
}
