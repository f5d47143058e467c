/*
 * Binds one chat message to a recycled list row that has two mirrored bubble groups. getView fills
 * the time header, then picks a group by who sent the message and the viewer's role. setSelMsg
 * puts the viewer's own message in the second group; setOtherMsg puts the other party's message in
 * the first group, with the avatar given at construction. Each path sets visibility on every view
 * it touches, because recycled rows keep the previous message's state.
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
import com.evvilio.ac.picture.PicImageActivity;
import com.evvilio.model.msg.MsgBean;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.user.UserBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.Date;

public class MsgBeanItem extends AbstractMutilLayoutItem implements IMsgBean {
	/**
	 * Non-null means the viewer is a user, and getView then treats fromval 2 as the viewer's own
	 * message; when it is null, fromval 1 is treated as the viewer's own.
	 */
	private UserBean mUserInfo;
	private TeacherBean mTeacherInfo;
	private MsgBean mInfo;
	private ImageFetcher mImageFetcher;
	private String mAvatar;

	public MsgBeanItem(Context context, MsgBean info,String avatar,UserBean userInfo,TeacherBean teacherInfo) {
		this.mInfo = info;
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
		mAvatar = avatar;
		mUserInfo = userInfo;
		mTeacherInfo = teacherInfo;
	}

	@Override
	public View getView(final Context context, LayoutInflater inflater, View cv) {
		final ViewHolder holder;
		// A recycled row carries its ViewHolder as a tag, so findViewById runs only once per
		// inflated row.
		if (cv != null) {
			holder = (ViewHolder) cv.getTag();
		} else {
			holder = new ViewHolder();
			cv = LayoutInflater.from(context).inflate(R.layout.msg_detail_item,
					null);
			holder.timeView = (TextView) cv.findViewById(R.id.timeView);
			holder.msgView1 = cv.findViewById(R.id.msgView1);
			holder.msgAvatarView1 = (ImageView) cv
					.findViewById(R.id.msgAvatarView1);
			holder.msgContentView1 = (TextView) cv
					.findViewById(R.id.msgContentView1);
			holder.msgPicView1 = (ImageView) cv.findViewById(R.id.msgPicView1);
			holder.msgView2 = cv.findViewById(R.id.msgView2);
			holder.msgAvatarView2 = (ImageView) cv
					.findViewById(R.id.msgAvatarView2);
			holder.msgContentView2 = (TextView) cv
					.findViewById(R.id.msgContentView2);
			holder.msgPicView2 = (ImageView) cv.findViewById(R.id.msgPicView2);

			cv.setTag(holder);
		}
		final MsgBean bean = mInfo;

		try {
			// Msgtime holds seconds, and appending three zeros turns it into milliseconds:
			// 1500000000 becomes 1500000000000. A null or non-numeric value fails to parse, and
			// the header is hidden.
			String timestr = Utils.dateToString(new Date(Long.parseLong(bean
					.getMsgtime() + "000")), "yyyy年MM月dd日 HH:mm");
			holder.timeView.setText(timestr);
			holder.timeView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.timeView.setVisibility(View.GONE);
		}

		if(mUserInfo!=null){
			if (bean.getFromval() == 2) {
				setSelMsg(holder, bean,mUserInfo.getAvatar());
			} else {
				setOtherMsg(holder, bean);
			}
		}else{
			//老师或管理员
			if (bean.getFromval() == 1) {
				setSelMsg(holder, bean,mTeacherInfo.getAvatar());
			} else {
				setOtherMsg(holder, bean);
			}
		}
		
		
		// Listeners are reset on every bind so that a recycled row opens the picture of the
		// message it now shows.
		holder.msgPicView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PicImageActivity.startAc(context, bean.getPicurl(),
						1, 2);
			}
		}) ;

		holder.msgPicView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PicImageActivity.startAc(context, bean.getPicurl(),
						1, 2);
			}
		}) ;

		return cv;
	}

	/**
	 * Shows the viewer's own message in the second group with the avatar passed in. Msgtype 2
	 * means a picture loaded from picurl; any other type shows content as text.
	 */
	private void setSelMsg(ViewHolder holder, final MsgBean bean,String avatar) {
		holder.msgView1.setVisibility(View.GONE);
		holder.msgView2.setVisibility(View.VISIBLE);
		mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(avatar),
				holder.msgAvatarView2);
		if (bean.getMsgtype() == 2) {
			holder.msgContentView2.setVisibility(View.GONE);
			holder.msgPicView2.setVisibility(View.VISIBLE);
			mImageFetcher.loadImage(
					UrlConstant.newInstance().getPicUrl(bean.getPicurl()),
					holder.msgPicView2);
		} else {
			holder.msgContentView2.setVisibility(View.VISIBLE);
			holder.msgPicView2.setVisibility(View.GONE);
			holder.msgContentView2.setText(bean.getContent());
		}
	}

	/**
	 * Does the same as setSelMsg for the first group, but always uses mAvatar, the other party's
	 * avatar from the constructor.
	 */
	private void setOtherMsg(ViewHolder holder, final MsgBean bean) {
		holder.msgView1.setVisibility(View.VISIBLE);
		holder.msgView2.setVisibility(View.GONE);
		mImageFetcher.loadImage(
				UrlConstant.newInstance().getPicUrl(mAvatar),
				holder.msgAvatarView1);
		if (bean.getMsgtype() == 2) {
			holder.msgContentView1.setVisibility(View.GONE);
			holder.msgPicView1.setVisibility(View.VISIBLE);
			mImageFetcher.loadImage(
					UrlConstant.newInstance().getPicUrl(bean.getPicurl()),
					holder.msgPicView1);
		} else {
			holder.msgContentView1.setVisibility(View.VISIBLE);
			holder.msgPicView1.setVisibility(View.GONE);
			holder.msgContentView1.setText(bean.getContent());
		}
	}

	class ViewHolder {
		TextView timeView;

		View msgView1;
		ImageView msgAvatarView1;
		TextView msgContentView1;
		ImageView msgPicView1;

		View msgView2;
		ImageView msgAvatarView2;
		TextView msgContentView2;
		ImageView msgPicView2;
		
	}

	@Override
	public MsgBean getMsgBean() {
		return mInfo;
	}

}
