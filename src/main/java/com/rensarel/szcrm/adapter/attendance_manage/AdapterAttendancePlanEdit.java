/*
 * Month calendar for choosing the days of a plan, where days before today are built with a null
 * date. Every toggle and preset path checks isEnable before touching list_checked. A single tap
 * toggles a day and switches the radio group to its custom option. checkEachDay, checkWorkDay and
 * checkTargetDay instead replace the whole selection with all enabled days, the month's work days,
 * or a given list of dates. getCheckedDay returns the result as two-digit day strings of the shown
 * month.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.CalendarDate;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.widgets.CheckableTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterAttendancePlanEdit extends BaseCalendarAdapter<CalendarDate> implements AdapterView.OnItemClickListener {

    /**
     * Computed once in the constructor from the current time, passed through
     * TimeHelper.getDateTimeShot and parsed back; it is the cutoff for building past days.
     */
    private Date curDate;
    /**
     * Found inside the given RadioGroup, so that group must contain R.id.radio_custom.
     */
    private RadioButton radio_custom;

    public AdapterAttendancePlanEdit(Context context, RadioGroup radioGroup) {
        super(context);
        radio_custom = (RadioButton)radioGroup.findViewById(R.id.radio_custom);
        curDate = TimeHelper.getDateByString(TimeHelper.getDateTimeShot(new Date()));
    }

    @Override
    protected void addCurMonthDay(int daysOfMonth, int showYear, int showMonth) {
        for (int i=1; i<=daysOfMonth; i++) {

            Date target = TimeHelper.getDateByString(getStrDate(showYear, showMonth, i));
            // A day before curDate, or one whose string cannot be parsed, is stored with a null
            // date. For example, if curDate is the 10th, days 1 to 9 get null and days 10 onward
            // keep their date string.
            list.add(new CalendarDate((target != null && !target.before(curDate)) ? getStrDate(showYear, showMonth, i) : null, i) );
        }
    }

    @Override
    protected int getItemLayoutId(int pos) {
        return R.layout.item_adapter_attendance_plan_edit;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        CheckableTextView ctv_day = (CheckableTextView)holder.getView(R.id.ctv_day);
        CalendarDate date = getItem(position);
        ctv_day.setText(String.valueOf(date.getDay()));
        ctv_day.setEnabled(date.isEnable());

        // The checked state comes from list_checked on each bind, so reused cells do not keep
        // stale checks.
        ctv_day.setChecked(list_checked.contains(date));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarDate date = getItem(position);
        if (date.isEnable()) {
            // Any manual tap selects the custom option, because the selection no longer matches
            // one of the presets.
            radio_custom.setChecked(true);
            if (list_checked.contains(date)) {
                list_checked.remove(date);
            } else {
                // Inserted at getDateIndex(date) so the selection keeps that method's order rather
                // than tap order.
                list_checked.add(getDateIndex(date), date);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * (外部)获取选择的日期
     * @return 选择的日期
     */
    public List<String> getCheckedDay() {
        // Filters by the "yyyy-MM" of the shown month and pads single digits, so day 3 becomes
        // "03".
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

    /**
     * (回调)选中所有可选的日期
     */
    public void checkEachDay() {
        // Clearing first makes each preset replace the current selection instead of adding to it.
        getBeans(list_checked).clear();
        for (CalendarDate date : list) {
            if (date.isEnable()) {
                list_checked.add(date);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * (回调)选中本月可选的工作日
     */
    public void checkWorkDay() {
        getBeans(list_checked).clear();
        // list_checked stays cleared until this callback runs; only then are work days matched by
        // their full date string and the grid redrawn.
        TimeHelper.getMonthWorkDays(context, showDate, new TimeHelper.GetWorkDaysCallback() {
            @Override
            public void onGetWorkDays(ArrayList<String> days) {
                for (CalendarDate date : list) {
                    if (date.isEnable() && days.contains(date.getDate())) {
                        list_checked.add(date);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * (外部-回调)针对特定周选定按钮按下时
     */
    public void checkTargetDay(List<String> listTarget) {
        getBeans(list_checked).clear();
        for (CalendarDate date : list) {
            // Matched by full date string, so listTarget must use the same format as the cell
            // dates.
            if (date.isEnable() && listTarget.contains(date.getDate())) {
                list_checked.add(date);
            }
        }
        notifyDataSetChanged();
    }

}
