/*
 * Renders a row for a student without a sign-in, showing only the child name and the grade plus
 * class from a SingRecordBean. getView reuses the holder in a recycled view's tag and inflates
 * fragment_no_singin_item only when no view is passed in.
 */
package com.evvilio.js.ac.singin.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.js.R;
import com.evvilio.model.singin.SingRecordBean;

/**
 * 未签到人员
 */
public class NoSinginRecordBeanItem extends AbstractMutilLayoutItem implements ISingRecordBean {
    
    private SingRecordBean mInfo;
    
    public NoSinginRecordBeanItem(SingRecordBean bean,int index) {
        mInfo = bean;
    }
    
    @Override
    public View getView(final Context context, LayoutInflater inflater,View convertView) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_no_singin_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.nameView);
            holder.classView = (TextView)convertView.findViewById(R.id.classView);
            convertView.setTag(holder);
        }
        
        final SingRecordBean bean = mInfo;
        // An empty name or class shows 未知; otherwise the grade name is prefixed to the class name.
        // Both texts are rewritten on every call, so a recycled row never keeps an earlier
        // student's values.
        holder.nameView.setText(Utils.isEmpty(bean.getChildName()) ? "未知" : bean.getChildName() );
        holder.classView.setText(Utils.isEmpty(bean.getClassName()) ? "未知" : bean.getGradeName() + bean.getClassName());
        
        return convertView;
    }
    
    class ViewHolder {
        /** 学生姓名 */
        TextView nameView;
        /** 班级 */
        TextView classView;
    }

    /* (non-Javadoc)
     * @see com.evvilio.js.ac.singin.item.ISingRecordBean#getSingRecordBean()
     */
    @Override
    public SingRecordBean getSingRecordBean() {
        // Returns the same bean this row renders.
        return mInfo;
    }
    
    
}
