/*
 * A list item that shows one class as a header line: the class name in red followed by the child
 * count in grey, built as an HTML string. It keeps the bean it was given and returns it through
 * IClassDetailBean.
 */
package com.evvilio.ac.growth.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.growth.ClassDetailBean;

/**
 * 班级详情
 */
public class ClassDetailBeanItem extends AbstractMutilLayoutItem implements IClassDetailBean {
	private ClassDetailBean mInfo;

	public ClassDetailBeanItem(Context context, ClassDetailBean bean) {
		super();
		mInfo = bean;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder = null;
		// A new view is inflated and its TextView is cached in the tag. A recycled view reuses
		// that cached holder, so convertView must have been created by this same item type.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.class_detail_item, null);
			viewHolder.classNameView = (TextView) convertView.findViewById(R.id.classNameView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassDetailBean bean = mInfo;
		StringBuilder sb = new StringBuilder();
		// For example, a class named A with 30 children renders A in red, then (30人) in grey.
		sb.append("<font color='#ff6a69'>");
		sb.append(bean.getClassName());
		sb.append("</font>");
		sb.append("<font color='#848484'>");
		sb.append("(");
		sb.append(bean.getChildNum());
		sb.append("人)");
		sb.append("</font>");
		viewHolder.classNameView.setText(Html.fromHtml(sb.toString()));
		return convertView;
	}

	@Override
	public ClassDetailBean getClassDetail() {
		return mInfo;
	}

	class ViewHolder {
		TextView classNameView;
	}
}
