/*
 * Shows a month calendar of work logs and sends a tapped day to either the existing log's detail
 * screen or the new-log screen. initData reads the calendar's current year and month, fetches that
 * month's logs through GetWorkSimpleLog and registers the day-click handler. rushView lets a host
 * push a new area, creator and month, and fetches again only when one of them changed. Fetched
 * logs are kept in dataMap, keyed by year-month and then by each log's formatted creation date.
 * The calendar draws from that same map, and toNextActivity reads it back to find the tapped day's
 * log.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.Job_log.WorkLogInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.CalendarView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentJournal extends BaseFragment {
    CalendarView calendar;
    ImageButton calendarLeft;
    TextView calendarCenter;
    ImageButton calendarRight;
    /**
     * Parses the year-month string in rushView and formats the range toast. Because the numeric
     * fields are separated by '-', parsing also accepts a one-digit month.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
    private int choseType = -1;
    /**
     * The outer key is written as Year + "-" + Month and read with calendar.getYearAndmonth(), so
     * both must produce the same text for a lookup to hit. The inner key is the formatted creation
     * date and must match the zero-padded date built in toNextActivity.
     */
    private Map<String, Map<String, WorkLogInfo>> dataMap = new HashMap<>();

    /**
     * Starts as an empty string rather than null, so rushView's isEmpty and equals checks and the
     * JSON body work before any filter arrives.
     */
    private String R_AREA = "";
    private String CreatedBy = "";
    private int Year;
    private int Month;
    /**
     * Set when rushView detects a change; cleared when a fetch finishes, or at once if no fetch is
     * started.
     */
    private boolean isRushListView;

    void findId(View view) {
        calendar = (CalendarView) view.findViewById(R.id.calendar);
        calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);
        calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal, null);
        findId(view);
        initViews();
        initData();
        return view;
    }


    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Applies new filters and reloads only when something actually changed. An empty area
     * clears the previous one, and an empty creator replaces a non-empty one.
     */
    public void rushView(String R_AREA, String CreatedBy, int Year, int Month) {
        // A new non-empty area replaces an empty one or a different one. An identical area changes
        // nothing.
        if (!TextUtils.isEmpty(R_AREA)) {
            if (TextUtils.isEmpty(this.R_AREA)) {
                this.R_AREA = R_AREA;
                isRushListView = true;
            } else if (!this.R_AREA.equals(R_AREA)) {
                this.R_AREA = R_AREA;
                isRushListView = true;
            }
        } else if (!TextUtils.isEmpty(this.R_AREA)) {
            this.R_AREA = "";
            isRushListView = true;
        }
        if (!TextUtils.isEmpty(CreatedBy)) {
            if (TextUtils.isEmpty(this.CreatedBy)) {
                this.CreatedBy = CreatedBy;
                isRushListView = true;
            } else if (!this.CreatedBy.equals(CreatedBy)) {
                this.CreatedBy = CreatedBy;
                isRushListView = true;
            }
        } else {
            if (!TextUtils.isEmpty(this.CreatedBy)) {
                this.CreatedBy = CreatedBy;
                isRushListView = true;
            }
        }
        // The month is applied only once the calendar view exists. Before that, area and creator
        // are still stored and go out with initData's first fetch, but the month comes from the
        // calendar instead.
        if (this.Year != Year || this.Month != Month) {
            if (calendar != null) {
                try {
                    isRushListView = true;
                    this.Year = Year;
                    this.Month = Month;
                    Date date = format.parse(Year + "-" + Month);
                    // Moves the calendar to the parsed month so what it shows matches Year and
                    // Month.
                    calendar.setCalendarData(date);
                    calendarCenter.setText(Year + "年" + Month + "月");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a calendar the flag is reset at once, so a change made before the view exists
        // does not cause a later fetch.
        if (isRushListView && calendar != null) {
            GetWorkSimpleLog(true);
        } else {
            isRushListView = false;
        }
    }

    protected void initData() {
        dataMap = new HashMap<>();
        calendar.setSelectMore(false); //单选
        // getYearAndmonth gives "year-month" text; index 0 of the split is the year and index 1 is
        // the month, and both seed the first fetch.
        String[] ya = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
        Year = Integer.valueOf(ya[0]);
        Month = Integer.valueOf(ya[1]);
        GetWorkSimpleLog(true);
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean canAddNewLog) {
                // Multi-select was just turned off above, so the range toast only runs if
                // something else turns it back on.
                if (calendar.isSelectMore()) {
                    Toast.makeText(getActivity(), format.format(selectedStartDate) + "到" + format.format(selectedEndDate),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Date.getDate() is the day of the month, 1 to 31, and toNextActivity combines
                    // it with the calendar's shown month.
                    toNextActivity(canAddNewLog,downDate.getDate());
                }
            }
        });
    }

    /**
     * Finds the tapped day's log by matching the shown month's key and then the padded date, and
     * stops at the first matching month.
     */
    private void toNextActivity(boolean canAddNewLog,int data) {
        int style = -1;
        String mkey = null;
        for (String key : dataMap.keySet()) {
            if (key.equals(calendar.getYearAndmonth())){
                if (dataMap.get(key) != null) {
                    String[] YearAndmonth = calendar.getYearAndmonth().split("-");
                    String mMonth ;
                    // Pads month and day to two digits. For example, month 3 and day 7 give
                    // year-03-07, which must equal the format of the fetched creation dates.
                    if ( Integer.valueOf(YearAndmonth[1]) < 10){
                        mMonth = "0"+YearAndmonth[1];
                    }else{
                        mMonth = YearAndmonth[1];
                    }
                    String day = null;
                    if (data < 10){
                        day = "0"+data;
                    }else {
                        day = data+"";
                    }
                    mkey = YearAndmonth[0] + "-" + mMonth + "-" + day;
                    // States "0", "1" and "2" mark an existing log. A missing log, an empty state
                    // or any other code leaves style at -1, which leads to the new-log screen.
                    if (dataMap.get(key).get(mkey) != null && !TextUtils.isEmpty(dataMap.get(key).get(mkey).getStateCode())) {
                        switch (dataMap.get(key).get(mkey).getStateCode()) {
                            case "0":
                                style = 0;
                                break;
                            case "1":
                                style = 1;
                                break;
                            case "2":
                                style = 2;
                                break;
                            default:
                                style = -1;
                                break;
                        }
                    }
                }
                break;
            }
        }
        // When the calendar reports that the day cannot take a new log, a toast is shown and no
        // screen opens.
        if (canAddNewLog){
            if (style != -1) {
                Intent intent = new Intent(getActivity(), ActivityJobLogDetail.class);
                // style != -1 is only reached after mkey matched an entry, so this lookup returns
                // the same log found above.
                intent.putExtra("MS_SM_DAYVISITId", dataMap.get(calendar.getYearAndmonth()).get(mkey).getMS_SM_DAYVISITId());
                startActivityForResult(intent, 0x100);
            } else {
                Intent intent = new Intent(getActivity(), ActivityAddNewJobLog.class);
                // The new-log screen receives the padded date string as its time extra.
                intent.putExtra("time",mkey);
                startActivityForResult(intent, 0x101);
            }
        }else{
            ToastUtil.showToast("不能创建大于今天的日志");
        }
    }

    /**
     * Posts area, creator, year and month as JSON with no paging; the whole month comes back in
     * one response.
     */
    private void GetWorkSimpleLog(boolean isShowDialog) {
        if (isShowDialog)
            ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("R_AREA", R_AREA);
            jsonObject.put("CreatedBy", CreatedBy);
            jsonObject.put("Year", Year);
            jsonObject.put("Month", Month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetWorkLogList;
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        isRushListView = false;
                        List<WorkLogInfo> listData = new ArrayList<>();
                        List<WorkLogInfo> workLogInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<WorkLogInfo>>() {
                        }.getType());
                        // A null result leaves dataMap and the calendar as they were.
                        if (workLogInfos != null) {
                            Map<String, WorkLogInfo> mapWorkLogInfos = new HashMap<String, WorkLogInfo>();
                            for (WorkLogInfo workLogInfo : workLogInfos) {
                                // Logs that format to the same day share a key, so the last one in
                                // the response wins.
                                mapWorkLogInfos.put(TimeHelper.formatServerTimeShot(workLogInfo.getCreatedOn()), workLogInfo);
                            }
                            // Replaces this month's inner map as a whole and keeps the months
                            // already cached.
                            dataMap.put(Year + "-" + Month, mapWorkLogInfos);
                            calendar.setDataMap(dataMap);
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        isRushListView = false;
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code. 0x100 and 0x101 both fetch the shown month again, and any
        // other code does nothing.
        switch (resultCode) {
            case 0x100:
                GetWorkSimpleLog(true);
                break;
            case 0x101:
                GetWorkSimpleLog(true);
                break;
        }
    }
}
