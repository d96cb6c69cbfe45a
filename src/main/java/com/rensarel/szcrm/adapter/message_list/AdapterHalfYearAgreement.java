/*
 * Binds HalfYearInfo items to three text views, showing half-year name, company name and
 * submitter. The caller chooses the layout, which must contain tv_text1 to tv_text3.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.sales_plan.HalfYearInfo;

public class AdapterHalfYearAgreement extends BaseAdapter<HalfYearInfo> {

    public AdapterHalfYearAgreement(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {

        TextView tv_text1 = (TextView) holder.getView(R.id.tv_text1);
        TextView tv_text2 = (TextView) holder.getView(R.id.tv_text2);
        TextView tv_text3 = (TextView) holder.getView(R.id.tv_text3);

        // Fetched once through the base getItem, so all three texts come from the same item.
        final HalfYearInfo halfYearInfo = getItem(position);

        tv_text1.setText(halfYearInfo.getHalfYearName());
        tv_text2.setText(halfYearInfo.getCompanyName());
        tv_text3.setText(halfYearInfo.getSubmittedBy());

    }

}
