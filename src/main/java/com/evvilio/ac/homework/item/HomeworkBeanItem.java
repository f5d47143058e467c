/*
 * Renders one homework record as a row for a multi-layout list adapter, and hands that record back
 * through IHomeworkBean so list code can reach the data behind a row. getView reuses a recycled
 * row by reading the ViewHolder stored in its tag, or else inflates the layout and caches the
 * child views in a new holder. It then fills the date, title, content and class text. The picture
 * strip is shown only when the record has a picture URL.
 */
package com.evvilio.ac.homework.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.homework.HomeworkBean;
import com.evvilio.ui.MultiPicView;

public class HomeworkBeanItem extends AbstractMutilLayoutItem implements IHomeworkBean{
	private HomeworkBean mInfo;
	private Integer mPosition;
	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups; getView
	 * stores it as the row's tag.
	 */
	class ViewHolder{
		TextView courseNameView;
		TextView titleView;
		TextView timeView;
		TextView contentView;
		TextView classView;
		MultiPicView multiPicView;
	}
	private int[] mResArr=new int[]{R.drawable.course_bg1,R.drawable.course_bg2,R.drawable.course_bg3,R.drawable.course_bg4};
	public HomeworkBeanItem(Context context,HomeworkBean bean,Integer position){
		this.mInfo=bean;
		this.mPosition=position;
	}

	@Override  
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		ViewHolder viewHolder=null;
		// A null convertView means there is no row to recycle, so the holder is built here and
		// attached with setTag, which the else branch relies on when it casts getTag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(  
					R.layout.fragment_homework_item, null);
			viewHolder.courseNameView=(TextView)convertView.findViewById(R.id.course_name_view);
			viewHolder.titleView=(TextView)convertView.findViewById(R.id.homework_title_view);
			viewHolder.timeView=(TextView)convertView.findViewById(R.id.homework_time_view);
			viewHolder.contentView=(TextView)convertView.findViewById(R.id.homework_content_view);
			viewHolder.classView=(TextView)convertView.findViewById(R.id.homework_class_view);
			viewHolder.multiPicView=(MultiPicView)convertView.findViewById(R.id.multiPicView);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		HomeworkBean info= mInfo;
			// The creation date is shown as the day only, formatted with the year-month-day
			// pattern.
			viewHolder.timeView.setText(Utils.dateToString(info.getCrtdate(),"yyyy-MM-dd"));
		viewHolder.titleView.setText(info.getTitle());
		viewHolder.contentView.setText(info.getContent());
		viewHolder.classView.setText(info.getClassNameStr());
		String picurl=info.getPicUrl();
		// Both branches set the visibility because the row may be recycled. A row that last showed
		// pictures must be hidden again, and GONE also frees the strip's space.
		if(Utils.isEmpty(picurl)){
			viewHolder.multiPicView.setVisibility(View.GONE);
		}
		else{
			viewHolder.multiPicView.setVisibility(View.VISIBLE);
			viewHolder.multiPicView.refresh(picurl);
		}
		return convertView;
	}
	@Override
	public HomeworkBean getHomeworkBean() {
		return mInfo;
	}
}
