/*
 * A form that creates or edits a leave explanation: leave dates, a reason taken from a string
 * array, make-up class dates and a remark, posted as JSON to SaveLeave. Starting values come from
 * the Intent extras "date" and "leave" as JSON; after recreation they come from the bundle written
 * by onSaveInstanceState. Both date lists come back from ActivityAttendanceSelectDate through
 * onActivityResult, and the reason comes from a list dialog built on first use. save checks the
 * input, posts it, and on success returns RESULT_OK so the calling screen reloads.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.LeaveInfoDetail;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加请假说明
 */
public class ActivityAttendanceLeaveAdd extends BaseActivity {

    private TextView tv_date, tv_things_reason, tv_class_time;
    private EditText edt_content;

    /**
     * Date strings; dealDateList shows only those that split into three parts on "-".
     */
    private List<String> list_date, list_classDate;
    private String[] arrReason;

    private Dialog dialogThingsReason;
    /**
     * Zero-based index into arrReason, sent to the server as posReason + 1; -1 means nothing
     * chosen yet, and save rejects that.
     */
    private int posReason = -1; // 选中的原因位置
    /**
     * Non-null when editing an existing record; its MarketExplainId is then sent with the save so
     * that record is targeted.
     */
    private LeaveInfoDetail leave; // 用于补充信息

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every piece of state is stored as a JSON string plus the reason index; getIntentValue
        // reads them back when the screen is recreated.
        outState.putString("date", GsonHelper.getGson().toJson(list_date));
        outState.putString("leave", GsonHelper.getGson().toJson(leave));
        outState.putString("classDate", GsonHelper.getGson().toJson(list_classDate));
        outState.putInt("reason", posReason);
        super.onSaveInstanceState(outState);
    }

    /**
     * Bundle values take precedence over Intent extras; class dates and the reason index are
     * restored only from the bundle, since the Intent does not carry them.
     */
    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            list_date = GsonHelper.getGson()
                    .fromJson(savedInstanceState.getString("date"), new TypeToken<List<String>>() {
                    }.getType());
            leave = GsonHelper.getGson()
                    .fromJson(savedInstanceState.getString("leave"), LeaveInfoDetail.class);
            list_classDate = GsonHelper.getGson()
                    .fromJson(savedInstanceState.getString("classDate"), new TypeToken<List<String>>() {
                    }.getType());
            posReason = savedInstanceState.getInt("reason", -1);
        } else {
            list_date = GsonHelper.getGson()
                    .fromJson(getIntent().getStringExtra("date"), new TypeToken<List<String>>() {
                    }.getType());
            leave = GsonHelper.getGson()
                    .fromJson(getIntent().getStringExtra("leave"), LeaveInfoDetail.class);
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_leave_add);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        // The reason array must be loaded before setData and the restore step below, both of which
        // index into it.
        arrReason = getResources().getStringArray(R.array.things_reason);

        getIntentValue(savedInstanceState);
        // When editing an existing record, every field is filled from it. Otherwise only dates
        // passed in the Intent are shown. A recreated screen shows the saved selections instead.
        if (leave != null && savedInstanceState == null) {
            setData();
        } else if (!isEmpty(list_date)) {
            tv_date.setText(dealDateList(list_date));
        }
        // After recreation the class dates and reason label are redrawn from the restored fields;
        // the leave dates were already drawn by the branch above.
        if (savedInstanceState != null) {
            if (!isEmpty(list_classDate)) {
                tv_class_time.setText(dealDateList(list_classDate));
            }
            if (posReason != -1) {
                tv_things_reason.setText(arrReason[posReason]);
            }
        }
    }


    @Override
    protected void initViews() {
        super.initViews();

        View btn_date = findViewById(R.id.btn_date);
        tv_date = ((TextView) findViewById(R.id.tv_date));
        View btn_things_reason = findViewById(R.id.btn_things_reason);
        tv_things_reason = ((TextView) findViewById(R.id.tv_things_reason));
        View btn_class_time = findViewById(R.id.btn_class_time);
        tv_class_time = ((TextView) findViewById(R.id.tv_class_time));
        edt_content = ((EditText) findViewById(R.id.edt_content));

        btn_date.setOnClickListener(this);
        btn_things_reason.setOnClickListener(this);
        btn_class_time.setOnClickListener(this);

        title.setText(getString(R.string.attendance_instructions));
        setRightButtonText(R.string.apply);
    }

    private void setData() {
        list_date = getBeans(leave.getLeaveDate()); // 转为列表
        tv_date.setText(dealDateList(list_date)); // 设置时间
        // Server type n maps to index n - 1, and type 0 maps to index 0 just as type 1 does; for
        // example type 3 gives index 2, which save sends back as 3, while type 0 would be saved as
        // 1.
        posReason = leave.getType() == 0 ? 1 - 1 : leave.getType() - 1;
        tv_things_reason.setText(arrReason[posReason]);
        list_classDate = getBeans(leave.getMarkDate());
        tv_class_time.setText(dealDateList(list_classDate));
        edt_content.setText(leave.getReamrk());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_date:
                // Both date fields use the same picker, told apart by the "type" extra and by
                // request codes 0 and 1; onActivityResult reads "list_date" for both.
                startActivityForResult(new Intent(this, ActivityAttendanceSelectDate.class)
                        .putExtra("type", 1), 0);
                break;
            case R.id.btn_things_reason:
                // The dialog is built on the first tap and reused afterwards.
                if (dialogThingsReason == null) {
                    initThingsReasonDialog();
                }
                dialogThingsReason.show();
                break;
            case R.id.btn_class_time:
                startActivityForResult(new Intent(this, ActivityAttendanceSelectDate.class)
                        .putExtra("type", 2), 1);
                break;
            case R.id.rightButton:
                save();
                break;
        }
    }

    private void save() {
        // Checks run in order: leave dates, then reason, then remark, each stopping at the first
        // failure with a toast; make-up class dates are not required.
        if (isEmpty(list_date)) {
            ToastUtil.showToast(R.string.please_select_a_date);
            return;
        }
        if (posReason == -1) {
            ToastUtil.showToast(R.string.please_select_a_reason);
            return;
        }
        String content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.please_input_explain);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // For a new record MarketExplainId is left out.
            if (leave != null)
            jsonObject.put("MarketExplainId", leave.getMarketExplainId()); // Id
            jsonObject.put("Type", posReason + 1); // 请假原因
            jsonObject.put("Reamrk", content); // 申请事由
            jsonObject.put("LeaveDate", new JSONArray(GsonHelper.getGson().toJson(list_date)));
            // If list_classDate is null, Gson writes "null", which JSONArray rejects; the
            // JSONException is caught, so MakeDate is left out of the request.
            jsonObject.put("MakeDate", new JSONArray(GsonHelper.getGson().toJson(list_classDate)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.SaveLeave)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.commit_success));
                        // The caller reloads its list when it receives RESULT_OK.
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

    // 拼接日期显示文本（月-日，以分号分隔）
    private <T> String dealDateList(@NonNull List<T> list_date) {
        StringBuilder builder = new StringBuilder();
        String str;
        int i = 0;
        for (T t : list_date) {
            if (t instanceof String) {
                String[] arrDate = ((String) t).split("-");
                if (arrDate.length == 3) {
                    // The separator depends on the item's position, not on what has been appended,
                    // so ["y-05-06", "y-07-08"] gives "05-06;07-08"; an item without three parts
                    // is skipped but still counted, so a bad last item leaves a trailing ";".
                    str = i < list_date.size() - 1 ? ";" : "";
                    builder.append(arrDate[1]).append("-").append(arrDate[2]).append(str);
                }
            }
            i++;
        }
        return builder.toString();
    }

    private void initThingsReasonDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ActivityAttendanceLeaveAdd.this
                , R.layout.item_list_center, R.id.ItemName, arrReason);
        dialogThingsReason = DialogUtils.getListDialog(ActivityAttendanceLeaveAdd.this, adapter
                , R.layout.spinner_listview, R.id.mListView, new DialogUtils.DialogListCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // Stores the zero-based index, which save later sends as index + 1.
                        posReason = position;
                        tv_things_reason.setText(arrReason[position]);
                        dialogThingsReason.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns dates under "list_date"; a RESULT_OK with no Intent clears that
        // selection and its label.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                list_date = data
                        .getStringArrayListExtra("list_date");
                tv_date.setText(dealDateList(list_date));
            } else {
                list_date = null;
                tv_date.setText("");
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                list_classDate = data
                        .getStringArrayListExtra("list_date");
                tv_class_time.setText(dealDateList(list_classDate));
            } else {
                list_classDate = null;
                tv_class_time.setText("");
            }
        }
    }
}
