/*
 * Shows one month as a calendar grid of days and marks the days already in a plan; while edit mode
 * is on, tapping a day from today onward toggles it. setShowDate has the base class build the
 * grid, then fills list_checked by matching plan days to cells by day-of-month number. fillData
 * draws each cell's checked state from that list. getCheckedDay turns the selection back into
 * two-digit day strings for the shown month.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.CalendarDate;
import com.rensarel.szcrm.bean.attendance_manage.MarkePlanDay;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.widgets.CheckableTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdapterAttendancePlanDetails extends BaseCalendarAdapter<CalendarDate> implements AdapterView.OnItemClickListener {

    /**
     * False until setEdit(true), so onItemClick ignores taps until then.
     */
    private boolean isEdit;

    public AdapterAttendancePlanDetails(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int pos) {
        return R.layout.item_adapter_attendance_plan_edit;
    }

    public void setShowDate(Date showDate, List<MarkePlanDay> listPlanDay) {
        // The grid cells in list must exist before plan days can be matched to them, so the base
        // call comes first.
        super.setShowDate(showDate,false);
        for (CalendarDate date : list) {
            // Only enabled cells are matched, so a disabled cell with the same day number is never
            // marked. A plan day "05" parses to 5 and marks the cell for day 5, while an
            // unparsable day gives 0 and matches no cell.
            if (date.isEnable()) {
                for (MarkePlanDay markePlanDay : listPlanDay) {
                    if (StringHelper.parseToInt(markePlanDay.getDay(),0) == date.getDay()) {
                        list_checked.add(date);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        CheckableTextView ctv_day = (CheckableTextView)holder.getView(R.id.ctv_day);
        CalendarDate date = getItem(position);
        ctv_day.setText(String.valueOf(date.getDay()));
        ctv_day.setEnabled(date.isEnable());

        // The checked state is read from list_checked on every bind, so a reused cell never keeps
        // an old check.
        ctv_day.setChecked(list_checked.contains(date));
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isEdit) {
            CalendarDate date = getItem(position);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Midnight of today, with the time fields zeroed above. A day is clickable when
            // curDate is not after it, so today (00:00, equal to curDate) passes and yesterday
            // fails.
            Date curDate = cal.getTime();

            // 这里只禁用了过去的日期的点击

            if (date.isEnable() && !curDate.after(TimeHelper.getDateByString(date.getDate()))) {
                if (list_checked.contains(date)) {
                    list_checked.remove(date);
                } else {
                    // Inserted at getDateIndex(date) instead of appended, so the selection keeps
                    // the position order that method gives.
                    list_checked.add(getDateIndex(date), date);
                }
                notifyDataSetChanged();
            }
        }
    }



    /**
     * (外部)获取选择的日期
     * @return 选择的日期(本月)
     */
    public List<String> getCheckedDay() {
        // Only selections in the shown month are returned, found by the "yyyy-MM" text inside each
        // date string. Day 7 becomes "07" and day 21 stays "21".
        String curMonth = TimeHelper.formattingTime(showDate,"yyyy-MM");
        List<String> listCheckedDay = new ArrayList<>();
        if (!isEmpty(list_checked)) {
            for (CalendarDate date : list_checked) {
                if (date.getDate().contains(curMonth)) {
                    listCheckedDay.add(date.getDay()<10 ? "0"+date.getDay() : date.getDay()+"");
                }
            }
        }
        return listCheckedDay;
    }

}
