/*
 * Shows a customer's visit records, one row per visit. Each row holds the call date passed through
 * TimeHelper.formatServerTimeShot, the creator and the call content. The records given to the
 * constructor go through getBeans before becoming the adapter's list.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.customer_information.VisitRecord;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

/**
 * 拜访记录：拜访日期、拜访人和拜访内容。
 */
public class VisitRecordAdapter extends BaseAdapter<VisitRecord> {

    public VisitRecordAdapter(Context context, List<VisitRecord> records) {
        super(context, R.layout.item_pos_visit_record);
        list = getBeans(records);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        VisitRecord record = getItem(position);
        ((TextView) holder.getView(R.id.tv_visit_date)).setText(TimeHelper.formatServerTimeShot(record.getCallDate()));
        ((TextView) holder.getView(R.id.tv_visitor)).setText(record.getCreatedBy());
        ((TextView) holder.getView(R.id.tv_visit_content)).setText(record.getCallContent());
    }
}
