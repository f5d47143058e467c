/*
 * One row of the guest school list, showing name and mark; getBean lets the list fragment read the
 * tapped school.
 */
package com.evvilio.ac.school.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.school.VisitSchoolBean;

/**
 * 学校列表的一行：名称和简介
 */
public class VisitSchoolBeanItem extends AbstractMutilLayoutItem {
	private VisitSchoolBean mInfo;

	public VisitSchoolBeanItem(VisitSchoolBean info) {
		mInfo = info;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		// A recycled view is assumed to come from this layout; with no holder, both text views are
		// looked up on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.visit_school_item, null);
		}
		((TextView) convertView.findViewById(R.id.name_view)).setText(mInfo.getName());
		((TextView) convertView.findViewById(R.id.mark_view)).setText(mInfo.getMark());
		return convertView;
	}

	public VisitSchoolBean getBean() {
		return mInfo;
	}
}
