/*
 * Lets the user pick either one date or a start and end date on a calendar, and returns the choice
 * to the caller as formatted strings. Launch parameters come from the intent, or from the saved
 * bundle after recreation, through getIntentValue. onCreate calls it before initViews so that the
 * limits and defaults exist when the calendar is built. In range mode the listener uses chooseTag
 * to treat the first tap as the start and a later tap as the end. The right button returns with no
 * dates, and onResume can force landscape when the intent asks for it.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 日期选择器
 */
public class ActivityDatePicker extends BaseActivity {

    /** 单选 */
    public static final int TYPE_SINGLE_SELECT = 1;

    /** 多选 */
    public static final int TYPE_MULTI_SELECT = 2;

    /**
     * Selection mode read from the "type" extra; any value other than TYPE_SINGLE_SELECT behaves
     * as the two-tap range mode.
     */
    private int mType = TYPE_MULTI_SELECT;

    /**
     * Incoming range strings, parsed by TimeHelper.getDateByString into startDate and endDate;
     * they are saved across recreation so the same defaults are rebuilt.
     */
    private String startTime, endTime;

    // 左右区间
    private Date dateMinLimit, dateMaxLimit;

    // 中间区间
    private Date startDate = null, endDate = null;

    /**
     * It only moves from 0 to 1. A tap earlier than the start keeps it at 1, and a valid end tap
     * finishes the activity, so it is never reset.
     */
    private int chooseTag = 0; // 0选择开始时间，1选择结束时间

    /**
     * Read only from the launching intent, not the saved bundle; getIntent still returns that
     * intent after the activity is recreated.
     */
    private boolean isCrossScreen;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only launch parameters are saved, so chooseTag and a tapped start are lost and range
        // selection restarts from the first tap after recreation.
        outState.putInt("type", mType);
        outState.putString("startTime", startTime);
        outState.putString("endTime", endTime);
        outState.putSerializable("dateMinLimit", dateMinLimit);
        outState.putSerializable("dateMaxLimit", dateMaxLimit);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Saved state takes priority over the intent so values survive recreation; both paths use
        // the same keys and fall back to range mode.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type", TYPE_MULTI_SELECT);
            startTime = savedInstanceState.getString("startTime");
            endTime = savedInstanceState.getString("endTime");
            dateMinLimit = (Date) savedInstanceState.getSerializable("dateMinLimit");
            dateMaxLimit = (Date) savedInstanceState.getSerializable("dateMaxLimit");
        } else {
            mType = getIntent().getIntExtra("type", TYPE_MULTI_SELECT);
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
            dateMinLimit = (Date) getIntent().getSerializableExtra("dateMinLimit");
            dateMaxLimit = (Date) getIntent().getSerializableExtra("dateMaxLimit");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        // Missing strings default the range to now and now plus one day; the same Calendar is
        // advanced by one day only when endTime is empty.
        Calendar today = Calendar.getInstance();
        if (TextUtils.isEmpty(startTime)) {
            startDate = today.getTime();
        } else {
            startDate = TimeHelper.getDateByString(startTime);
        }
        if (TextUtils.isEmpty(endTime)) {
            today.add(Calendar.DATE, 1);
            endDate = today.getTime();
        } else {
            endDate = TimeHelper.getDateByString(endTime);
        }

        isCrossScreen = getIntent().getBooleanExtra("isCrossScreen", false);
        initViews();
    }

    @Override
    protected void onResume() {
        // Requests sensor-driven landscape before super.onResume; the check avoids asking again
        // when that orientation is already in effect.
        if (isCrossScreen && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择开始时间");

        // With no limits passed, the calendar spans from three years before now to one year after
        // now; limits that were passed in are used unchanged.
        if (dateMinLimit == null) { // 默认左区间限制
            Calendar dateMinCal = Calendar.getInstance();
            dateMinCal.add(Calendar.YEAR, -3);
            dateMinLimit = dateMinCal.getTime();
        }

        if (dateMaxLimit == null) { // 默认右区间限制，年份加1
            Calendar dateMaxCal = Calendar.getInstance();
            dateMaxCal.add(Calendar.YEAR, 1);
            dateMaxLimit = dateMaxCal.getTime();
        }

        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        ArrayList<Date> dates = new ArrayList<Date>();

        // Range mode with an empty preselection: the widget highlights taps, while the listener
        // below decides when to return.
        calendar.init(dateMinLimit, dateMaxLimit).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateUnselected(Date date) {

            }

            @Override
            public void onDateSelected(Date date) {
                // Single mode returns the first tapped date under "time", formatted by
                // TimeHelper.getDateTimeShot.
                if (mType == TYPE_SINGLE_SELECT) {
                    setResult(RESULT_OK, new Intent().putExtra("time", TimeHelper.getDateTimeShot(date)));
                    finish();
                } else {
                    if (chooseTag == 0) {
                        title.setText("选择结束时间");
                        startDate = date;
                        chooseTag = 1;
                    } else {
                        // A second tap before the start moves the start back and reselects it,
                        // staying in end selection. For example, with the start on day 10, a tap
                        // on day 7 makes day 7 the start, and the next tap on or after day 7 ends
                        // the range.
                        if (startDate.after(date)) {
                            startDate = date;
                            calendar.selectDate(date);
                        } else {
                            // A tap on the same day or later closes the range; both ends are
                            // returned under "startTime" and "endTime" and the activity finishes.
                            endDate = date;
                            Intent intent = new Intent();
                            intent.putExtra("startTime", TimeHelper.getDateTimeShot(startDate));
                            intent.putExtra("endTime", TimeHelper.getDateTimeShot(endDate));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });

        setRightButtonText(R.string.unlimited);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // 不限时间
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
