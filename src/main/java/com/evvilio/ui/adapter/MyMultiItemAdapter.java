/*
 * Maps an index letter to the first list position whose contact pinyin starts with it. It returns
 * -1 when no position matches.
 */
package com.evvilio.ui.adapter;

import android.content.Context;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.IMultiItem;
import com.caltavik.framework.widget.adapter.MultiItemAdapter;
import com.evvilio.ac.concat.item.ConcatBeanItem;
import com.evvilio.model.concat.ClassUserBean;

import java.util.List;

public class MyMultiItemAdapter extends MultiItemAdapter {

	public MyMultiItemAdapter(Context mContext, List<IMultiItem> mItems,
			int itemTypeCount) {
		super(mContext, mItems, itemTypeCount);
	}

	@Override
	public int getPositionForSection(int section) {
		int ret = -1;
		// firstChar is kept across iterations, so an item that is not a ConcatBeanItem reuses the
		// previous item's letter and can match too.
		char firstChar = 0;
		for (int i = 0; i < mItems.size(); i++) {
			IMultiItem aitem = mItems.get(i);
			if(aitem instanceof ConcatBeanItem){
				ConcatBeanItem item = (ConcatBeanItem)aitem;
				ClassUserBean bean = item.getClassUserBean();
				// A null bean or empty pinyin is filed under '#'.
				if(bean == null){
					firstChar = '#';
				}else if(Utils.isEmpty(bean.getPinyin())){
					firstChar = '#';
				}else{
					firstChar = bean.getPinyin().charAt(0);
				}
			}
			// The section is compared as a character code, so 65 matches 'A'.
			if(firstChar == section){
				ret = i;
				break;
			}
		}
		return ret;
	}
	
}
