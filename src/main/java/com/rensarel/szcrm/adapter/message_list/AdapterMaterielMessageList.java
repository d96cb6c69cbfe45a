/*
 * Lists promotional-material application messages with area, applicant, short-format date and
 * step. The state string is parsed with -1 as the fallback argument and used as an index into
 * R.array.materielProcess.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.user.MaterialMessage;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

/**
 * 宣传物料申请消息：地区、申请人、申请日期和所处环节（"01".."04"、"0" 按 R.array.materielProcess）。
 */
public class AdapterMaterielMessageList extends BaseAdapter<MaterialMessage> {

    public AdapterMaterielMessageList(Context context, List<MaterialMessage> messages) {
        super(context, R.layout.item_message_apply);
        list = getBeans(messages);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        MaterialMessage message = getItem(position);
        ((TextView) holder.getView(R.id.tv_title)).setText(message.getCityArea());
        ((TextView) holder.getView(R.id.tv_applicant)).setText(message.getApplicant());
        ((TextView) holder.getView(R.id.tv_date)).setText(TimeHelper.formatServerTimeShot(message.getApplicantDate()));
        // A parsed value from 0 to the array length minus one picks that entry. Anything else,
        // including the -1 fallback, shows the raw state text, so with a 5-entry array a parsed 9
        // displays the original string.
        int step = StringHelper.parseToInt(message.getState(), -1);
        String[] process = mContext.getResources().getStringArray(R.array.materielProcess);
        ((TextView) holder.getView(R.id.tv_state)).setText(step >= 0 && step < process.length ? process[step] : message.getState());
    }
}
