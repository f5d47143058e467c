/*
 * Binds one row of the teacher's growth list: the child's avatar, name, class name, record count
 * and last record time. The child bean and the class detail come from one server response, and
 * that class detail is passed to every row built from it. The count is read at bind time, so a
 * change made through getGrowthSumBean appears once the adapter is notified.
 */
package com.evvilio.ac.growth.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.growth.ClassDetailBean;
import com.evvilio.model.growth.GrowthSumBean;
import com.evvilio.util.ApplicationUtil;

public class GrowthSumBeanItem extends AbstractMutilLayoutItem implements IGrowthSumBean {
	private ImageFetcher mImageFetcher;
	private GrowthSumBean mInfo;
	private ClassDetailBean mClassDetailBean;

	public GrowthSumBeanItem(Context context, GrowthSumBean info, ClassDetailBean classDetailBean) {
		super();
		mInfo = info;
		// The image fetcher is taken from the constructor's context once per item, then used on
		// each bind to load the avatar.
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
		mClassDetailBean = classDetailBean;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.growth_sum_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.base_listitem_img);
			viewHolder.childNameView = (TextView) convertView.findViewById(R.id.childNameView);
			viewHolder.classNameView = (TextView) convertView.findViewById(R.id.classNameView);
			viewHolder.recordNumView = (TextView) convertView.findViewById(R.id.recordNumView);
			viewHolder.lastRecordTime = (TextView) convertView.findViewById(R.id.lastRecordTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GrowthSumBean bean = mInfo;
		viewHolder.childNameView.setText(mInfo.getChildName());
		// The class name comes from the shared class detail, not from the child bean.
		viewHolder.classNameView.setText(mClassDetailBean.getClassName());
		StringBuilder sb = new StringBuilder();
		// For example, a count of 4 renders the grey label 纪录次数, two non-breaking spaces, then 4
		// in red.
		sb.append("<font color='#999999'>");
		sb.append("纪录次数</font>&nbsp;&nbsp;");
		sb.append("<font color='#ff6968'>");
		sb.append(bean.getRecordNum());
		sb.append("</font>");
		viewHolder.recordNumView.setText(Html.fromHtml(sb.toString()));
		// A missing time clears the text, so a recycled view does not keep the previous child's
		// time.
		if (bean.getLastRecordTime() == null) {
			viewHolder.lastRecordTime.setText("");
		} else {
			// The pattern drops the year and keeps month, day, hour and minute.
			viewHolder.lastRecordTime.setText(Utils.dateToString(bean.getLastRecordTime(), "MM-dd HH:mm"));
		}
		mImageFetcher.loadImage(bean.getChildAvatar(), viewHolder.imgView);
		return convertView;
	}

	@Override
	public GrowthSumBean getGrowthSumBean() {
		return mInfo;
	}

	class ViewHolder {
		ImageView imgView;
		TextView childNameView;
		TextView classNameView;
		TextView recordNumView;
		TextView lastRecordTime;
	}

}
