/*
 * Builds the cells of a month view for a grid and keeps a date-ordered selection across month
 * changes. setShowDate reads year and month from the given date and works out the weekday of the
 * 1st and the month lengths. It then calls addPreMonthDay, addCurMonthDay and addNextMonthDay, in
 * that order, into a fresh list; subclasses override these to create their own cell type. getView
 * reuses row views through BaseViewHolder and leaves binding to the subclass's fillData.
 * list_checked is created once and is reset only by clearCheckedDate, not by setShowDate.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.CalendarDate;
import com.rensarel.szcrm.utils.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历显示基类适配器
 */
public abstract class BaseCalendarAdapter<T extends CalendarDate> extends BaseAdapter {

    protected Context context;
    protected SimpleDateFormat format;
    protected List<T> list;
    /**
     * Selected cells, kept in ascending date order by inserting at getDateIndex.
     */
    protected List<T> list_checked;
    protected Date showDate;

    public BaseCalendarAdapter(Context context) {
        this.context = context;
        // Only year and month are formatted; setShowDate splits the result on '-' to recover them.
        format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        list_checked = new ArrayList<>();
    }

    protected abstract int getItemLayoutId(int i);

    protected abstract void fillData(BaseViewHolder holder, int position);

    /**
     * 格式化显示日期
     */
    public void setShowDate(Date showDate) {
        setShowDate(showDate, true);
    }

    /**
     * 格式化显示日期
     */
    @SuppressWarnings("unchecked")
    public void setShowDate(Date showDate, boolean isNotify) {
        list = new ArrayList<>();

        this.showDate = showDate;
        String strTime = format.format(showDate);

        if (!TextUtils.isEmpty(strTime)) {//初始化周确定范围
            int showYear = Integer.parseInt(strTime.split("-")[0]);
            int showMonth = Integer.parseInt(strTime.split("-")[1]);

            boolean leapYear = isLeapYear(showYear);
            int weekDay = getWeekdayOfMonth(showYear, showMonth); //某一天是星期几
            // Previous month's length, with January wrapping to December. The shown year's leap
            // flag is enough here, because only a February in the same year can be the previous
            // month.
            int maxDaysYear = getDaysOfMonth(leapYear, showMonth == 1 ? 12 : showMonth - 1); //获取上个月的天数
            int maxDays = getDaysOfMonth(leapYear, showMonth); //获取某个月的最大天数
            // Example: a 30-day month starting on Wednesday (weekDay 3) gives 33 % 7 = 5, so 9
            // trailing days and 42 cells. An exact fit such as 0 + 28 adds a full row of 7. The
            // total is always a multiple of 7, with 7 to 13 trailing days.
            int nextDays = (weekDay + maxDays) % 7; //当前月最后一周占用的天数
            nextDays = nextDays > 0 ? 14 - nextDays : 7; //当前页面需要显示的下个月的天数

            addPreMonthDay(weekDay, maxDaysYear);//添加前置空余日
            addCurMonthDay(maxDays, showYear, showMonth);//添加当前月份日期
            addNextMonthDay(nextDays);//添加后置空余日

            // Passing false builds the cells without redrawing.
            if (isNotify) {//是否刷新
                notifyDataSetChanged();//数据更新
            }
        }
    }

    /**
     * 添加引导空白日期
     *
     * @param weekDay
     * @param maxDays
     */
    protected void addPreMonthDay(int weekDay, int maxDays) {
        // Example: weekDay 3 after a 31-day month gives 29, 30 and 31; weekDay 0 (a month starting
        // on Sunday) adds nothing.
        for (int i = 1; i <= weekDay; i++) {
            // These defaults add a plain CalendarDate cast to T, so they fit only when T is
            // CalendarDate. A subclass with its own cell type overrides all three add methods.
            list.add((T) new CalendarDate(null, maxDays - weekDay + i));//添加前置空白日期
        }
    }

    /**
     * 添加当前显示月份的数据
     *
     * @param maxDays
     * @param year
     * @param month
     */
    protected void addCurMonthDay(int maxDays, int year, int month) {
        for (int i = 1; i <= maxDays; i++) {
            list.add((T) new CalendarDate(getStrDate(year, month, i), i));
        }
    }

    /**
     * 添加后尾空白日期
     *
     * @param nextDays
     */
    protected void addNextMonthDay(int nextDays) {
        for (int i = 1; i <= nextDays; i++) {
            list.add((T) new CalendarDate(null, i));//添加后置空白日期
        }
    }

    @Override
    public int getCount() {
        // Zero until the first setShowDate creates the list.
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = BaseViewHolder.getViewHolder(context, convertView, parent, getItemLayoutId(position), position);
        fillData(viewHolder, position);
        return viewHolder.getConvertView();
    }

    /**
     * 查询相应的日期所对应的选择索引
     *
     * @param t
     * @return
     */
    public int getDateIndex(CalendarDate t) {
        // Returns the position before the first selected date that is strictly later than t, so
        // equal dates go after existing ones. A date in t that does not parse is appended at the
        // end. Example: with the 3rd and 10th selected, the 5th gets index 1.
        Date checkDate = TimeHelper.getDateByString(t.getDate());
        int index = list_checked.size();
        if (checkDate != null) {
            index = 0;
            for (T d : list_checked) {
                Date curDate = TimeHelper.getDateByString(d.getDate());
                if (checkDate.before(curDate)) {
                    break;
                }
                index++;
            }
        }
        return index;
    }

    public void clearCheckedDate() {
        list_checked = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedDate() {
        ArrayList<String> list_date = new ArrayList<>();
        for (CalendarDate d : list_checked) {
            list_date.add(d.getDate());
        }
        return list_date;
    }

    /**
     * 计算月的天数
     *
     * @param isLeapYear
     * @param month      月份
     * @return
     */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        int days = 0;
        // Months outside 1..12 give 0 days.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * 判断当前年是否为闰年
     *
     * @param year
     * @return
     */
    public boolean isLeapYear(int year) {
        // Follows the Gregorian rule: 2000 is a leap year, 1900 is not.
        return ((year % 100 == 0) && (year % 400 == 0)) || ((year % 100 != 0) && (year % 4 == 0));
    }

    /**
     * 计算月的开始日是周几
     *
     * @param year
     * @param month 月份
     * @return 该月第一天是周几
     */
    public int getWeekdayOfMonth(int year, int month) {//预设置周日为第一天 sunday-0，saturday-6
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. DAY_OF_WEEK runs from 1 for Sunday, so
        // subtracting 1 gives 0 for Sunday through 6 for Saturday.
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取相应的日期字符串
     *
     * @param y
     * @param m
     * @param d
     * @return
     */
    public String getStrDate(int y, int m, int d) {
        // Month and day are zero-padded to two digits, so month 3 and day 7 become 03 and 07 in
        // the dashed year-month-day string.
        String strM = m > 9 ? m + "" : "0" + m;
        String strD = d > 9 ? d + "" : "0" + d;
        return y + "-" + strM + "-" + strD;
    }

    protected boolean isEmpty(List list) {
        return (list == null || list.size() <= 0);
    }

    protected <E> List<E> getBeans(List<E> data) {
        // A non-null argument is returned as the same list, so changes made through the adapter
        // show up in the caller's list.
        return data == null ? new ArrayList<E>() : data;
    }
}
