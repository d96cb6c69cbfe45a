/*
 * Builds a new monthly attendance plan: the user picks members through ActivityChooseUser, a month
 * no earlier than the current one, and days by a preset pattern or by hand, then saves. onReady
 * builds the views first, restores userIds and month, then starts the grid on the current month.
 * Radio changes and month moves both call updateAdapter, which reapplies the chosen preset to the
 * month shown; custom mode leaves the checked days as they are. save checks members and days, then
 * posts the member ids, month, days and the radio index as Type.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendancePlanEdit;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 考勤计划编辑界面
 */
public class ActivityAttendancePlanEdit extends BaseActivity {

    private TextView tv_member;
    private TextView tv_date;
    private String userIds;
    private String month;
    private AdapterAttendancePlanEdit adapter;
    /**
     * Start of the current month; the lower bound for month navigation.
     */
    private Date curDate;
    /**
     * Month shown in the grid and sent as Month on save; navigation keeps it at or after curDate.
     */
    private Date checkedDate;
    //0:每周一到周日 1:周一到周五（排除周末） 2：自定义
    private int radioPos = -1;
    /**
     * Kept parallel to listUserName, where the same index means the same user; both lists are
     * replaced whenever the chooser returns.
     */
    private List<String> listUserId;//成员id
    private List<String> listUserName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userIds", userIds);
        outState.putString("month", month);
        super.onSaveInstanceState(outState);
    }

    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);

        if (savedInstanceState != null) {
            userIds = savedInstanceState.getString("userIds");
            month = savedInstanceState.getString("month");
        } else {
            userIds = getIntent().getStringExtra("userIds");
            month = getIntent().getStringExtra("month");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_plan_edit);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        initViews();

        // Starts empty so save and btn_member can test it before any choice; listUserName stays
        // null until the first result, which is harmless because the loop in btn_member only runs
        // once listUserId is filled.
        listUserId = new ArrayList<>();

        getIntentValue(savedInstanceState);

        // Formatting to yyyy-MM and parsing back drops the day and time, so the before() check in
        // btn_date_left compares whole months.
        curDate = TimeHelper.getStringToDate(TimeHelper.formattingTime(new Date(), "yyyy-MM"),"yyyy-MM");
        // A separate Date object, so curDate and checkedDate never share one instance.
        checkedDate = new Date(curDate.getTime());
        tv_date.setText(TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
        adapter.setShowDate(checkedDate);
    }

    protected void initViews() {
        super.initViews();

        View btn_member = findViewById(R.id.btn_member);
        tv_member = (TextView) findViewById(R.id.tv_member);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        View btn_date_left = findViewById(R.id.btn_date_left);
        View btn_date_right = findViewById(R.id.btn_date_right);
        tv_date = (TextView) findViewById(R.id.tv_date);
        GridView gridView = (GridView) findViewById(R.id.gridView);

        btn_member.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // An unknown id leaves radioPos unchanged, but the adapter is still
                        // refreshed.
                        switch (checkedId) {
                            case R.id.radio_eachDay:
                                radioPos = 0;
                                break;
                            case R.id.radio_workDay:
                                radioPos = 1;
                                break;
                            case R.id.radio_custom:
                                radioPos = 2;
                                break;
                        }
                        updateAdapter();
                    }
                }
        );

        btn_date_left.setOnClickListener(this);
        btn_date_right.setOnClickListener(this);

        adapter = new AdapterAttendancePlanEdit(this, radioGroup);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);

        title.setText(getString(R.string.monthly_attendance_plan));
        setRightButtonText(R.string.save);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightButton:
                save();
                break;
            case R.id.btn_member:
                // The current picks are passed as listChecked, rebuilt from the two parallel lists
                // with an empty third field; request code 0 is matched in onActivityResult.
                ArrayList<GetUser> users = new ArrayList<>();
                if(!isEmpty(listUserId)) {
                    for (int i = 0; i < listUserId.size(); i++) {
                        users.add( new GetUser(listUserId.get(i), listUserName.get(i), "") );
                    }
                }
                startActivityForResult(
                        new Intent(this, ActivityChooseUser.class)
                                .putExtra("type", 2)
                                .putParcelableArrayListExtra("listChecked",users),
                        0);
                break;
            // Example: when the current month is shown, one month back is before curDate, so a
            // toast refuses the move; from the next month, one back equals curDate, is not before
            // it, and is allowed.
            case R.id.btn_date_left: {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(checkedDate);
                calendar.add(Calendar.MONTH, -1);

                if (calendar.getTime().before(curDate)) {
                    ToastUtil.showToast(R.string.can_not_choose_pre_month);
                } else {
                    checkedDate = calendar.getTime();
                    tv_date.setText(TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
                    // setShowDate must come before updateAdapter so the preset is applied to the
                    // new month's days.
                    adapter.setShowDate(checkedDate);
                    updateAdapter();
                }
                break;
            }
            // There is no upper limit when moving forward.
            case R.id.btn_date_right: {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(checkedDate);
                calendar.add(Calendar.MONTH, 1);

                checkedDate = calendar.getTime();
                tv_date.setText(TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
                adapter.setShowDate(checkedDate);
                updateAdapter();
                break;
            }
        }
    }

    /**
     * 更新 adapter
     */
    private void updateAdapter() {
        // For case 2 and for -1 (nothing chosen yet) the checked days are left untouched.
        switch (radioPos) {
            case 0:
                adapter.checkEachDay();
                break;
            case 1:
                adapter.checkWorkDay();
                break;
            case 2:
                break;
        }
    }

    /**
     * 保存
     */
    public void save() {
        // Members are checked before days, so only the first missing item is reported.
        if (isEmpty(listUserId)) {
            ToastUtil.showToast(R.string.please_choose_sign_member);
            return;
        }

        List<String> checkedDay = adapter.getCheckedDay();
        // With no radio option chosen, save is refused even if days are checked in the grid.
        if (radioPos == -1 || isEmpty(checkedDay)) {
            ToastUtil.showToast(R.string.please_select_sign_date);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The lists go through Gson into JSONArray so they nest as arrays in the request body.
            jsonObject.put("UserIdList", new JSONArray(GsonHelper.getGson().toJson(listUserId)));
            jsonObject.put("Month", TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
            jsonObject.put("DayList", new JSONArray(GsonHelper.getGson().toJson(checkedDay)));
            // Type is the radio index: 0 every day, 1 weekdays only, 2 custom.
            jsonObject.put("Type", radioPos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.SaveMarkePlan)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.save_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from btn_member; a cancelled chooser leaves the previous members in
        // place.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            // The lists and label are reset before reading the result, so a null intent or an
            // empty list clears the earlier selection.
            listUserId = new ArrayList<>();
            listUserName = new ArrayList<>();
            tv_member.setText("");
            if (data != null) {
                // The chooser returns its users as a JSON string in the "user" extra, not as
                // parcelables.
                List<GetUser> users = GsonHelper.getGson().fromJson(data.getStringExtra("user"),new TypeToken<List<GetUser>>(){}.getType());
                if (!isEmpty(users)) {
                    StringBuilder builder = new StringBuilder();
                    int i = 0;
                    for( GetUser user : users){
                        listUserId.add(user.getSysUserId());
                        listUserName.add(user.getFullName());
                        // A comma is added only between names: for three users, indexes 0 and 1
                        // get one and index 2 does not, giving "A,B,C".
                        builder.append(user.getFullName()).append(i < users.size() - 1 ? "," : "");
                        i++;
                    }

                    tv_member.setText(builder.toString());
                }
            }
        }
    }
}
