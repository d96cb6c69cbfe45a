/*
 * Month calendar whose tap and marking rules depend on the type given to the constructor. Type 0
 * lets any enabled day be toggled. Type 1 draws a red ring on days listed in list_dateCheckable
 * and toggles only those. Type 2 rings listed days from today onward and toggles listed days after
 * the current moment. Leading and trailing cells from the neighbouring months are built with a
 * null date.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.CalendarDate;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.widgets.CheckableTextView;

import java.util.Date;
import java.util.List;

public class AdapterAttendanceSelectDate extends BaseCalendarAdapter<CalendarDate> implements AdapterView.OnItemClickListener {

    /**
     * Date strings in the same format as the cell dates. Read only for types 1 and 2, never for
     * type 0.
     */
    private List<String> list_dateCheckable;
    /**
     * 0, 1 or 2 select the rules; any other value draws no rings and ignores taps.
     */
    private int mType;

    public AdapterAttendanceSelectDate(Context context, int type) {
        super(context);
        this.mType = type;
    }
    @Override
    protected int getItemLayoutId(int pos) {
        return R.layout.item_adapter_attendance_select_date;
    }

    public void setShowDate(Date showDate, List<String> list_dateCheckable) {
        // Stored before the base call, since that call rebuilds the grid whose cells fillData
        // checks against this list.
        this.list_dateCheckable = list_dateCheckable;
        super.setShowDate(showDate);
    }

    @Override
    protected void addPreMonthDay(int weekFirstDay, int preDaysOfMonth) {
        // Leading cells of the previous month: for weekFirstDay 3 and a 30-day previous month this
        // adds days 28, 29 and 30.
        for (int i=1; i<=weekFirstDay; i++)
            list.add(new CalendarDate(null, preDaysOfMonth - weekFirstDay + i));
    }

    @Override
    protected void addCurMonthDay(int daysOfMonth, int showYear, int showMonth) {
        for (int i=1; i<=daysOfMonth; i++) {
            // Only current-month cells carry a full date string, which is what the checkable list
            // and list_checked are compared with.
            list.add(new CalendarDate(getStrDate(showYear, showMonth, i), i) );
        }
    }

    @Override
    protected void addNextMonthDay(int lastDays) {
        // Trailing cells are numbered from 1 and have no date.
        for (int i=1; i<=lastDays; i++)
            list.add(new CalendarDate(null, i) );
    }


    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        CheckableTextView ctv_day = (CheckableTextView)holder.getView(R.id.ctv_day);
        ImageView img = (ImageView)holder.getView(R.id.img);

        CalendarDate date = getItem(position);
        ctv_day.setText(String.valueOf(date.getDay()));
        ctv_day.setEnabled(date.isEnable());

        // Hidden first so a reused cell does not keep a ring from the date it showed before.
        img.setVisibility(View.GONE);

        if (date.isEnable()) {
            switch (mType) {
                case 1:
                    if (list_dateCheckable.contains(date.getDate())) {
                        img.setImageResource(R.drawable.circle_stroke_mid_red);
                        img.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // 只标记今天及以后的可选日期
                    if (list_dateCheckable.contains(date.getDate())) {
                        Date targetDate = TimeHelper.getStringToDate(date.getDate(),"yyyy-MM-dd");
                        // isSameDay adds today to the listed dates that are after the current
                        // moment, so today is ringed too.
                        if (targetDate.after(new Date()) || TimeHelper.isSameDay(targetDate,new Date())) {
                            img.setImageResource(R.drawable.circle_stroke_accent);
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }


        // Checked state is set last and comes only from list_checked.
        ctv_day.setChecked(list_checked.contains(date));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarDate date = getItem(position);
        if (date.isEnable()) {
            switch (mType) {

                case 0:
                    if (list_checked.contains(date)) {
                        list_checked.remove(date);
                    } else {
                        // Inserted at getDateIndex(date) so the selection keeps that method's
                        // order.
                        list_checked.add(getDateIndex(date), date);
                    }
                    notifyDataSetChanged();
                    break;

                case 1:
                    // Type 1 only toggles days present in the checkable list; other enabled days
                    // ignore taps.
                    if (list_dateCheckable.contains(date.getDate())) {
                        if (list_checked.contains(date)) {
                            list_checked.remove(date);
                        } else {
                            list_checked.add(getDateIndex(date), date);
                        }
                        notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if (list_dateCheckable.contains(date.getDate())) {
                        Date targetDate = TimeHelper.getStringToDate(date.getDate(),"yyyy-MM-dd");
                        // Toggling here needs the parsed date to be after the current moment as
                        // Date.after compares them, with no same-day test.
                        if (targetDate.after(new Date())) {
                            if (list_checked.contains(date)) {
                                list_checked.remove(date);
                            } else {
                                list_checked.add(getDateIndex(date), date);
                            }
                            notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }


}
