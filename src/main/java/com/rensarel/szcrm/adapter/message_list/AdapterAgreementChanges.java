/*
 * Shows SpecMessage rows in a three-text item layout. Text 1 joins year and half year with two
 * spaces, text 2 shows the city name and text 3 shows the creator. The data type handed to the
 * constructor is stored but not read by fillData.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.user.SpecMessage;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

public class AdapterAgreementChanges extends BaseAdapter<SpecMessage> {

    private SalesPlanDataType mDataType;

    public AdapterAgreementChanges(Context context, SalesPlanDataType dataType) {
        super(context, R.layout.item_adapter_agreement_changes_layout);
        mDataType = dataType;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {

        TextView tv_text1 = (TextView) holder.getView(R.id.tv_text1);
        TextView tv_text2 = (TextView) holder.getView(R.id.tv_text2);
        TextView tv_text3 = (TextView) holder.getView(R.id.tv_text3);

        // Reads the list field inherited from BaseAdapter. For a year "Y" and half year "H" this
        // gives "Y  H".
        tv_text1.setText(list.get(position).getYear() + "  " + list.get(position).getHalfYear());
        tv_text2.setText(list.get(position).getCityName());
        tv_text3.setText(list.get(position).getCreatedBy());
    }

}
