/*
 * Binds one row per user with counts of needed, done, missed and abnormal sign-ins, and alternates
 * row backgrounds by position.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.MarkeStatisticsDetail;

public class AdapterAttendanceSearchDetails extends BaseAdapter<MarkeStatisticsDetail> {


    public AdapterAttendanceSearchDetails(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder vh, int position) {
        View convertView = vh.getConvertView();

        TextView tv_name = (TextView)vh.getView(R.id.tv_name);
        TextView tv_num_needSign = (TextView)vh.getView(R.id.tv_num_needSign);
        TextView tv_num_signed = (TextView)vh.getView(R.id.tv_num_signed);
        TextView tv_num_unsigned = (TextView)vh.getView(R.id.tv_num_unsigned);
        TextView tv_num_exception = (TextView)vh.getView(R.id.tv_num_exception);

        MarkeStatisticsDetail info = getItem(position);
        // The row is labelled by the user name; the counts below belong to that user.
        tv_name.setText(info.getUserName());
        // Each count goes through String.valueOf so it is shown as text rather than taken as a
        // resource id.
        tv_num_needSign.setText(String.valueOf(info.getNeedNumber()));
        tv_num_signed.setText(String.valueOf(info.getHasNumber()));
        tv_num_unsigned.setText(String.valueOf(info.getNotNumber()));
        tv_num_exception.setText(String.valueOf(info.getAbnormalNumber()));


        // Even rows light grey, odd rows white, reset on each bind so reused rows keep no old
        // colour.
        if (position%2 == 0) {
            convertView.setBackgroundResource(R.drawable.corner_light_grey_0);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_white_0);
        }
    }
}
