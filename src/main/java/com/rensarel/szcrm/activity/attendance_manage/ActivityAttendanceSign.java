/*
 * Shows one month of attendance sign-in records in a calendar grid and lets the user page between
 * months, open the month's required sign-in list, or submit leave for dates picked in the grid.
 * checkedDate is the shared state. The month buttons shift it, getSignData sends it to the server
 * as a yyyy-MM string, and the reply goes to the adapter together with it. The SignUtil sign-in
 * check runs on start and again on every restart. A true result from that check, or a successful
 * return from the leave form, reloads the month.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceSign;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkeLook;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SignUtil;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 考勤签到
 */
public class ActivityAttendanceSign extends BaseActivity implements SignUtil.SignCallback {

    /**
     * tv_needSign shows how many detail entries came back for the month, or "0" when none did.
     */
    private TextView tv_needSign, // 该月累计需签到天数
            tv_date;// 日期显示

    private AdapterAttendanceSign adapter;
    /**
     * This is the month on display, and every request and button reads it. It must therefore be
     * set in onReady before getSignData runs.
     */
    private Date checkedDate;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_sign);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        initViews();
        // 现在时间
        String time = TimeHelper.formattingTime(new Date(), "yyyy-MM");
        checkedDate = TimeHelper.getStringToDate(time, "yyyy-MM");
        tv_date.setText(time);
        // 获取数据
        getSignData();
        // 签到
        SignUtil.getInstance().setSignCallback(this).judgeNeedSign(this,
                (ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 签到
        SignUtil.getInstance().setSignCallback(this).judgeNeedSign(this,
                (ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void initViews() {
        super.initViews();
        View btn_needSign = findViewById(R.id.btn_needSign),
                btn_date_left = findViewById(R.id.btn_date_left),
                btn_date_right = findViewById(R.id.btn_date_right),
                btn_confirm = findViewById(R.id.btn_confirm);
        tv_needSign = (TextView) findViewById(R.id.tv_needSign);
        tv_date = (TextView) findViewById(R.id.tv_date);
        GridView gridView = (GridView) findViewById(R.id.gridView);

        btn_needSign.setOnClickListener(this);
        btn_date_left.setOnClickListener(this);
        btn_date_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // The adapter serves as both the grid adapter and its item-click listener, so it holds the
        // dates the user has checked.
        adapter = new AdapterAttendanceSign(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);
        title.setText(getString(R.string.attendance_manage));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Calendar calendar;
        switch (v.getId()) {
            case R.id.btn_date_left:
                // Calendar.add rolls across year boundaries, so stepping back from January gives
                // December of the previous year, and stepping forward from December gives January
                // of the next.
                calendar = Calendar.getInstance();
                calendar.setTime(checkedDate);
                calendar.add(Calendar.MONTH, -1);
                checkedDate = calendar.getTime();

                tv_date.setText(TimeHelper.formattingTime(checkedDate,
                        "yyyy-MM"));
                // 获取数据
                getSignData();
                break;
            case R.id.btn_date_right:
                calendar = Calendar.getInstance();
                calendar.setTime(checkedDate);
                calendar.add(Calendar.MONTH, 1);
                checkedDate = calendar.getTime();

                tv_date.setText(TimeHelper.formattingTime(checkedDate,
                        "yyyy-MM"));
                // 获取数据
                getSignData();
                break;
            case R.id.btn_needSign:
                // arrTime carries whatever TimeHelper.getMonthHeadTail builds from the displayed
                // month, not from the current month.
                startActivity(new Intent(this,
                        ActivityAttendanceNeedSign.class)
                        .putExtra("userId", UserUtil.getUser(this).getUserId())
                        .putExtra("arrTime",
                                TimeHelper.getMonthHeadTail(checkedDate))
                        .putExtra("title", getString(R.string.this_month_need_sign)));
                break;
            case R.id.btn_confirm:
                // onActivityResult tests for request code 0 to recognise the return from the leave
                // form. The checked dates travel as a JSON string under "date".
                startActivityForResult(new Intent(this,
                        ActivityAttendanceLeaveAdd.class)
                        .putExtra("date", GsonHelper.getGson().toJson(adapter.getCheckedDate())), 0);
                break;
        }
    }

    /**
     * Shows the loading dialog and posts the displayed month as Month. On success it passes the
     * month and its detail list to the adapter, or null when the body parsed to nothing.
     */
    private void getSignData() {
        showLoading("");
        OkHttpUtils
                .post()
                .url(APIConstant.GetMarkeLook)
                .addParams("Month", TimeHelper.formattingTime(checkedDate, "yyyy-MM"))
                .build()
                .execute(
                        new MyStringCallback(getActivity(),
                                new DealCallBacks() {

                                    @Override
                                    public void onSuccess(String items,
                                                          int totalcount, String msg, int errorCode) {
                                        dismissDialog();
                                        MarkeLook info = GsonHelper.getGson()
                                                .fromJson(items,
                                                        MarkeLook.class);
                                        // checkedDate is read when the reply arrives, not when the
                                        // request was sent.
                                        adapter.setShowDate(
                                                checkedDate,
                                                info == null ? null : info
                                                        .getMarkeLookDetailList());

                                        // A missing or empty list shows "0". Otherwise the entry
                                        // count is shown, so 3 entries display "3".
                                        tv_needSign.setText(info != null
                                                && !isEmpty(info
                                                .getMarkeLookDetailList()) ? String
                                                .valueOf(info.getMarkeLookDetailList()
                                                        .size()) : "0");
                                    }

                                    @Override
                                    public void onFailure(String items,
                                                          int totalcount, String msg, int errorCode) {
                                        dismissDialog();
                                        // On failure the dialog is closed and the server message
                                        // is shown through showExitDialog.
                                        showExitDialog(msg);
                                    }
                                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the leave form clears the grid's selection and reloads. A
        // cancelled form keeps the user's chosen dates.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (adapter != null) {
                adapter.clearCheckedDate();
            }
            getSignData();
        }
    }

    @Override
    public void onSign(boolean result) {
        // A false result leaves the grid unchanged.
        if (result) {
            getSignData();
        }
    }
}
