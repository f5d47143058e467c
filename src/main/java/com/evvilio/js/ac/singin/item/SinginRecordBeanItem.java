/*
 * Renders a sign-in detail row from a SingRecordBean with name, student number, grade plus class,
 * sign-in text, morning-check status and sign-out text. getView reuses the holder stored in a
 * recycled view's tag, or inflates fragment_singin_item and caches its six views. It then builds
 * the sign-in and sign-out texts independently, each from its own time and type fields.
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
 * 签到记录 
 */
public class SinginRecordBeanItem extends AbstractMutilLayoutItem implements ISingRecordBean {
    
    private SingRecordBean mInfo;
    
    public SinginRecordBeanItem(SingRecordBean bean,int index) {
        mInfo = bean;
    }
    
    @Override
    public View getView(final Context context, LayoutInflater inflater,View convertView) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_singin_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.nameView);
            holder.numView = (TextView)convertView.findViewById(R.id.numView);
            holder.classView = (TextView)convertView.findViewById(R.id.classView);
            holder.singinView = (TextView)convertView.findViewById(R.id.singinView);
            holder.statusView = (TextView)convertView.findViewById(R.id.statusView);
            holder.singoutView = (TextView)convertView.findViewById(R.id.singoutView);
            convertView.setTag(holder);
        }
        
        final SingRecordBean bean = mInfo;
        // Name, number and class each fall back to 未知 when empty, and the class text is the grade
        // name followed by the class name.
        holder.nameView.setText(Utils.isEmpty(bean.getChildName()) ? "未知" : bean.getChildName() );
        holder.numView.setText(Utils.isEmpty(bean.getStudentNum()) ? "未知" : bean.getStudentNum() );
        holder.classView.setText(Utils.isEmpty(bean.getClassName()) ? "未知" : bean.getGradeName() + bean.getClassName());
        
        // With no sign-in time the status is cleared too, so a recycled row never shows an earlier
        // record's status beside 未签到.
        if(Utils.isEmpty(bean.getSinginTime())) {
            holder.singinView.setText("未签到");
            holder.statusView.setText("");
        } else {
            // The stored time is parsed with the full date-time pattern, cut to hours and minutes
            // and prefixed with the method. For example, inType 0 and a time part of 08:05:30 give
            // 刷卡签到:08:05, and any inType other than 0 or 1 gets 手工.
            String  signTxt = "签到:"+Utils.dateToString(Utils.getDateByStr(bean.getSinginTime(), "yyyy-MM-dd HH:mm:ss"),"HH:mm");
            if(bean.getInType() == 0) {//0：卡签到
                signTxt = "刷卡"+signTxt;
            } else if(1 == bean.getInType()) {//1：点名签到
                signTxt = "学号"+signTxt;
            } else {//2：手工签到
                signTxt = "手工"+signTxt; 
            }
            holder.singinView.setText(signTxt);
            
            // The status line appears, with its label, only when the status is non-empty and a
            // sign-in time exists.
            if(Utils.isEmpty(bean.getStatus())) {
                holder.statusView.setText("");
            } else {
                holder.statusView.setText("晨检状态:"+bean.getStatus());
            }
        }
        
        // Sign-out is handled apart from sign-in, so a row can show a sign-out time next to 未签到;
        // the prefixes follow the same rules, using outType.
        if(Utils.isEmpty(bean.getSingoutTime())) {
            holder.singoutView.setText("未签退");
        } else {
            String  signTxt = "签退:"+Utils.dateToString(Utils.getDateByStr(bean.getSingoutTime(), "yyyy-MM-dd HH:mm:ss"),"HH:mm");
            if(bean.getOutType() == 0) {//0：卡签退
                signTxt = "刷卡"+signTxt;
            } else if(1 == bean.getOutType()) {//1：点名签退
                signTxt = "学号"+signTxt;
            } else {//2：手工签退
                signTxt = "手工"+signTxt; 
            }
            holder.singoutView.setText(signTxt);
        }
        
        return convertView;
    }
    
    class ViewHolder {
        /** 学生姓名 */
        TextView nameView;
        /** 学号 */
        TextView numView;
        /** 班级 */
        TextView classView;
        /** 签到时间 */
        TextView singinView;
        /** 签退时间 */
        TextView singoutView;
        /** 状态  */
        TextView statusView;
    }

    /* (non-Javadoc)
     * @see com.evvilio.js.ac.singin.item.ISingRecordBean#getSingRecordBean()
     */
    @Override
    public SingRecordBean getSingRecordBean() {
        return mInfo;
    }
    
    
}
