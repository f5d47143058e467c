/*
 * Shows one month line in the same class_detail_item layout: the month value in red, then the
 * number of records (篇) in grey. It keeps its bean and returns it through IGrowthMonthBean.
 */
package com.evvilio.ac.growth.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.growth.GrowthMonthBean;

public class GrowthMonthBeanItem extends AbstractMutilLayoutItem implements IGrowthMonthBean {
	private GrowthMonthBean mInfo;

	public GrowthMonthBeanItem(Context context, GrowthMonthBean bean) {
		super();
		mInfo = bean;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder = null;
		// A recycled view must carry the ViewHolder set here in its tag, because the cast in the
		// else branch depends on it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.class_detail_item, null);
			viewHolder.classNameView = (TextView) convertView.findViewById(R.id.classNameView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GrowthMonthBean bean = mInfo;
		StringBuilder sb = new StringBuilder();
		// For example, month value 3 with 5 records renders 3 in red, then (5篇) in grey.
		sb.append("<font color='#ff6a69'>");
		sb.append(bean.getMonthVal());
		sb.append("</font>");
		sb.append("<font color='#848484'>");
		sb.append("(");
		sb.append(bean.getRecordNum());
		sb.append("篇)");
		sb.append("</font>");
		viewHolder.classNameView.setText(Html.fromHtml(sb.toString()));
		return convertView;
	}

	@Override
	public GrowthMonthBean getGrowthMonthBean() {
		return mInfo;
	}

	class ViewHolder {
		TextView classNameView;
	}
}
