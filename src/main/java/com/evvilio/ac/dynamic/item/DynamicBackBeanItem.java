/*
 * Renders one reply as a list row. It inflates a row layout or reuses a recycled one, keeping the
 * child views in a ViewHolder stored as the row's tag. It then fills the name, avatar, pictures,
 * time and content from the held DynamicBackBean. A reply with a positive teacher id shows the
 * teacher's name and avatar; any other reply shows the child's name joined with the role, and the
 * child's avatar.
 */
package com.evvilio.ac.dynamic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.dynamic.DynamicBackBean;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

/**
 * 回复
 */
public class DynamicBackBeanItem extends AbstractMutilLayoutItem implements IDynamicBackBean {
    /**
     * Image loader taken from the application at construction and used for the avatar on every
     * bind.
     */
    private ImageFetcher mImageFetcher;
    private DynamicBackBean mInfo;

    public DynamicBackBeanItem(Context context, DynamicBackBean info) {
        mInfo = info;
        mImageFetcher = ApplicationUtil.getImageFetcher(context);
    }

    @Override
    public View getView(Context context, LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        // Only a null convertView inflates a new row; a recycled row is assumed to carry this
        // item's ViewHolder in its tag, since the tag is cast without a check.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row's root layout params are not resolved against
            // a parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_back_dynamic_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
            holder.multiPicView = (MultiPicView) convertView.findViewById(R.id.multiPicView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DynamicBackBean bean = mInfo;
        // A null, zero or negative teacher id sends the reply to the child branch; for example,
        // teacherId 0 shows the child's name.
        if (bean.getTeacherId() != null && bean.getTeacherId() > 0) {
            if (!Utils.isEmpty(bean.getTeacherName())) {
                // The 老师 suffix is added only when missing, so a name that already ends with it is
                // shown unchanged instead of getting it twice.
                if (bean.getTeacherName().endsWith("老师")) {
                    holder.nameView.setText(bean.getTeacherName());
                } else {
                    holder.nameView.setText(bean.getTeacherName() + "老师");
                }
            } else {
                holder.nameView.setText("未知");
            }
            mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(bean.getTeacherAvatar()), holder.avatarView);
        } else {
            if (!Utils.isEmpty(bean.getChildrenName())) {
                holder.nameView.setText(bean.getChildrenName() + "的" + bean.getRole());
            } else {
                holder.nameView.setText("未知");
            }
            mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(bean.getChildrenAvatar()), holder.avatarView);
        }

        String picUrl = bean.getMorepicurl();
        // Visibility is set in both branches because a recycled row may still have the state left
        // by its previous bean.
        if (Utils.isEmpty(picUrl)) {
            holder.multiPicView.setVisibility(View.GONE);
        } else {
            holder.multiPicView.setVisibility(View.VISIBLE);
            holder.multiPicView.refresh(picUrl);
        }

        // The issue time is shown as month-day hour:minute, with no year.
        holder.timeView.setText(Utils.dateToString(bean.getIssueTime(), "MM-dd HH:mm"));
        holder.contentView.setText(bean.getContent());

        return convertView;
    }

    @Override
    public DynamicBackBean getBackBean() {
        return mInfo;
    }

    /**
     * Cached in the row's tag so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        MultiPicView multiPicView;
    }
}
