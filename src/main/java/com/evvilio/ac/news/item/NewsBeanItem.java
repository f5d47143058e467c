/*
 * Binds one news record to a reusable list row. On first use getView inflates the row layout,
 * looks up its four views once and stores them in a holder set as the view's tag. It then fills
 * the title, first picture, issue date and mark from the record. The image loader comes from the
 * context at construction and is reused on every bind.
 */
package com.evvilio.ac.news.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.news.NewsBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class NewsBeanItem extends AbstractMutilLayoutItem implements INewsBean{
	private NewsBean mInfo;
	private ImageFetcher mImageFetcher;

	public NewsBeanItem(Context context, NewsBean info) {
		mInfo = info;
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
	}
	
	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder = null;
		NewsBean bean;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_news_item, null);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.news_title_view);
			viewHolder.picView = (ImageView) convertView.findViewById(R.id.pic_view);
			viewHolder.markView = (TextView)convertView.findViewById(R.id.news_mark_view);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.news_time_view);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder stored when it was inflated, so the view
			// lookups are skipped.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		bean = mInfo;
		viewHolder.titleView.setText(bean.getTitle());
		// Morepics holds picture paths joined by '|' and only the first is shown, so "a.jpg|b.jpg"
		// loads a.jpg. The pipe is escaped because split takes a regex, where a bare "|" would
		// split between every character.
		String picUrl = bean.getMorepics().split("\\|")[0];
		mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(picUrl), viewHolder.picView);
		viewHolder.timeView.setText(Utils.dateToString(bean.getIssueTime(), "yyyy-MM-dd"));
		// A mark that Utils.isEmpty rejects is shown as blank text.
		viewHolder.markView.setText(Utils.isEmpty(bean.getMark())?"":bean.getMark());
		return convertView;
	}
	
	class ViewHolder {
		TextView titleView;
		ImageView picView;
		TextView markView;
		TextView timeView;
	}

	@Override
	public NewsBean getNewsBean() {
		return mInfo;
	}
}
