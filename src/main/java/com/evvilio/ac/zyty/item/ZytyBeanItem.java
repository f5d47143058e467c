/*
 * Renders one ZytyBean as a row in a multi-layout adapter list, reusing the row's view holder when
 * the adapter passes back a recycled view. getView fills three text views: the creation time, the
 * issuing teacher's name or a self label, and whether the record can still be edited today. The
 * same bean is returned unchanged through getZytyBean.
 */
package com.evvilio.ac.zyty.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.zyty.ZytyBean;

import java.util.Date;

public class ZytyBeanItem extends AbstractMutilLayoutItem implements IZytyBean {

    private ZytyBean mInfo;

    public ZytyBeanItem(Context context, ZytyBean info) {

        mInfo = info;
    }

    @Override
    public View getView(Context context, LayoutInflater inflater, View itemView) {
        ViewHolder holder = null;
        // A recycled view already carries its ViewHolder as its tag, so the lookups by id happen
        // only when a new row is inflated.
        if (itemView != null) {
            holder = (ViewHolder) itemView.getTag();
        } else {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.fragment_zyty_history_item, null);

            holder.timeView = (TextView)itemView.findViewById(R.id.timeView);
            holder.tnameView=(TextView)itemView.findViewById(R.id.tnameView);
            holder.statusView=(TextView)itemView.findViewById(R.id.statusView);

            itemView.setTag(holder);
        }

        ZytyBean info=mInfo;

        holder.timeView.setText(Utils.dateToString(info.getCrtDate(), "yyyy-MM-dd HH:mm"));

        // The null check must come first, because comparing a null Integer with 1 would throw
        // while unboxing.
        if (info.getIsCommTeacher()!=null && info.getIsCommTeacher()==1){
            holder.tnameView.setText("我自己");
        }else{
            holder.tnameView.setText(info.getIssueTName()+"老师");
        }

        // The record counts as editable only when its day value equals today's date formatted as
        // yyyy-MM-dd, so a record from any earlier day shows the expired text.
        if (Utils.dateToString(new Date(), "yyyy-MM-dd").equals(info.getDayVal())){
            holder.statusView.setText("1天有效期内 老师可编辑");
        }else{
            holder.statusView.setText("已过有效期 不可编辑");
        }

        return itemView;
    }

    class ViewHolder {
        TextView timeView;
        TextView tnameView;
        TextView statusView;
    }

    public ZytyBean getZytyBean() {
        return mInfo;
    }

}
