package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rensarel.szcrm.bean.Job_log.WorkLogInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid of the job log: a week-day header and the days of one month, Sunday first. Today is
 * ringed, the picked day (or range, in select-more mode) is filled, and a day with a log gets a
 * dot, orange while the log is unread (state "0") and green otherwise. Tapping a day reports it,
 * and whether it is not after today, i.e. whether a new log may be written for it.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * First day of the shown month, at midnight.
     */
    private final Calendar month = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectMore;
    private Date selectedStartDate, selectedEndDate;
    private Map<String, Map<String, WorkLogInfo>> dataMap;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean canAddNewLog);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setCalendarData(new Date());
    }

    /**
     * Shows the month that contains date.
     */
    public void setCalendarData(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        invalidate();
    }

    /**
     * The shown month as "yyyy-M", e.g. "2019-3", the key form of setDataMap.
     */
    public String getYearAndmonth() {
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    /**
     * Logs by month ("yyyy-M") and then by day ("yyyy-MM-dd").
     */
    public void setDataMap(Map<String, Map<String, WorkLogInfo>> dataMap) {
        this.dataMap = dataMap;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return (getHeight() - getHeaderHeight()) / 6f;
    }

    private float getHeaderHeight() {
        return 32 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Six rows of cells a little lower than they are wide, under the week-day header.
        int height = (int) (getHeaderHeight() + width * 6 / 7f * 0.8f);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * Grid cell (0..41) of the first day of the month.
     */
    private int firstCell() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private Date dayDate(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cw = cellWidth(), ch = cellHeight(), header = getHeaderHeight();
        paint.setTextSize(13 * density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cw * i + cw / 2, header / 2 + 5 * density, paint);
        }
        Calendar today = Calendar.getInstance();
        Map<String, WorkLogInfo> logs = dataMap == null ? null : dataMap.get(getYearAndmonth());
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cw, ch) * 0.4f;
        paint.setTextSize(15 * density);
        for (int day = 1; day <= days; day++) {
            int cell = firstCell() + day - 1;
            float cx = cw * (cell % 7) + cw / 2, cy = header + ch * (cell / 7) + ch / 2;
            Date date = dayDate(day);
            boolean isToday = month.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == today.get(Calendar.MONTH) && day == today.get(Calendar.DAY_OF_MONTH);
            boolean selected = selectedStartDate != null && !date.before(selectedStartDate)
                    && !date.after(selectedEndDate);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF3F8EF5);
                canvas.drawCircle(cx, cy, radius, paint);
            } else if (isToday) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(0xFF3F8EF5);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? 0xFFFFFFFF : date.after(today.getTime()) ? 0xFFBBBBBB : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy + 5 * density, paint);
            WorkLogInfo log = logs == null ? null : logs.get(String.format(Locale.US, "%d-%02d-%02d",
                    month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
            if (log != null) {
                paint.setColor("0".equals(log.getStateCode()) ? 0xFFFF8A00 : 0xFF3DB86B);
                canvas.drawCircle(cx, cy + radius * 0.7f, 2.5f * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || event.getY() < getHeaderHeight()) {
            return super.onTouchEvent(event);
        }
        int cell = (int) ((event.getY() - getHeaderHeight()) / cellHeight()) * 7 + (int) (event.getX() / cellWidth());
        int day = cell - firstCell() + 1;
        if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        Date downDate = dayDate(day);
        // In select-more mode a second tap closes the range that the first one opened; a third
        // tap starts a new range.
        if (selectMore && selectedStartDate != null && selectedStartDate.equals(selectedEndDate)) {
            if (downDate.before(selectedStartDate)) {
                selectedStartDate = downDate;
            } else {
                selectedEndDate = downDate;
            }
        } else {
            selectedStartDate = downDate;
            selectedEndDate = downDate;
        }
        invalidate();
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate,
                    !downDate.after(new Date()));
        }
        return true;
    }
}
