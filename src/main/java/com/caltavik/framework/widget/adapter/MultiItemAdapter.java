/*
 * ListView adapter that hands view building and view type to each item, so one list can mix
 * layouts. It implements SectionIndexer with no sections, so lookups such as SideBar's get -1 and
 * do nothing until a subclass overrides them.
 */
package com.caltavik.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.List;

/**
 * Adapter over items that each make their own view; item types come from IMultiItem.getType().
 */
public class MultiItemAdapter extends BaseAdapter implements SectionIndexer {

	protected Context mContext;

	protected List<IMultiItem> mItems;

	private final LayoutInflater mInflater;

	private final int mItemTypeCount;

	/**
	 * itemTypeCount must be greater than every value getType returns, because ListView uses the
	 * types as indexes into its recycling pools.
	 */
	public MultiItemAdapter(Context mContext, List<IMultiItem> mItems, int itemTypeCount) {
		this.mContext = mContext;
		this.mItems = mItems;
		this.mItemTypeCount = itemTypeCount;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return mItemTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a recycled row of the same view type, so an item may reuse it instead of
		// inflating a new one.
		return mItems.get(position).getView(mContext, mInflater, convertView);
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	/**
	 * -1: this adapter has no sections; subclasses that have them override it.
	 */
	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// With no sections, every position reports section 0.
		return 0;
	}
}
