/*
 * Binds one row per department showing its head count and its counts of people who must sign, have
 * signed, have not signed and are abnormal, with alternating row backgrounds.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.MarkeStatistics;

/**
 * 考勤查询
 */
public class AdapterAttendanceSearch extends BaseAdapter<MarkeStatistics> {


    public AdapterAttendanceSearch(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder vh, int position) {
        View convertView = vh.getConvertView();

        TextView tv_name = (TextView)vh.getView(R.id.tv_name);
        TextView tv_num_people = (TextView)vh.getView(R.id.tv_num_people);
        TextView tv_num_needSign = (TextView)vh.getView(R.id.tv_num_needSign);
        TextView tv_num_signed = (TextView)vh.getView(R.id.tv_num_signed);
        TextView tv_num_unsigned = (TextView)vh.getView(R.id.tv_num_unsigned);
        TextView tv_num_exception = (TextView)vh.getView(R.id.tv_num_exception);

        MarkeStatistics info = getItem(position);
        tv_name.setText(info.getDepartment());
        // String.valueOf makes each count display as text; an int passed directly to setText would
        // be read as a string resource id.
        tv_num_people.setText(String.valueOf(info.getUserNumber()));
        tv_num_needSign.setText(String.valueOf(info.getNeedNumber()));
        tv_num_signed.setText(String.valueOf(info.getHasNumber()));
        tv_num_unsigned.setText(String.valueOf(info.getNotNumber()));
        tv_num_exception.setText(String.valueOf(info.getAbnormalNumber()));


        // Even rows light grey and odd rows white, the opposite of the plan lists; set on every
        // bind because rows are reused.
        if (position%2 == 0) {
            convertView.setBackgroundResource(R.drawable.corner_light_grey_0);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_white_0);
        }
    }
}
