/*
 * Renders one announcement as a list row for a multi-layout adapter, binding its text, optional
 * pictures, date and pinned badge. IAnnoBean hands back the wrapped bean. getView reuses a
 * recycled row when it is given one, so later calls depend on the holder that a new row gets.
 */
package com.evvilio.ac.anno.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.anno.AnnoBean;
import com.evvilio.ui.MultiPicView;

public class AnnoBeanItem extends AbstractMutilLayoutItem implements IAnnoBean {

    private AnnoBean mInfo;

    public AnnoBeanItem(Context context, AnnoBean info) {
        mInfo = info;
    }

    @Override
    public View getView(Context context, LayoutInflater inflater, View convertView) {
        // A recycled row already carries its ViewHolder as its tag. Only a freshly inflated row
        // has to look up its child views and attach a holder.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_anno_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
            holder.multiPicView = (MultiPicView) convertView.findViewById(R.id.multi_pic_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
            holder.isTopView = (TextView) convertView.findViewById(R.id.isTopView);
            convertView.setTag(holder);
        }

        AnnoBean bean = this.mInfo;
        holder.contentView.setText(bean.getContent());
        String picUrl = bean.getPicurl();
        // With no picture URL the picture strip is hidden, so a recycled row does not keep showing
        // its earlier images.
        if (Utils.isEmpty(picUrl)) {
            holder.multiPicView.setVisibility(View.GONE);
        } else {
            holder.multiPicView.setVisibility(View.VISIBLE);
            holder.multiPicView.refresh(picUrl);
        }
        holder.timeView.setText(Utils.dateToString(bean.getCrtDate(), "yyyy-MM-dd"));
        // The pinned badge shows only when istop is 1. Any other value hides it, which also clears
        // it on reused rows.
        if (bean.getIstop() == 1) {
            holder.isTopView.setVisibility(View.VISIBLE);
        } else {
            holder.isTopView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView contentView;
        TextView isTopView;
        MultiPicView multiPicView;
        TextView timeView;
    }

    @Override
    public AnnoBean getAnnoBean() {
        return this.mInfo;
    }
}
