/*
 * Binds a list row of user name, time and a state label, and gives even and odd rows different
 * backgrounds.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.MarketStatistics;

public class AdapterAttendancePlanStatistical extends BaseAdapter<MarketStatistics> {


    public AdapterAttendancePlanStatistical(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder vh, int position) {
        TextView tv_name = (TextView)vh.getView(R.id.tv_name);
        TextView tv_time = (TextView)vh.getView(R.id.tv_time);
        TextView tv_state = (TextView)vh.getView(R.id.tv_state);

        MarketStatistics info = getItem(position);
        tv_name.setText(info.getUserName());
        tv_time.setText(info.getTime());
        // State 1 shows the attendance text, state 2 an empty label, and any other value, 0
        // included, the rest text.
        switch (info.getState()){
            case 2:
                tv_state.setText("");
                break;
            case 1:
                tv_state.setText(mContext.getString(R.string.attendance));
                break;
            default:
                tv_state.setText(mContext.getString(R.string.rest));
                break;
        }


        // Even rows white, odd rows light grey; set on each bind because reused row views keep
        // their previous background.
        if (position%2 == 0) {
            vh.getConvertView().setBackgroundResource(R.drawable.corner_white_0);
        } else {
            vh.getConvertView().setBackgroundResource(R.drawable.corner_light_grey_0);
        }
    }
}
