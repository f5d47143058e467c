/*
 * Renders a leave record row from a SingRecordBean, with name, grade plus class, the leave reason
 * and a call button. The reason field is read as pipe-separated parts: getView shows the first
 * part as text, and the button's click handler dials the second part through MobileUtil.callOper.
 */
package com.evvilio.js.ac.singin.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.util.MobileUtil;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.js.R;
import com.evvilio.model.singin.SingRecordBean;

/**
 * 请假记录 
 */
public class QingjiaRecordBeanItem extends AbstractMutilLayoutItem implements ISingRecordBean {
    
    private SingRecordBean mInfo;
    
    public QingjiaRecordBeanItem(SingRecordBean bean,int index) {
        mInfo = bean;
    }
    
    @Override
    public View getView(final Context context, LayoutInflater inflater,View convertView) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_qingjia_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.nameView);
            holder.classView = (TextView)convertView.findViewById(R.id.classView);
            holder.reasonView = (TextView)convertView.findViewById(R.id.reasonView);
            holder.callView = (ImageView) convertView.findViewById(R.id.callView);
            convertView.setTag(holder);
        }
        
        final SingRecordBean bean = mInfo;
        holder.nameView.setText(Utils.isEmpty(bean.getChildName()) ? "未知" : bean.getChildName() );
        holder.classView.setText(Utils.isEmpty(bean.getClassName()) ? "未知" : bean.getGradeName() + bean.getClassName());
        
        // Only the text before the first pipe is displayed; the pipe is escaped because split
        // takes a regular expression.
        if(Utils.isEmpty(bean.getReason())) {
            holder.reasonView.setText("");
        } else {
            holder.reasonView.setText(bean.getReason().split("\\|")[0]);
        }
        
        // A new listener is attached on every call, replacing the one left on a recycled row. It
        // captures this call's bean and context, so a tap dials for the record currently shown.
        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number;
                // Index 1 is the part between the first and second pipe, so a|b|c dials b. A
                // reason with no second part, such as a| (split drops trailing empty parts), or a
                // null reason throws, and the catch only prints the stack trace, so the tap does
                // nothing.
                try {
                    // 原因格式为 "原因|电话"
                    number = bean.getReason().split("\\|")[1];
                    MobileUtil.callOper(context,number);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        return convertView;
    }
    
    class ViewHolder {
        /** 学生姓名 */
        TextView nameView;
        /** 班级 */
        TextView classView;
        /** 原因 */
        TextView reasonView;
        
        /** 电话  */
        ImageView callView;
    }

    /* 请假记录
     * @see com.evvilio.js.ac.singin.item.ISingRecordBean#getSingRecordBean()
     */
    @Override
    public SingRecordBean getSingRecordBean() {
        return mInfo;
    }
    
    
}
