/*
 * Adapter for a list of children in one class. Each cell shows the child's avatar, a marker
 * background that depends on whether the child already has a growth record, and the last two
 * characters of the student number before the name. A tap opens the edit screen for an existing
 * record or the add screen otherwise, and a long press opens the child's history list.
 */
package com.evvilio.ac.studentcp;

import android.content.Context;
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

/**
 * @ClassName: StudentCPAdapter
 * @Description:适配器
 */
public class StudentCPAdapter extends BaseAdapter {

	/**
	 * Public and replaced by the constructor's list; getCount and getView read whatever list is
	 * current.
	 */
	public ArrayList<ChildBean> childList = new ArrayList<ChildBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Passed unchanged to every screen opened from a cell.
	 */
	private Integer mClassId;
	private ImageFetcher mImageFetcher;

	public StudentCPAdapter() {

	}

	public StudentCPAdapter(Context context, ArrayList<ChildBean> childList, int classId) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.childList = childList;
		this.mImageFetcher = ApplicationUtil.getImageFetcher(context);
		this.mClassId = classId;
	}

	@Override
	public int getCount() {
		return childList.size();
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Views are inflated only when no recycled view is available; the holder avoids
			// repeated findViewById calls.
			convertView = mInflater.inflate(R.layout.fragment_zyty_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.flgView = convertView.findViewById(R.id.zytyAddFlgView);
			holder.txtView = (TextView) convertView.findViewById(R.id.txtView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChildBean bean = childList.get(position);
		
		mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(bean.getAvatar()), holder.imageView);
		// A positive studentCPId means a record exists; null or 0 counts as none and picks the
		// default marker.
		if(bean.getStudentCPId() != null && bean.getStudentCPId() > 0){
			holder.flgView.setBackgroundResource(R.drawable.toux_moren_h);
		}else{
			holder.flgView.setBackgroundResource(R.drawable.toux_moren);
		}
		// Keeps only the last two characters, so "2015012" is shown as "12"; a number shorter than
		// two characters throws StringIndexOutOfBoundsException.
		holder.txtView.setText(bean.getStudentNum().substring(bean.getStudentNum().length() - 2) + " " + bean.getName());
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				StudentCPHistoryListActivity.startAc(mContext, mClassId, bean.getId(), bean.getName());
				// Consumed, so the click does not fire after the long press as well.
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same studentCPId test as the marker, so the marker shows which screen a
				// tap will open.
				if(bean.getStudentCPId() != null && bean.getStudentCPId() > 0){
					EditStudentCPActivity.startAc(mContext, mClassId, bean.getId(), bean.getName(), bean.getStudentCPId());
				}else{
					AddStudentCPActivity.startAc(mContext, mClassId, bean.getId(), bean.getName());
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		View flgView;
		TextView txtView;
	}

}
