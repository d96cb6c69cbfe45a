package com.rensarel.szcrm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

/**
 * 时间工具。服务器时间形如 "yyyy-MM-dd'T'HH:mm:ss"，本地默认日期形如 "yyyy-MM-dd"。
 */
public class TimeHelper {

    private static final String DAY = "yyyy-MM-dd";

    /** 按 pattern 解析（忽略末尾多余的字符），失败返回 null */
    public static Date getStringToDate(String str, String pattern) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 解析 "yyyy-MM-dd" 开头的字符串 */
    public static Date getDateByString(String str) {
        return getStringToDate(str, DAY);
    }

    public static String formattingTime(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 把 from 格式的时间转成 to 格式，无法解析时原样返回 */
    public static String getDateTime(String str, String from, String to) {
        Date date = getStringToDate(str, from);
        return date == null ? (str == null ? "" : str) : formattingTime(date, to);
    }

    /** 当前系统时间 "yyyy-MM-dd HH:mm" */
    public static String getSystemTime() {
        return formattingTime(new Date(), "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd" */
    public static String getDateTimeShot(Date date) {
        return formattingTime(date, DAY);
    }

    /** 服务器时间 → "yyyy-MM-dd" */
    public static String formatServerTimeShot(String str) {
        return cut(str, 10);
    }

    /** 服务器时间 → "yyyy-MM-dd HH:mm" */
    public static String formatServerTime(String str) {
        return cut(str, 16);
    }

    /** 服务器时间 → "yyyy-MM-dd HH:mm:ss" */
    public static String formatServerTimeAndSecond(String str) {
        return cut(str, 19);
    }

    /** "yyyy-MM-dd HH:mm:ss" 形式的时间取空格前的日期部分 */
    public static String formatServerTimeBySpace(String str) {
        if (str == null) return "";
        str = str.replace('T', ' ').trim();
        return str.contains(" ") ? str.substring(0, str.indexOf(' ')) : str;
    }

    /** 服务器时间 → "MM/dd" */
    public static String formatTimeMonthAndDay(String str) {
        return formattingTime(getDateByString(str), "MM/dd");
    }

    /** 服务器时间 → "yyyy-MM-dd" */
    public static String getDateString(String str) {
        return formattingTime(getDateByString(str), DAY);
    }

    private static String cut(String str, int len) {
        if (str == null) return "";
        str = str.replace('T', ' ');
        return str.length() > len ? str.substring(0, len) : str;
    }

    /** 比较两个日期（按 "yyyy-MM-dd"），前者早于、等于、晚于后者分别返回 -1、0、1 */
    public static int compareTime(String time1, String time2) {
        Date d1 = getDateByString(time1), d2 = getDateByString(time2);
        if (d1 == null || d2 == null) return Integer.signum(String.valueOf(time1).compareTo(String.valueOf(time2)));
        return d1.compareTo(d2);
    }

    /** 当前北京时间（Date 只表示时刻，按东八区显示即为北京时间） */
    public static Date getBeiJingTime() {
        return Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA).getTime();
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /** 1–12 */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return date1 != null && date2 != null && getDateTimeShot(date1).equals(getDateTimeShot(date2));
    }

    /** 剩余毫秒数 → "HH:mm:ss"（不足一小时为 "mm:ss"） */
    public static String calcTime(long millis) {
        long s = Math.max(0, millis / 1000);
        return s >= 3600 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    /** 本月第一天和最后一天 "yyyy-MM-dd" */
    public static String[] getMonthHeadTail(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        String head = getDateTimeShot(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{head, getDateTimeShot(c.getTime())};
    }

    /** 本周（周一到周日）第一天和最后一天 "yyyy-MM-dd" */
    public static String[] getWeekHeadTail(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String head = getDateTimeShot(c.getTime());
        c.add(Calendar.DATE, 6);
        return new String[]{head, getDateTimeShot(c.getTime())};
    }

    public interface GetWorkDaysCallback {
        void onGetWorkDays(ArrayList<String> days);
    }

    /**
     * 取 date 所在月份的工作日（"yyyy-MM-dd"）。先向节假日接口查询本月的休息日（返回 {"yyyyMM":{"dd":"1|2",...}}，
     * 列出的都是休息日和节假日），查询失败时按周一到周五计算。
     */
    public static void getMonthWorkDays(Context context, Date date, final GetWorkDaysCallback callback) {
        final String month = formattingTime(date, "yyyyMM");
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        OkHttpUtils.get().url(APIConstant.GetHoliday).addParams("m", month).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                callback.onGetWorkDays(workDays(c, null));
            }

            @Override
            public void onResponse(String response) {
                JSONObject restDays = null;
                try {
                    restDays = new JSONObject(response).getJSONObject(month);
                } catch (Exception ignored) {
                }
                callback.onGetWorkDays(workDays(c, restDays));
            }
        });
    }

    private static ArrayList<String> workDays(Calendar month, JSONObject restDays) {
        ArrayList<String> days = new ArrayList<>();
        Calendar c = (Calendar) month.clone();
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= max; i++) {
            c.set(Calendar.DAY_OF_MONTH, i);
            int week = c.get(Calendar.DAY_OF_WEEK);
            boolean work = restDays != null ? !restDays.has(String.format(Locale.US, "%02d", i))
                    : week != Calendar.SATURDAY && week != Calendar.SUNDAY;
            if (work) days.add(getDateTimeShot(c.getTime()));
        }
        return days;
    }
}
