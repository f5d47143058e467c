/*
 * Renders one SchoolDynamicBean as a list row, reusing a recycled row view through a ViewHolder
 * stored in its tag. Each call rebinds every field, hiding the pin label and the picture grid when
 * they do not apply. The avatar is loaded through the app's shared image fetcher.
 */
package com.evvilio.ac.schooldynamic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.schooldynamic.SchoolDynamicBean;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

/**
 * 园所动态列表的一行: 发布人、时间、置顶、内容、图片、点赞与回复数
 */
public class SchoolDynamicBeanItem extends AbstractMutilLayoutItem {

	private SchoolDynamicBean mInfo;
	private ImageFetcher mImageFetcher;

	public SchoolDynamicBeanItem(Context context, SchoolDynamicBean info) {
		mInfo = info;
		// The fetcher is looked up once per item, at construction, rather than on every bind.
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
	}

	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		// A recycled view already carries its holder in the tag; a new view is inflated without a
		// parent, and its child views are looked up once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_school_dynamic_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			holder.isTopView = (TextView) convertView.findViewById(R.id.isTopView);
			holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
			holder.multiPicView = (MultiPicView) convertView.findViewById(R.id.multi_pic_view);
			holder.cntView = (TextView) convertView.findViewById(R.id.cnt_view);
			convertView.setTag(holder);
		}
		SchoolDynamicBean bean = mInfo;
		holder.nameView.setText(Utils.isEmpty(bean.getIssueName()) ? "未知" : bean.getIssueName());
		mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(bean.getIssueAvatar()), holder.avatarView);
		holder.timeView.setText(Utils.dateToString(bean.getIssueTime(), "MM-dd HH:mm"));
		// Visibility is set in both branches because a recycled row may still show the previous
		// post's label; a null or any value other than 1 hides it.
		holder.isTopView.setVisibility(bean.getIstop() != null && bean.getIstop() == 1 ? View.VISIBLE : View.GONE);
		holder.contentView.setText(bean.getContent());
		// The picture grid is hidden or refreshed the same way, so a reused row never keeps
		// another post's pictures.
		if (Utils.isEmpty(bean.getMorepicurl())) {
			holder.multiPicView.setVisibility(View.GONE);
		} else {
			holder.multiPicView.setVisibility(View.VISIBLE);
			holder.multiPicView.refresh(bean.getMorepicurl());
		}
		// For example, a null share count and a reply count of 3 produce 点赞 0    回复 3.
		holder.cntView.setText("点赞 " + cnt(bean.getShareCnt()) + "    回复 " + cnt(bean.getBackCnt()));
		return convertView;
	}

	/**
	 * Maps a null count to 0, since unboxing null would throw.
	 */
	private static int cnt(Integer n) {
		return n == null ? 0 : n;
	}

	class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView isTopView;
		TextView contentView;
		MultiPicView multiPicView;
		TextView cntView;
	}
}
