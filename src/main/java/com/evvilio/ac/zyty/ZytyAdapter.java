/*
 * Supplies the grid cells for a list of ChildBean records. Each cell shows the child's avatar
 * loaded through ImageFetcher, a background marker on flgView chosen by the child's state, and a
 * label made of the last two characters of the student number plus the name. The list is kept by
 * reference, not copied, so a caller that changes a bean and then calls notifyDataSetChanged sees
 * the change on the next getView. Inflated cells are reused through a ViewHolder stored as the
 * view's tag.
 */
package com.evvilio.ac.zyty;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.evvilio.R;
import com.evvilio.model.child.ChildBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class ZytyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ImageFetcher mImageFetcher;
	public ArrayList<ChildBean> childList = new ArrayList<ChildBean>();

	public ZytyAdapter() {

	}

	public ZytyAdapter(Context context, ArrayList<ChildBean> listItems) {

		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.childList = listItems;
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
	}

	public int getCount() {
		return childList.size();
	}

	public Object getItem(int position) {

		return childList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// 自定义视图
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_zyty_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			viewHolder.flgView = convertView
					.findViewById(R.id.zytyAddFlgView);
			viewHolder.txtView = (TextView) convertView
					.findViewById(R.id.txtView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChildBean bean = childList.get(position);
		mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(
				bean.getAvatar()), viewHolder.imageView);
		
		// Reset to black on every bind, since a reused cell may still be red from an earlier row.
		viewHolder.txtView.setTextColor(Color.BLACK);
		// A positive zytyId selects toux_moren_h; otherwise toux_moren is used, and the label
		// turns red unless addFlg is positive.
		if(bean.getZytyId()!=null && bean.getZytyId()>0){
			viewHolder.flgView.setBackgroundResource(R.drawable.toux_moren_h);
		}else{
			viewHolder.flgView.setBackgroundResource(R.drawable.toux_moren);
			if(bean.getAddFlg()!=null && bean.getAddFlg()>0){
				
			}else{
				viewHolder.txtView.setTextColor(Color.RED);
			}
		}
		
		// The student number must have at least two characters for substring to succeed; for
		// example, "20150317" with name "Ann" gives "17 Ann".
		viewHolder.txtView.setText(bean.getStudentNum().substring(bean.getStudentNum().length()-2)+" "+bean.getName());

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		View flgView;
		TextView txtView;
	}

}
