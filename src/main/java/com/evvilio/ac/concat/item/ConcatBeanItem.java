/*
 * Renders one row of a class contact list that holds teachers first and then users, built from
 * either a teacher bean or a user bean plus the previous user bean. The row position and the
 * teacher count decide where the teacher and parent section headers appear. The user's pinyin
 * initial, compared with the previous user's, decides whether an alphabet catalog header is shown.
 * Views are cached in a ViewHolder on the recycled row, so every bind sets each header's
 * visibility again.
 */
package com.evvilio.ac.concat.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.concat.ClassTeacherBean;
import com.evvilio.model.concat.ClassUserBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class ConcatBeanItem extends AbstractMutilLayoutItem implements IClassUTBean {

	/**
	 * When non-null this row is a teacher row, and getView does not read mUserInfo.
	 */
	private ClassTeacherBean mTeacherInfo;
	private ClassUserBean mUserInfo;
	private Integer mPostion;
	private Integer tcnt;// 老师数量
	/**
	 * User shown on the row above; null means there is no earlier user to compare initials with.
	 */
	private ClassUserBean mPrevUserInfo;
	private ImageFetcher mImageFetcher;
	/**
	 * When 1, user rows with an empty sn show useFlgView.
	 */
	private Integer type = 0;

	public ConcatBeanItem(Context context, ClassTeacherBean teacherInfo,
			ClassUserBean userinfo, ClassUserBean prevUserInfo, Integer position, Integer tcnt,Integer type) {
		mTeacherInfo = teacherInfo;
		mUserInfo = userinfo;
		mPostion = position;
		this.tcnt = tcnt;
		mPrevUserInfo = prevUserInfo;
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
		this.type = type;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the lookups run only for
		// newly inflated rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.fragment_select_py_item, null);
			holder.teacherMarkView = convertView.findViewById(R.id.contactitem_teacher_view);
			holder.catalogView = convertView.findViewById(R.id.contactitem_catalog);
			holder.contactitem_layout = convertView.findViewById(R.id.contactitem_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
			holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
			holder.markView = (TextView) convertView.findViewById(R.id.mark_view);
			holder.teacherOrUserView = (TextView) convertView.findViewById(R.id.t_or_u_view);
			holder.useFlgView = (TextView) convertView.findViewById(R.id.useFlgView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first because a recycled row may still show the flag from a user it displayed
		// earlier.
		holder.useFlgView.setVisibility(View.GONE);
		if (mTeacherInfo != null) {
			ClassTeacherBean teacherBean = mTeacherInfo;
			holder.catalogView.setVisibility(View.GONE);
			// Only the first teacher row, at position 0, shows the section header with the teacher
			// label.
			if(mPostion == 0){
				holder.teacherMarkView.setVisibility(View.VISIBLE);
				holder.teacherOrUserView.setText("老师");
			}else{
				holder.teacherMarkView.setVisibility(View.GONE);
			}
			holder.contentView.setText(teacherBean.getName());
			holder.markView.setText(teacherBean.getMark());
			mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(teacherBean.getAvatar()), holder.avatarView);
		} else {
			ClassUserBean userBean = mUserInfo;
			// The initial falls back to # when pinyin is empty; for pinyin zhang it becomes Z.
			String firstLetter = "#";
			if (!Utils.isEmpty(userBean.getPinyin()))
				firstLetter = userBean.getPinyin().toUpperCase().substring(0, 1);
			// With tcnt teachers at positions 0 to tcnt-1, the first user sits at position tcnt,
			// so tcnt 2 puts the parent header on position 2.
			if(mPostion - tcnt == 0){
				holder.teacherMarkView.setVisibility(View.VISIBLE);
				holder.teacherOrUserView.setText("家长");
			}else{
				holder.teacherMarkView.setVisibility(View.GONE);
			}
			// The first user row always opens a catalog group; later rows show one only when their
			// initial differs from the previous user's, so Zhao after Zhang shows no header but Li
			// after Zhang shows L.
			if(mPostion - tcnt == 0){
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.titleView.setText(firstLetter);
			}else if (mPrevUserInfo == null) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.titleView.setText(firstLetter);
			} else {
				ClassUserBean prevBean = mPrevUserInfo;
				String prevLetter = "#";
				if (!Utils.isEmpty(prevBean.getPinyin()))
					prevLetter = prevBean.getPinyin().toUpperCase().substring(0, 1);
				if (firstLetter.equals(prevLetter)) {
					holder.catalogView.setVisibility(View.GONE);
				} else {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.titleView.setText(firstLetter);
				}
			}
			holder.contentView.setText(userBean.getChildName() + "的"+ userBean.getRole());
			if(type == 1 && Utils.isEmpty(userBean.getSn())){
				holder.useFlgView.setVisibility(View.VISIBLE);
			}
			holder.markView.setText(userBean.getMark());
			mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(userBean.getAvatar()), holder.avatarView);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation and stored as the row tag.
	 */
	class ViewHolder {
		View catalogView;
		View contactitem_layout;
		TextView titleView;
		ImageView avatarView;
		TextView contentView, markView,teacherOrUserView;
		View teacherMarkView;
		TextView useFlgView;
	}

	@Override
	public ClassUserBean getClassUserBean() {
		return mUserInfo;
	}

	@Override
	public ClassTeacherBean getClassTeacherBean() {
		return mTeacherInfo;
	}
}
