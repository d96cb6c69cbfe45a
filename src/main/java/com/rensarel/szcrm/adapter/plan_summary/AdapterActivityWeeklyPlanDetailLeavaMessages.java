/*
 * Binds one message row in a weekly plan's detail view. It loads the sender's avatar with Glide
 * and shows the sender name, the formatted creation time and the message text. A quoted block for
 * the message being answered appears only when the item names a target user.
 */
package com.rensarel.szcrm.adapter.plan_summary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.plan_summary.AppWeekplanReplyInfo;
import com.rensarel.szcrm.utils.TimeHelper;

/**
 * 描述：周计划详情留言列表
 */

public class AdapterActivityWeeklyPlanDetailLeavaMessages extends BaseAdapter {

    public AdapterActivityWeeklyPlanDetailLeavaMessages(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        ImageView avatar = (ImageView) holder.getView(R.id.avatar);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView content = (TextView) holder.getView(R.id.content);
        View replyRl = holder.getView(R.id.replyRl);
        TextView leaveUserName = (TextView) holder.getView(R.id.leaveUserName);
        TextView leaveMessage = (TextView) holder.getView(R.id.leaveMessage);

        // The adapter is untyped, so every item must be an AppWeekplanReplyInfo or the cast
        // throws. A null item skips all binding.
        AppWeekplanReplyInfo mAppWeekplanReplyInfo = (AppWeekplanReplyInfo) getItem(position);

        if (mAppWeekplanReplyInfo != null) {
            // A null or empty photo becomes an empty string, so Glide never receives a null model.
            // The img_flight_user placeholder fills the avatar until an image loads.
            Glide.with(mContext).load(TextUtils.isEmpty(mAppWeekplanReplyInfo.getPhoto()) ? "" : mAppWeekplanReplyInfo.getPhoto()).asBitmap().
                    placeholder(R.mipmap.img_flight_user).into(avatar);
            name.setText(TextUtils.isEmpty(mAppWeekplanReplyInfo.getReplyname()) ? "" : mAppWeekplanReplyInfo.getReplyname());
            time.setText(TimeHelper.formatServerTimeAndSecond(mAppWeekplanReplyInfo.getCreatedOn()));
            content.setText(mAppWeekplanReplyInfo.getReplycontent());

            // A non-empty R_userid marks the row as a reply. Visibility is set in both branches so
            // that a reused row does not keep the previous item's quote block.
            if (!TextUtils.isEmpty(mAppWeekplanReplyInfo.getR_userid())) {
                replyRl.setVisibility(View.VISIBLE);

                leaveUserName.setText(mAppWeekplanReplyInfo.getS_username());
                leaveMessage.setText(mAppWeekplanReplyInfo.getContent());
            } else {
                replyRl.setVisibility(View.GONE);
            }
        }
    }
}
