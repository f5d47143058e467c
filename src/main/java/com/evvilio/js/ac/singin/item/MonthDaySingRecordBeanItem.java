/*
 * Renders one student's monthly summary row from a MonthSingRecordBean. getView inflates
 * fragment_month_singin_item for a new row, caches its five text views in a ViewHolder kept as the
 * view's tag, and writes the name, the grade plus class, and three counts from the bean.
 * getMonthSingRecordBean hands the same bean back.
 */
package com.evvilio.js.ac.singin.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.js.R;
import com.evvilio.model.singin.MonthSingRecordBean;

/**
 * 月签到记录 
 */
public class MonthDaySingRecordBeanItem extends AbstractMutilLayoutItem implements IMonthSingRecrodBean {
    
    private MonthSingRecordBean mInfo;
    
    public MonthDaySingRecordBeanItem(MonthSingRecordBean bean,int index) {
        mInfo = bean;
    }
    
    @Override
    public View getView(final Context context, LayoutInflater inflater,View convertView) {
        // Reused rows take their holder from the tag; new rows are inflated without a parent, and
        // their views are looked up once.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_month_singin_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.nameView);
            holder.classView = (TextView)convertView.findViewById(R.id.classView);
            holder.singinNumView = (TextView)convertView.findViewById(R.id.singinNumView);
            holder.singoutNumView = (TextView)convertView.findViewById(R.id.singoutNumView);
            holder.qjNumView = (TextView)convertView.findViewById(R.id.qjNumView);
            convertView.setTag(holder);
        }
        
        final MonthSingRecordBean bean = mInfo;
        holder.nameView.setText(Utils.isEmpty(bean.getChildName()) ? "未知" : bean.getChildName() );
        // As in the other row items, an empty class name shows 未知; otherwise the grade name is
        // prefixed to the class name.
        holder.classView.setText(Utils.isEmpty(bean.getClassName()) ? "未知" : bean.getGradeName() + bean.getClassName());
        // Appending an empty string turns each count into text, so setText receives a string
        // rather than a number, which TextView would take as a string resource id.
        holder.singinNumView.setText(bean.getSinginNum()+"");
        holder.singoutNumView.setText(bean.getSingoutNum()+"");
        holder.qjNumView.setText(bean.getQjNum()+"");
        return convertView;
    }
    
    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        /** 学生姓名 */
        TextView nameView;
        /** 班级 */
        TextView classView;
        /**签到人数*/
        TextView singinNumView;
        /**签退人数*/
        TextView singoutNumView;
        /**请假人数*/
        TextView qjNumView;

    }

    /* 月签到记录
     * @see com.evvilio.js.ac.singin.item.IMonthSingRecrodBean#getMonthSingRecordBean()
     */
    @Override
    public MonthSingRecordBean getMonthSingRecordBean() {
        return mInfo;
    }
    
    
}
