/*
 * Renders one post as a list row, using the same inflate-or-reuse ViewHolder pattern as the reply
 * row. Each row shows a pinned marker, the author's name and avatar, pictures, time, content, and
 * like and reply counts with only the number colored. On every bind, the share and reply areas get
 * the current bean as their tag, so a click handler can tell which post was tapped. The author is
 * picked in three steps: a positive teacher id, then a non-empty child id, then a fallback name
 * with a fixed default avatar. setDynamicBean swaps the bean shown on the next getView.
 */
package com.evvilio.ac.dynamic.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.evvilio.R;
import com.evvilio.model.dynamic.DynamicBean;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class DynamicBeanItem extends AbstractMutilLayoutItem implements IDynamicBean {
    private DynamicBean mInfo;
    private ImageFetcher mImageFetcher;
    /**
     * Attached to the share area only, and only when a row is first inflated; a recycled row keeps
     * the listener from the item that inflated it.
     */
    private View.OnClickListener mClickListener;

    public DynamicBeanItem(Context context, DynamicBean info, View.OnClickListener clickListener) {
        mInfo = info;
        mImageFetcher = ApplicationUtil.getImageFetcher(context);
        mClickListener = clickListener;
    }

    @Override
    public View getView(Context context, LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        // A recycled row is assumed to hold this class's ViewHolder as its tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_dynamic_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
            holder.shareView = (TextView) convertView.findViewById(R.id.share_cnt_view);
            holder.backView = (TextView) convertView.findViewById(R.id.back_cnt_view);
            holder.shareParentView = convertView.findViewById(R.id.share_parent_view);
            holder.shareParentView.setOnClickListener(mClickListener);
            holder.backParentView = convertView.findViewById(R.id.back_parent_view);
            holder.isTopView = (TextView) convertView.findViewById(R.id.isTopView);
            holder.multiPicView = (MultiPicView) convertView.findViewById(R.id.multi_pic_view);
            convertView.setTag(holder);
        }

        DynamicBean bean = mInfo;
        // Tags are reset on every bind; otherwise a recycled row would hand the previous post's
        // bean to the click handler.
        holder.shareParentView.setTag(bean);
        holder.backParentView.setTag(bean);

        // Only an istop value of exactly 1 shows the pinned label; null or any other value hides
        // it, which also clears the label on a recycled row.
        if (mInfo.getIstop() != null && mInfo.getIstop() == 1) {
            holder.isTopView.setVisibility(View.VISIBLE);
        } else {
            holder.isTopView.setVisibility(View.GONE);
        }

        // A teacher author wins first, then a child author; the last branch covers posts with
        // neither id set.
        if (bean.getIssueTeacherId() != null && bean.getIssueTeacherId() > 0) {
            if (!Utils.isEmpty(bean.getIssueTeacherName())) {
                // A name already ending in 老师 is shown as is; any other name gets the suffix
                // appended.
                if (bean.getIssueTeacherName().endsWith("老师")) {
                    holder.nameView.setText(bean.getIssueTeacherName());
                } else {
                    holder.nameView.setText(bean.getIssueTeacherName() + "老师");
                }
            } else {
                holder.nameView.setText("未知");
            }
            mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(bean.getIssueTeacherAvatar()), holder.avatarView);
        } else if (!Utils.isEmpty(bean.getIssueChildId())) {
            if (!Utils.isEmpty(bean.getIssueChildName())) {
                holder.nameView.setText(bean.getIssueChildName() + "的" + bean.getRole());
            } else {
                holder.nameView.setText("未知");
            }
            mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(bean.getIssueChildAvatar()), holder.avatarView);
        } else {
            // The fallback author gets the same suffix rule as the teacher branch.
            if (bean.getIssueMName().endsWith("老师")) {
                holder.nameView.setText(bean.getIssueMName());
            } else {
                holder.nameView.setText(bean.getIssueMName() + "老师");
            }
            // A fixed image address is used, since this branch has no per-user avatar to load.
            mImageFetcher.loadImage("http://images.example/default_icon.png", holder.avatarView);
        }

        String picUrl = bean.getMorepicurl();
        // Visibility is set in both branches, so a recycled row drops pictures left over from its
        // previous post.
        if (Utils.isEmpty(picUrl)) {
            holder.multiPicView.setVisibility(View.GONE);
        } else {
            holder.multiPicView.setVisibility(View.VISIBLE);
            holder.multiPicView.refresh(picUrl);
        }

        holder.timeView.setText(Utils.dateToString(bean.getIssueTime(), "MM-dd HH:mm"));
        holder.contentView.setText(bean.getContent());
        // The count sits inside a font tag so that Html.fromHtml colors only the number; a share
        // count of 5 gives the plain label followed by a colored 5.
        String shareText = "点赞 <font color=\"#ff6a69\">" + bean.getShareCnt() + "</font>";
        holder.shareView.setText(Html.fromHtml(shareText));
        String backText = "回复 <font color=\"#ff6a69\">" + bean.getBackCnt() + "</font>";
        holder.backView.setText(Html.fromHtml(backText));

        return convertView;
    }

    @Override
    public DynamicBean getDynamicBean() {
        return mInfo;
    }

    /**
     * Only replaces the held bean; the row changes only when the list calls getView again.
     */
    public void setDynamicBean(DynamicBean bean) {
        mInfo = bean;
    }

    /**
     * Holds the row's child views, cached in the row tag on first inflation.
     */
    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView shareView;
        TextView backView;
        TextView isTopView;
        View shareParentView;
        View backParentView;
        MultiPicView multiPicView;
    }
}
