/*
 * Shows the attendance management menu, where each entry opens its own screen. Only the
 * attendance-search entry branches, on the user's role: common users go straight to their own
 * details for the current month, and other users go to the search list. The role is saved with the
 * instance state and read back in getIntentValue. onReady then overwrites it with the value from
 * UserUtil.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.Date;

/**
 * 考勤管理
 */
public class ActivityAttendanceManage extends BaseActivity {

    /**
     * Role of the logged-in user; the search entry uses it to choose a screen.
     */
    private UserRole role;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("role", role);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores role only when recreated from saved state; a fresh start leaves it for onReady to
     * fill.
     */
    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            role = (UserRole) savedInstanceState.getSerializable("role");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_manage);

        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        initViews();
        // Assigned after getIntentValue, so the role from UserUtil replaces any restored value.
        role = UserUtil.getUserRole(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_sign = (TextView) findViewById(R.id.tv_sign);
        TextView tv_leave = (TextView) findViewById(R.id.tv_leave);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        TextView tv_plan = (TextView) findViewById(R.id.tv_plan);
        TextView tv_plan_detail = (TextView) findViewById(R.id.tv_plan_statistics);

        tv_sign.setOnClickListener(this);
        tv_leave.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_plan.setOnClickListener(this);
        tv_plan_detail.setOnClickListener(this);

        title.setText(getString(R.string.attendance_manage));
    }

    /**
     * Each entry starts its screen without expecting a result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sign:  //考勤签到
                startActivity(new Intent(this, ActivityAttendanceSign.class));
                break;
            case R.id.tv_leave: //请假，休息安排，出差安排
                startActivity(new Intent(this, ActivityAttendanceLeave.class));
                break;
            case R.id.tv_search:    //考勤查询
                // For a common user, arrTime comes from TimeHelper.getMonthHeadTail applied to
                // today. departId and departName carry the user's own id and full name, so the
                // details screen shows this user's current month.
                if (UserUtil.isCommonUser(role)) {  //如果是普通用户则直接进入个人详情页面
                    String[] arrTime = TimeHelper.getMonthHeadTail(new Date());
                    startActivity(new Intent(this, ActivityAttendanceSearchDetails.class)
                            .putExtra("arrTime", arrTime)
                            .putExtra("strTime", getString(R.string.this_month))
                            .putExtra("departId", UserUtil.getUser(getActivity()).getUserId())
                            .putExtra("departName", UserUtil.getUser(getActivity()).getFullName())
                            .putExtra("role", role));
                } else {  //其他用户进入列表页面
                    startActivity(new Intent(this, ActivityAttendanceSearch.class));
                }
                break;
            case R.id.tv_plan:  //计划安排
                startActivity(new Intent(this, ActivityAttendancePlan.class));
                break;
            case R.id.tv_plan_statistics:   //计划统计
                startActivity(new Intent(this, ActivityAttendancePlanStatistical.class));
                break;
        }
    }
}
