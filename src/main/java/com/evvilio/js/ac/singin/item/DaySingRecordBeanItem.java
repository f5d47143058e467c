/*
 * Renders one student's daily sign-in row from a SingRecordBean in a multi-layout list. getView
 * inflates fragment_day_singin_item for a new row and keeps its text views in a ViewHolder stored
 * as the view's tag. It then fills the sign-in and sign-out columns according to the bean's type:
 * missing, timed with a method label, or leave with a reason.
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
 * 日签到记录 
 */
public class DaySingRecordBeanItem extends AbstractMutilLayoutItem implements ISingRecordBean {
    
    /**
     * Record rendered by getView; it is read fresh on each call, so replacing it changes the next
     * rendering.
     */
    private SingRecordBean mInfo;
    
    public DaySingRecordBeanItem(SingRecordBean bean,int index) {
        mInfo = bean;
    }
    
    @Override
    public View getView(final Context context, LayoutInflater inflater,View convertView) {
        // A recycled row already carries its holder as a tag, so lookups run only when a row is
        // inflated; every branch below must therefore set every text and color, because reused
        // views still hold the previous record's values.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_day_singin_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.nameView);
            holder.classView = (TextView)convertView.findViewById(R.id.classView);
            holder.singinView = (TextView)convertView.findViewById(R.id.singinView);
            holder.singinTypeView = (TextView)convertView.findViewById(R.id.singinTypeView);
            holder.singoutView = (TextView)convertView.findViewById(R.id.singoutView);
            holder.singoutTypeView = (TextView)convertView.findViewById(R.id.singoutTypeView);
            convertView.setTag(holder);
        }
        
        final SingRecordBean bean = mInfo;
        holder.nameView.setText(Utils.isEmpty(bean.getChildName()) ? "未知" : bean.getChildName() );
        // When a class name exists, the grade name is put in front of it, so grade A and class B
        // show as AB.
        holder.classView.setText(Utils.isEmpty(bean.getClassName()) ? "未知" : bean.getGradeName() + bean.getClassName());
        // The null check comes first so that the unboxing comparison with 3 is never reached with
        // a null type.
        if(bean.getType() == null || bean.getType()==3) {//无记录
            holder.singinView.setText("未签到");
            holder.singinTypeView.setText("");
            holder.singoutView.setText("未签退");
            holder.singoutTypeView.setText("");
            
            holder.singinView.setTextColor(0xFFFE735E);
            holder.singoutView.setTextColor(0xFFFE735E);
        } else if(bean.getType() == 1) {//正常签到记录
                if(Utils.isEmpty(bean.getSinginTime())) {
                    holder.singinView.setText("未签到");
                    holder.singinTypeView.setText("");
                    holder.singinView.setTextColor(0xFFFE735E);
                } else {
                    // The normal color is set explicitly because a recycled row may still carry
                    // the missing color from an earlier record.
                    holder.singinView.setTextColor(0xFF353535);
                    // The stored time is parsed with the full date-time pattern and reformatted to
                    // hours and minutes, so a value whose time part is 08:05:30 shows as 签到 08:05.
                    holder.singinView.setText("签到 "+Utils.dateToString(Utils.getDateByStr(bean.getSinginTime(), "yyyy-MM-dd HH:mm:ss"),"HH:mm"));
                    // Any inType other than 0 or 1 falls through to the manual label; the sign-out
                    // block below follows the same rule with outType.
                    if(bean.getInType() == 0) {//0：卡签到
                        holder.singinTypeView.setText("刷卡签到");
                    } else if(1 == bean.getInType()) {//1：点名签到
                        holder.singinTypeView.setText("学号签到");
                    } else {//2：手工签到
                        holder.singinTypeView.setText("手工签到"); 
                    }
                }
                
                if(Utils.isEmpty(bean.getSingoutTime())) {
                    holder.singoutView.setText("未签退");
                    holder.singoutView.setTextColor(0xFFFE735E);
                    holder.singoutTypeView.setText("");
                } else {
                    holder.singoutView.setTextColor(0xFF353535);
                    holder.singoutView.setText("签退 "+Utils.dateToString(Utils.getDateByStr(bean.getSingoutTime(), "yyyy-MM-dd HH:mm:ss"),"HH:mm"));
                    if(bean.getOutType() == 0) {//0：卡签退
                        holder.singoutTypeView.setText("刷卡签退");
                    } else if(1 == bean.getOutType()) {//1：点名签退
                        holder.singoutTypeView.setText("学号签退");
                    } else {//2：手工签退
                        holder.singoutTypeView.setText("手工签退"); 
                    }
                }
                
        } else {//请假
            // Reached for every type other than null, 1 and 3. The reason is split on an escaped
            // pipe, since an unescaped one is regex alternation and would split between every
            // character; only the text before the first pipe is shown, and it appears in the
            // sign-out column.
            holder.singinView.setText("请假");
            holder.singinTypeView.setText("");
            holder.singinView.setTextColor(0xFF04CE9C);
            holder.singoutView.setText(Utils.isEmpty(bean.getReason()) ? "" : bean.getReason().split("\\|")[0]);
            holder.singoutView.setTextColor(0xFF353535);
            holder.singoutTypeView.setText("");
        }
        return convertView;
    }
    
    class ViewHolder {
        /** 学生姓名 */
        TextView nameView;
        /** 班级 */
        TextView classView;
        
        /** 签到时间 */
        TextView singinView;
        /** 签到类型 */
        TextView singinTypeView;
        
        /** 签退时间 */
        TextView singoutView;
        /** 签退类型 */
        TextView singoutTypeView;
    }

    /* (non-Javadoc)
     * @see com.evvilio.js.ac.singin.item.ISingRecordBean#getSingRecordBean()
     */
    @Override
    public SingRecordBean getSingRecordBean() {
        return mInfo;
    }
    
    /**
     * Swaps the displayed record; the row shows the new bean the next time getView runs.
     */
    public void setSingRecordBean(SingRecordBean bean) {
        mInfo = bean;
    }
    
    
}
