/*
 * Renders one StudentCPBean as a history row showing its creation time, who issued it, and whether
 * its month can still be edited. Recycled row views are reused through a tagged ViewHolder, and
 * the same bean is handed back through IStudentCPBean.
 */
package com.evvilio.ac.studentcp.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.studentcp.StudentCPBean;

import java.util.Date;

public class StudentCPBeanItem extends AbstractMutilLayoutItem implements IStudentCPBean {

	private StudentCPBean mInfo;

	public StudentCPBeanItem(Context context, StudentCPBean info) {
		mInfo = info;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		ViewHolder holder;
		View view;
		// A recycled view already carries its ViewHolder as a tag, so the three TextViews are
		// looked up only when a row is first inflated.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.fragment_studentcp_history_item, null);
			holder.timeView = (TextView) view.findViewById(R.id.timeView);
			holder.tnameView = (TextView) view.findViewById(R.id.tnameView);
			holder.statusView = (TextView) view.findViewById(R.id.statusView);
			view.setTag(holder);
		}
		StudentCPBean info = mInfo;
		holder.timeView.setText(Utils.dateToString(info.getCrtDate(), "yyyy-MM-dd HH:mm"));
		// An empty issuer name is shown as the child's name plus a parent suffix; otherwise an
		// isCommTeacher value of 1 shows a fixed self label instead of the teacher's name.
		if(!Utils.isEmpty(info.getIssueTName())) {
			if(info.getIsCommTeacher() != null && info.getIsCommTeacher() == 1) {
				holder.tnameView.setText("我自己");
			} else {
				holder.tnameView.setText(info.getIssueTName() + "老师");
			}
		} else {
			holder.tnameView.setText(info.getChildName() + "的家长");
		}
		// Only a monthVal equal to the current month in yyyy-MM form is labelled editable; in both
		// labels the dash becomes the year character and the month character follows.
		if(Utils.dateToString(new Date(), "yyyy-MM").equals(info.getMonthVal())) {
			holder.statusView.setText("从" + info.getMonthVal().replace("-", "年") + "月开始以来 可编辑");
		} else {
			holder.statusView.setText("从" + info.getMonthVal().replace("-", "年") + "月开始以来 不可编辑");
		}
		return view;
	}
	
	class ViewHolder {
		TextView timeView;
		TextView tnameView;
		TextView statusView;
	}

	@Override
	public StudentCPBean getStudentCPBean() {
		return mInfo;
	}
}
