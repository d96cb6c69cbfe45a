/*
 * Shows one attendance plan's month as a calendar grid fetched from the server by plan id, and
 * lets users who are not common users switch the grid into edit mode and post the changed days
 * back. onReady sets the layout, reads id, name and role, builds the views, then requests the plan
 * detail. The right button toggles the adapter between viewing and editing. Leaving edit mode
 * sends the adapter's checked days, and on success the screen finishes with RESULT_OK.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendancePlanDetails;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkePlanDetail;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择考勤日期
 */
public class ActivityAttendancePlanDetails extends BaseActivity {

    private TextView tv_date;
    private AdapterAttendancePlanDetails adapter;
    /**
     * Plan id, sent as MarketPlanId by both the detail request and the save request.
     */
    private String id;
    private String name;
    private UserRole role;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving these lets a recreated activity reload the same plan; getIntentValue reads them
        // back before it falls back to the intent.
        outState.putString("id", id);
        outState.putString("name", name);
        outState.putSerializable("role", role);
        super.onSaveInstanceState(outState);
    }

    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);

        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            name = savedInstanceState.getString("name");
            role = (UserRole) savedInstanceState.getSerializable("role");
        } else {
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
            role = (UserRole) getIntent().getSerializableExtra("role");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_select_date);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        // Must run before initViews, which uses name for the title and role to decide whether the
        // edit button is shown.
        getIntentValue(savedInstanceState);

        initViews();

        getPlanDetail();
    }

    protected void initViews() {
        super.initViews();

        tv_date = (TextView) findViewById(R.id.tv_date);
        View btn_date_left = findViewById(R.id.btn_date_left);
        View btn_date_right = findViewById(R.id.btn_date_right);
        GridView gridView = (GridView) findViewById(R.id.gridView);

        // Month navigation is hidden because the month comes from the loaded plan; the listeners
        // stay attached, but this class's onClick only acts on rightButton.
        btn_date_left.setVisibility(View.GONE);
        btn_date_right.setVisibility(View.GONE);

        btn_date_left.setOnClickListener(this);
        btn_date_right.setOnClickListener(this);

        adapter = new AdapterAttendancePlanDetails(this);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);

        title.setText(name);
        setRightButtonText(R.string.edit);
        // INVISIBLE rather than GONE keeps the title bar layout unchanged for common users, who
        // cannot edit.
        rightButton.setVisibility(UserUtil.isCommonUser(role) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightButton:
                // In edit mode a click saves and leaves edit mode at once, before the request
                // answers; otherwise it enters edit mode and relabels the button as save.
                if (adapter.isEdit()) {
                    savePlan();
                    adapter.setEdit(false);
                    setRightButtonText(R.string.edit);
                } else {
                    setRightButtonText(R.string.save);
                    adapter.setEdit(true);
                }
                break;
        }
    }

    /**
     * 获取打卡计划详情
     */
    private void getPlanDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MarketPlanId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each callback below dismisses this loading dialog.
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.GetMarkePlanDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();

                        // The items string is parsed as MarkePlanDetail; its month string is shown
                        // as is and also parsed with the yyyy-MM pattern for the grid.
                        MarkePlanDetail data = GsonHelper.getGson().fromJson(items, MarkePlanDetail.class);
                        tv_date.setText(data.getMonth());

                        adapter.setShowDate(TimeHelper.getStringToDate(data.getMonth(), "yyyy-MM"), data.getMarkePlanDayList());
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // Without plan data the screen has nothing to show, so a failure leads to
                        // a dialog that exits instead of a toast.
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * 保存考勤日期
     */
    private void savePlan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MarketPlanId", id);
            // The checked days go through Gson and back into a JSONArray, so they nest as a real
            // JSON array instead of a quoted string.
            jsonObject.put("DayList", new JSONArray(GsonHelper.getGson().toJson(adapter.getCheckedDay())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.UpdateMarkePlan)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();

                        ToastUtil.showToast(R.string.save_success);

                        // RESULT_OK tells the caller that the plan changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure the activity stays open, but the adapter has already left
                        // edit mode, so the user must tap edit again to retry.
                        ToastUtil.showToast(msg);
                    }
                }));
    }
}
