/*
 * Shows one leave, rest or business-trip record and lets an approver pass or reject it with a
 * required written opinion. The record id comes from the "id" extra or from saved state, and
 * getLeaveDetail fetches the record and sets the buttons and opinion field from its state.
 * approvalLeave posts the decision and finishes with RESULT_OK on success. The record's owner can
 * edit a rejected record through an edit screen, and an OK result from it also finishes this
 * screen with OK. leave is null until the detail request succeeds.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.LeaveInfoDetail;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假，休息，出差 详情
 */
public class ActivityAttendanceLeaveDetails extends BaseActivity {
    /**
     * Display fields for the record; edt_content holds the approver's opinion, or shows the stored
     * opinion read-only once the record can no longer be approved here.
     */
    private TextView tv_user, tv_date, tv_things_reason, tv_class_time, tv_content;
    private EditText edt_content;
    private Button btn_refuse, btn_pass;

    /**
     * Key of the record; appended to the detail URL and sent as MarketExplainId in the approval
     * body. It is written to saved state so it survives recreation.
     */
    private String leaveId;

    /**
     * Parsed detail response; serialized again to JSON when the edit screen is opened.
     */
    private LeaveInfoDetail leave;

    /**
     * Reason labels indexed by the record's type minus one.
     */
    private String[] arrReason;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("id", leaveId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state takes priority over the intent, so a recreated screen reuses the id it saved.
     */
    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState == null) {
            leaveId = getIntent().getStringExtra("id");
        } else {
            leaveId = savedInstanceState.getString("id");
        }
    }

    /**
     * arrReason is loaded before getLeaveDetail because the success callback indexes it.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_leave_details);

        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        initViews();

        arrReason = getResources().getStringArray(R.array.things_reason);

        if (!TextUtils.isEmpty(leaveId)) {
            getLeaveDetail();
        } else {
            // Without an id no request is made and only an exit dialog is shown.
            showExitDialog(R.string.data_wrong);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_user = (TextView) findViewById(R.id.tv_user);
        // The date and class-time rows are kept only as click targets; their text goes to tv_date
        // and tv_class_time.
        View btn_date = findViewById(R.id.btn_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_things_reason = (TextView) findViewById(R.id.tv_things_reason);
        View btn_class_time = findViewById(R.id.btn_class_time);
        tv_class_time = (TextView) findViewById(R.id.tv_class_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_pass = (Button) findViewById(R.id.btn_pass);


        btn_date.setOnClickListener(this);
        btn_class_time.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_pass.setOnClickListener(this);

        title.setText(getString(R.string.ask_for_leave_and_instructions));

        // The edit button is labelled but hidden; only a rejected record owned by the current user
        // makes it visible.
        setRightButtonText(R.string.edit);
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the edit screen with the loaded record as a JSON string under "leave", using
            // request code 0.
            case R.id.rightButton:  //编辑
                startActivityForResult(new Intent(getActivity(), ActivityAttendanceLeaveAdd.class)
                        .putExtra("leave", GsonHelper.getGson().toJson(leave)), 0);
                break;
            case R.id.btn_date: //日期
                // Shows the full joined date text in a dialog with a single positive button and no
                // action.
                new AlertDialog(this).builder()
                        .setTitle(getString(R.string.date))
                        .setMsg(tv_date.getText().toString())
                        .setPositiveButton("", null)
                        .show();
                break;
            case R.id.btn_class_time:   //课时
                new AlertDialog(this).builder()
                        .setTitle(getString(R.string.time_for_class))
                        .setMsg(tv_class_time.getText().toString())
                        .setPositiveButton("", null)
                        .show();
                break;
            case R.id.btn_refuse:   //拒绝
                // The opinion is trimmed, so input of only spaces counts as empty and blocks the
                // refusal with a toast.
                final String content1 = edt_content.getText().toString().trim();
                if (TextUtils.isEmpty(content1)) {   //如果审批意见为空
                    ToastUtil.showToast(R.string.please_write_opinion);
                    return;
                }

                // Nothing is sent until the user confirms; the positive button submits a
                // rejection.
                new AlertDialog(this).builder()
                        .setMsg(getString(R.string.sure_you_want_to_refuse_the_plan))
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                approvalLeave(false);
                            }
                        })
                        .setNegativeButton("", null)
                        .show();
                break;
            case R.id.btn_pass: //通过
                // Same required-opinion check as refusal, followed by a confirmation that submits
                // a pass.
                final String content2 = edt_content.getText().toString().trim();
                if (TextUtils.isEmpty(content2)) {   //如果审批意见为空
                    ToastUtil.showToast(R.string.please_write_opinion);
                    return;
                }

                new AlertDialog(this).builder()
                        .setMsg(getString(R.string.sure_you_want_to_pass_the_plan))
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                approvalLeave(true);
                            }
                        })
                        .setNegativeButton("", null)
                        .show();
                break;
        }
    }

    /**
     * 获取请假详情
     */
    private void getLeaveDetail() {
        showLoading("");
        // GET with the id appended directly to the detail URL.
        OkHttpUtils.get()
                .url(APIConstant.GetLeaveInfoDetail + leaveId)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        leave = GsonHelper.getGson().fromJson(items, LeaveInfoDetail.class);

                        tv_user.setText(leave.getUserName());
                        tv_date.setText(parseToString(leave.getLeaveDate()));
                        // Type 0 is treated as 1, so both map to index 0; type 3 maps to index 2.
                        // A type beyond the array length would fall outside arrReason.
                        tv_things_reason.setText(arrReason[(leave.getType() == 0 ? 1 : leave.getType()) - 1]);
                        tv_class_time.setText(parseToString(leave.getMarkDate()));
                        tv_content.setText(leave.getReamrk());

                        // States other than 0, 1 and 2 leave the buttons and field as the layout
                        // defines them.
                        switch (leave.getState()) {
                            case 0: //待审批
                                // A leader sees both action buttons. Anyone else sees the refuse
                                // button disabled and labelled as under review, with the opinion
                                // shown read-only and replaced by the "nothing" string when empty.
                                if (leave.isLeader()) {   //可审批
                                    btn_refuse.setVisibility(View.VISIBLE);
                                    btn_pass.setVisibility(View.VISIBLE);
                                } else {
                                    btn_refuse.setVisibility(View.VISIBLE);
                                    btn_refuse.setEnabled(false);
                                    btn_refuse.setText(R.string.under_review);
                                    btn_refuse.setTextColor(ContextCompat.getColor(getActivity(),R.color.mid_grey));
                                    btn_refuse.setBackgroundResource(R.drawable.corner_white_5);
                                    edt_content.setText(TextUtils.isEmpty(leave.getOpinion()) ? getString(R.string.nothing) : leave.getOpinion());
                                    edt_content.setEnabled(false);
                                }
                                break;
                            case 1: //通过
                                // A passed record reuses the refuse button as a disabled status
                                // label, coloured with colorAccent.
                                btn_refuse.setVisibility(View.VISIBLE);
                                btn_refuse.setEnabled(false);
                                btn_refuse.setText(R.string.already_passed);
                                btn_refuse.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                                btn_refuse.setBackgroundResource(R.drawable.corner_white_5);
                                edt_content.setText(TextUtils.isEmpty(leave.getOpinion()) ? getString(R.string.nothing) : leave.getOpinion());
                                edt_content.setEnabled(false);
                                break;
                            case 2: //拒绝
                                // A rejected record shows a disabled status label in mid_red and
                                // the read-only opinion.
                                btn_refuse.setVisibility(View.VISIBLE);
                                btn_refuse.setEnabled(false);
                                btn_refuse.setText(R.string.has_been_rejected);
                                btn_refuse.setTextColor(ContextCompat.getColor(getActivity(),R.color.mid_red));
                                btn_refuse.setBackgroundResource(R.drawable.corner_white_5);
                                edt_content.setText(TextUtils.isEmpty(leave.getOpinion()) ? getString(R.string.nothing) : leave.getOpinion());
                                edt_content.setEnabled(false);
                                // Compares the logged-in user's id with the record's user id; the
                                // edit button appears only when they are equal.
                                if (UserUtil.getUser(getActivity()).getUserId().equals(leave.getUserId())) {  //如果是自己可编辑
                                    rightButton.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * Joins the String elements of the list with ";" and skips elements of other types. For
     * example, ["a", "b"] gives "a;b", and an empty list gives "".
     */
    private <E> String parseToString(List<E> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!isEmpty(list)) {
            for (E t : list) {
                if (t instanceof String) {
                    stringBuilder.append(t).append(";");
                }
            }
            // Removes the trailing separator left by the loop, if anything was appended.
            if (stringBuilder.length() > 0)
                stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        }
        return stringBuilder.toString();
    }

    /**
     * 提交审批
     *
     * @param isOk 是否通过
     */
    private void approvalLeave(boolean isOk) {
        // Body fields are the trimmed opinion, the record id and the pass flag. A JSONException is
        // only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Opinion", edt_content.getText().toString().trim());
            jsonObject.put("MarketExplainId", leaveId);
            jsonObject.put("IsOK", isOk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        // POSTs the JSON text with the media type read from the media_type string resource.
        OkHttpUtils.postString()
                .url(APIConstant.SaveLeaveExamine)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.approval_success));
                        // RESULT_OK tells the waiting-approval list to reload before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure the screen stays open with the opinion intact, so the user
                        // can try again.
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    /**
     * A successful edit closes this screen too and forwards OK to its caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
