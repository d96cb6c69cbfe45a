/*
 * Binds work-log messages to rows showing avatar, sender name, formatted time and text, with an
 * optional quoted block for the message being answered. fillData decides that block from r_userid
 * alone: a non-empty value fills it with s_username and content, and an empty one hides it.
 */
package com.rensarel.szcrm.adapter.Job_log;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.Job_log.WorkLogMessage;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

/**
 * 工作日志留言列表：头像、留言人、时间、内容；回复某条留言时在下面引出被回复的人和内容。
 */
public class LeavingAmessageAdapter extends BaseAdapter<WorkLogMessage> {

    public LeavingAmessageAdapter(Context context, List<WorkLogMessage> messages) {
        super(context, R.layout.item_leaving_amessage);
        list = getBeans(messages);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        WorkLogMessage message = getItem(position);
        // A null or empty photo is passed to Glide as an empty string, and the placeholder image
        // shows while the load is pending.
        Glide.with(mContext).load(TextUtils.isEmpty(message.getPhoto()) ? "" : message.getPhoto()).asBitmap()
                .placeholder(R.mipmap.img_flight_user).into((ImageView) holder.getView(R.id.avatar));
        ((TextView) holder.getView(R.id.name)).setText(message.getReplyname());
        ((TextView) holder.getView(R.id.time)).setText(TimeHelper.formatServerTimeAndSecond(message.getCreatedOn()));
        ((TextView) holder.getView(R.id.content)).setText(message.getReplycontent());
        View replyRl = holder.getView(R.id.replyRl);
        if (TextUtils.isEmpty(message.getR_userid())) {
            // The block is hidden explicitly because a recycled row may still show the reply block
            // of a message bound to it earlier.
            replyRl.setVisibility(View.GONE);
        } else {
            replyRl.setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.leaveUserName)).setText(message.getS_username());
            ((TextView) holder.getView(R.id.leaveMessage)).setText(message.getContent());
        }
    }
}
