/*
 * Builds one recipe row. Its ViewHolder is kept in the view's tag, so recycled rows skip the view
 * lookups. The picture block is hidden when there is no picture URL; otherwise MultiPicView is
 * refreshed with that URL. The issue date is shown as yyyy-MM-dd.
 */
package com.evvilio.ac.recipes.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.recipes.RecipesBean;
import com.evvilio.ui.MultiPicView;

/**
 * 食谱列表的一行: 标题、内容、图片、发布日期
 */
public class RecipesBeanItem extends AbstractMutilLayoutItem {

	private RecipesBean mInfo;

	public RecipesBeanItem(RecipesBean info) {
		mInfo = info;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		// A recycled view is assumed to come from this layout, carrying a ViewHolder in its tag.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recipes_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
			holder.multiPicView = (MultiPicView) convertView.findViewById(R.id.multi_pic_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			convertView.setTag(holder);
		}
		RecipesBean bean = mInfo;
		holder.titleView.setText(bean.getTitle());
		holder.contentView.setText(bean.getContent());
		if (Utils.isEmpty(bean.getPicUrl())) {
			// Visibility is set in both branches because a recycled row may come from a recipe
			// with the other state.
			holder.multiPicView.setVisibility(View.GONE);
		} else {
			holder.multiPicView.setVisibility(View.VISIBLE);
			holder.multiPicView.refresh(bean.getPicUrl());
		}
		holder.timeView.setText(Utils.dateToString(bean.getIssueTime(), "yyyy-MM-dd"));
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView contentView;
		MultiPicView multiPicView;
		TextView timeView;
	}
}
