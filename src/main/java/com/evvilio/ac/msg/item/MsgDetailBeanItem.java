/*
 * Binds one conversation summary to a recycled list row: name, avatar, unread badge, last message
 * time and last message text. The ViewHolder is built once per inflated row and reused through the
 * view tag.
 */
package com.evvilio.ac.msg.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.msg.MsgDetailBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.Date;

public class MsgDetailBeanItem extends AbstractMutilLayoutItem implements
		IMsgDetailBean {
	private MsgDetailBean mInfo;
	private ImageFetcher mImageFetcher;

	public MsgDetailBeanItem(Context context, MsgDetailBean info) {
		this.mInfo = info;
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View cv) {
		ViewHolder holder;
		if (cv != null) {
			holder = (ViewHolder) cv.getTag();
		} else {
			holder = new ViewHolder();
			cv = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
			holder.avatarView = (ImageView) cv.findViewById(R.id.avatarView);
			holder.nameView = (TextView) cv.findViewById(R.id.nameView);
			holder.timeView = (TextView) cv.findViewById(R.id.timeView);
			holder.contentView = (TextView) cv.findViewById(R.id.contentView);
			holder.newMsgCntView = (TextView) cv
					.findViewById(R.id.newMsgCntView);
			cv.setTag(holder);
		}
		MsgDetailBean bean = mInfo;
		holder.nameView.setText(bean.getName());
		// Without an avatar, the fixed default icon is loaded, so a recycled row never keeps the
		// previous conversation's picture.
		if (!Utils.isEmpty(bean.getAvatar())) {
			mImageFetcher.loadImage(
					UrlConstant.newInstance().getPicUrl(bean.getAvatar()),
					holder.avatarView);
		} else {
			mImageFetcher.loadImage("http://cdn.example/default_icon.png", holder.avatarView);
		}

		// The count is an Integer, so null is checked before unboxing; zero or null hides the
		// badge.
		if (bean.getNotReadCnt() != null && bean.getNotReadCnt() > 0) {
			holder.newMsgCntView.setText(bean.getNotReadCnt() + "");
			holder.newMsgCntView.setVisibility(View.VISIBLE);
		} else {
			holder.newMsgCntView.setVisibility(View.GONE);
		}

		try {
			// The last message time is in seconds and becomes milliseconds by appending three
			// zeros. Both dates are formatted as days, so a message from today shows only HH:mm
			// (for example 09:30) and older ones show yyyy-MM-dd.
			Date date = new Date(Long.parseLong(bean.getLastMsgTime() + "000"));
			if (Utils.dateToString(date, "yyyy-MM-dd").equals(
					Utils.dateToString(new Date(), "yyyy-MM-dd"))) {
				holder.timeView.setText(Utils
						.dateToString(date, "HH:mm"));
			} else {
				holder.timeView.setText(Utils
						.dateToString(date, "yyyy-MM-dd"));
			}
		} catch (Exception e) {
			// On a bad or null time, the text is cleared rather than left over from a recycled
			// row.
			e.printStackTrace();
			holder.timeView.setText("");
		}
		
		// An empty last content shows a fixed placeholder label instead of a blank line.
		if(Utils.isEmpty(bean.getLastContent())){
			holder.contentView.setText("[图片]");
		}else{
			holder.contentView.setText(bean.getLastContent());
		}
		return cv;
	}

	class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView contentView;
		TextView newMsgCntView;
	}

	@Override
	public MsgDetailBean getMsgDetailBean() {
		return mInfo;
	}

}
