/*
 * Shows the approval steps of a promotional-material request, one row per step with step name,
 * handler, opinion and date. The adapter starts with no rows and receives them later through
 * setData, which hands the list to setListAndRefresh.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyTrackInfo;

import java.util.List;

/**
 * 宣传物料审批流程：每行一个环节、经办人、意见和日期。
 */
public class ProgressListAdapter extends BaseAdapter<MatrrielapplyTrackInfo> {

    public ProgressListAdapter(Context context) {
        super(context, R.layout.item_adapter_process_tracking_new);
    }

    public void setData(List<MatrrielapplyTrackInfo> data) {
        setListAndRefresh(data);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        MatrrielapplyTrackInfo info = getItem(position);
        ((TextView) holder.getView(R.id.tv_process)).setText(info.getState());
        ((TextView) holder.getView(R.id.tv_user_name)).setText(info.getName());
        ((TextView) holder.getView(R.id.tv_opinion)).setText(info.getContent());
        // Only the first 10 characters of the time are shown. A 19-character value keeps its first
        // 10, while null or values of 10 characters or fewer are set unchanged.
        String time = info.getTime();
        ((TextView) holder.getView(R.id.tv_time)).setText(time != null && time.length() > 10 ? time.substring(0, 10) : time);
    }
}
