/*
 * Binds one day's visit list to ListView rows built from a single layout that holds both a section
 * caption and a visit block. fillData branches on each Bcoms item's type: type 1 shows only the
 * caption, and any other type hides the caption and fills the visit block with caption, customer
 * kind and formatted creation time. isEnabled reports header rows as disabled, so only visit rows
 * respond to clicks.
 */
package com.rensarel.szcrm.adapter.Job_log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.Job_log.Bcoms;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

/**
 * 今日拜访：type 为 1 的行是分组标题（商业公司 / 零售户），其余行是一次拜访。
 */
public class CustomerVisitAdapter extends BaseAdapter<Bcoms> {

    public CustomerVisitAdapter(Context context, List<Bcoms> visits) {
        super(context, R.layout.item_customer_visit);
        list = getBeans(visits);
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getType() != 1;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        Bcoms item = getItem(position);
        boolean header = item.getType() == 1;
        TextView tv_section = (TextView) holder.getView(R.id.tv_section);
        // Both visibilities are set on every bind because rows are recycled through
        // BaseViewHolder; skipping either one would let a reused row keep a stale header or visit
        // block.
        tv_section.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ll_visit).setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            tv_section.setText(item.getC_CAPTION());
        } else {
            ((TextView) holder.getView(R.id.tv_caption)).setText(item.getC_CAPTION());
            ((TextView) holder.getView(R.id.tv_kind)).setText(item.getCompanyOrCustomer() == 1 ? "零售户" : "商业公司");
            ((TextView) holder.getView(R.id.tv_time)).setText(TimeHelper.formatServerTimeAndSecond(item.getCreatedOn()));
        }
    }
}
