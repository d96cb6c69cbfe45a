/*
 * Lists store-advertisement application messages with retailer, applicant, short-format date and
 * current step. The step comes from parsing the state string with 0 as the fallback argument to
 * StringHelper.parseToInt, then looking the result up in R.array.Process.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.user.AdvertMessage;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

/**
 * 门店广告申请消息：零售户、申请人、申请日期和所处环节（0 为我的申请，其余按 R.array.Process）。
 */
public class AdapterAdvertisingList extends BaseAdapter<AdvertMessage> {

    public AdapterAdvertisingList(Context context, List<AdvertMessage> messages) {
        super(context, R.layout.item_message_apply);
        list = getBeans(messages);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        AdvertMessage message = getItem(position);
        ((TextView) holder.getView(R.id.tv_title)).setText(message.getRetailer());
        ((TextView) holder.getView(R.id.tv_applicant)).setText(message.getApplicant());
        ((TextView) holder.getView(R.id.tv_date)).setText(TimeHelper.formatServerTimeShot(message.getApplicantDate()));
        int step = StringHelper.parseToInt(message.getState(), 0);
        // Step 0 shows "我的申请". A step from 1 to the array length minus one shows that entry, and a
        // step at or past the length shows "待审批". With a 5-entry array, step 3 shows process[3]
        // and step 7 shows "待审批".
        String[] process = mContext.getResources().getStringArray(R.array.Process);
        ((TextView) holder.getView(R.id.tv_state)).setText(step == 0 ? "我的申请"
                : step < process.length ? process[step] : "待审批");
    }
}
