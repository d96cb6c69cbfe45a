/*
 * Shows one work log's details and its comment thread, and lets the user post a comment or a
 * reply. onCreate binds the views, then initData starts two independent POST requests: one for the
 * log detail and one for the comment list. Their callbacks share the dialog1/dialog2 flags, so the
 * loading dialog closes only after both have answered. Comments are sent from the bottom dialog
 * built in intiLeaveMsgDialog. A successful send clears the list and reloads it. The tap handlers
 * store the reply target in CRM_AppWorklogReplyId and r_userid before opening the dialog, and the
 * send button reads those fields.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.Job_log.LeavingAmessageAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.Job_log.ReadPerson;
import com.rensarel.szcrm.bean.Job_log.WorkDetailedLog;
import com.rensarel.szcrm.bean.Job_log.WorkLogMessage;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.KeyBoardUtils;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is filled asynchronously: view fields are bound once in findId, while the log and
 * comment fields are only valid after their network responses arrive.
 */
public class ActivityJobLogDetail extends BaseActivity {

    LinearLayout llComment;

    /**
     * Stays null until the detail request succeeds; the visit-record and comment handlers in
     * onClick do nothing while it is null.
     */
    private WorkDetailedLog workDetailedLog;
    MyListView retailerListView;
    TextView btnLeavingMessage;
    TextView textLeavingMessage;
    TextView havePersonnelNames;
    EditText contentRemarks;
    EditText contentDailyWorkSummary;
    TextView responsibleDistrict;
    TextView districtAndCounty;
    TextView commercialCompany;
    TextView choseAalesAreas;
    TextView chosedTime;
    TextView personnel;
    private EditText etHighPriceInfo;
    private RadioButton radioBtnYes;
    private RadioButton radioBtnNo;
    private LinearLayout llHighPriceSmoke;


    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<WorkLogMessage> dataList;
    private LeavingAmessageAdapter leavingAmessageAdapter;
    /**
     * Read from the launching intent and sent under a different key by each request:
     * MS_SM_DAYVISITId, ID and r_worklogid.
     */
    private String MS_SM_DAYVISITId;
    /**
     * Starts empty, so tapping the reader-names row shows nothing until the detail response has
     * filled it.
     */
    private String strName = "";
    /**
     * Empty string for a top-level comment on the log, otherwise the id of the tapped message
     * being replied to.
     */
    private String CRM_AppWorklogReplyId;
    /**
     * The log author for a top-level comment, or the reply user of the tapped message.
     */
    private String r_userid;
    private Dialog leaveMsgDialog = null;

    private View ll_all = null;
    private EditText et_leave_msg;

    /**
     * Set true by the detail response; when dialog2 is also true, the loading dialog is dismissed
     * and both flags reset to false.
     */
    private boolean dialog1;
    /**
     * Set true by the comment-list response; it pairs with dialog1 so that whichever response
     * arrives second dismisses the loading dialog.
     */
    private boolean dialog2;

    /**
     * Holds the joined district names; it feeds both the district row text and the tips dialog
     * opened by tapping that row.
     */
    private StringBuffer district_string = new StringBuffer();

    /**
     * Must run before initViews and initData, because both use these fields without null checks.
     */
    void findId() {
        llComment = (LinearLayout) findViewById(R.id.llComment);
        retailerListView = (MyListView) findViewById(R.id.retailerListView);
        btnLeavingMessage = (TextView) findViewById(R.id.btnLeavingMessage);
        textLeavingMessage = (TextView) findViewById(R.id.text_leaving_message);
        havePersonnelNames = (TextView) findViewById(R.id.havePersonnelNames);
        contentRemarks = (EditText) findViewById(R.id.contentRemarks);
        contentDailyWorkSummary = (EditText) findViewById(R.id.contentDailyWorkSummary);
        responsibleDistrict = (TextView) findViewById(R.id.responsibleDistrict);
        districtAndCounty = (TextView) findViewById(R.id.districtAndCounty);
        commercialCompany = (TextView) findViewById(R.id.commercialCompany);
        choseAalesAreas = (TextView) findViewById(R.id.choseAalesAreas);
        chosedTime = (TextView) findViewById(R.id.chosedTime);
        personnel = (TextView) findViewById(R.id.personnel);
        etHighPriceInfo = (EditText) findViewById(R.id.et_high_price_info);
        radioBtnYes = (RadioButton) findViewById(R.id.radio_btn_yes);
        radioBtnNo = (RadioButton) findViewById(R.id.radio_btn_no);
        llHighPriceSmoke = (LinearLayout) findViewById(R.id.ll_high_price_smoke);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_log_ditail);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        // Order matters: views are bound before listeners are set, and the leave-message dialog is
        // built last. Its fields are only read from tap handlers, which cannot fire before
        // onCreate returns.
        findId();
        initViews();
        initData();
        intiLeaveMsgDialog();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Until the detail response arrives the buffer is empty, so the tips dialog shows an empty
        // string.
        responsibleDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog(district_string.toString());
            }
        });
    }


    private void initData() {
        Calendar.getInstance();
        // Every later request depends on this id; it is read only once, here.
        MS_SM_DAYVISITId = getIntent().getStringExtra("MS_SM_DAYVISITId");
        title.setText(getString(R.string.job_log_ditail_title));
        setRightButtonText(getString(R.string.visiting_record));
        dataList = new ArrayList<>();
        leavingAmessageAdapter = new LeavingAmessageAdapter(getActivity(), dataList);
        retailerListView.setAdapter(leavingAmessageAdapter);
        // Both requests run in parallel; passing false makes the comment callback wait for the
        // detail callback before closing the loading dialog.
        getWorkLog();
        GetWorkLogMessageInfo(false);
        /**
         * 留言
         */
        retailerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a message prepares a reply to it: its reply id and user become the
                // target for the next send.
                CRM_AppWorklogReplyId = dataList.get(position).getCRM_AppWorklogReplyId();
                r_userid = dataList.get(position).getReplyuserid();
                // Clears any leftover draft so each opening starts empty.
                et_leave_msg.setText("");
                leaveMsgDialog.show();
                KeyBoardUtils.openKeybord(et_leave_msg, getActivity());
            }
        });

        //留言
        findViewById(R.id.btnLeavingMessage).setOnClickListener(this);
        findViewById(R.id.havePersonnelNames).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Needs the loaded log, because the visit-record screen is keyed by the log's
                // creator and day.
                if (workDetailedLog == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), ActivityJobCustomerVisit.class);
                intent.putExtra("id", workDetailedLog.getCreatedBy());
                // The day is passed in the short format produced by formatServerTimeShot, not as
                // the raw server value.
                intent.putExtra("time", TimeHelper.formatServerTimeShot(workDetailedLog.getDay()));
                startActivity(intent);
                break;
            case R.id.havePersonnelNames:
                if (!TextUtils.isEmpty(strName)) {
                    showTipsDialog(strName);
                }
                break;
            case R.id.btnLeavingMessage:
                if (workDetailedLog == null) {
                    break;
                }
                // An empty reply id marks a top-level comment, addressed to the log's creator.
                CRM_AppWorklogReplyId = "";
                r_userid = workDetailedLog.getCreatedBy();
                et_leave_msg.setText("");
                leaveMsgDialog.show();
                KeyBoardUtils.openKeybord(et_leave_msg, getActivity());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(256);
    }

    /**
     * 获取工志信息
     */
    private void getWorkLog() {
        // The loading dialog shown here is dismissed by whichever of the two parallel responses
        // arrives last, or by any error.
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MS_SM_DAYVISITId", MS_SM_DAYVISITId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text posted with the media type from resources; the other two
        // requests are built the same way.
        OkHttpUtils.postString()
                .url(APIConstant.GetWorkLog)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Proceeds unless the activity is finishing; a null activity also passes
                        // this check.
                        if (getActivity() == null || !getActivity().isFinishing()) {
                            dismissDialog();
                            dialog1 = false;
                            dialog2 = false;
                            // A network failure resets both flags and shows the exit dialog
                            // instead of partial data.
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !getActivity().isFinishing()) {
                            // The detail request has answered; if the comment list already
                            // answered, the loading dialog can close now.
                            dialog1 = true;
                            if (dialog1 && dialog2) {
                                dialog1 = false;
                                dialog2 = false;
                                dismissDialog();
                            }
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    // The items string is parsed as a single WorkDetailedLog; a
                                    // null result leaves every field unset.
                                    workDetailedLog = GsonHelper.getGson().fromJson(items, new TypeToken<WorkDetailedLog>() {
                                    }.getType());
                                    if (workDetailedLog != null) {
                                        // The high-price section stays hidden unless the log's day
                                        // compares at or after the cutoff passed to compareTime.
                                        if (TimeHelper.compareTime(workDetailedLog.getDay(), "2020-05-01") >= 0) {
                                            llHighPriceSmoke.setVisibility(View.VISIBLE);
                                        }
                                        // Result code 1 is set when the log's creator differs from
                                        // the logged-in user's id.
                                        if (!workDetailedLog.getCreatedBy().equals(UserUtil.getUser(getActivity()).getUserId())) {
                                            setResult(1);
                                        }
                                        personnel.setText(TextUtils.isEmpty(workDetailedLog.getName()) ? "" : workDetailedLog.getName());
                                        chosedTime.setText(TextUtils.isEmpty(workDetailedLog.getDay()) ? "" :
                                                TimeHelper.formatServerTimeShot(workDetailedLog.getDay()));
                                        choseAalesAreas.setText(TextUtils.isEmpty(workDetailedLog.getArea()) ? "" : workDetailedLog.getArea());
                                        commercialCompany.setText(TextUtils.isEmpty(workDetailedLog.getBcom()) ? "" : workDetailedLog.getBcom());
                                        districtAndCounty.setText(TextUtils.isEmpty(workDetailedLog.getCityArea()) ? "" : workDetailedLog.getCityArea());
                                        ArrayList<String> checked_list = workDetailedLog.getDistricts();
                                        if (checked_list != null && checked_list.size() != 0) {
                                            for (int i = 0; i < checked_list.size(); i++) {
                                                // Names are joined with "、" and no separator after
                                                // the last one; for example [A, B, C] gives "A、B、C".
                                                if (i != checked_list.size() - 1) {
                                                    district_string.append(checked_list.get(i));
                                                    district_string.append("、");
                                                } else {
                                                    district_string.append(checked_list.get(i));
                                                }
                                            }
                                            responsibleDistrict.setText(district_string.toString());
                                        } else {
                                            // A null or empty district list shows a blank row.
                                            responsibleDistrict.setText("");
                                        }

                                        contentDailyWorkSummary.setText(TextUtils.isEmpty(workDetailedLog.getLogSummary()) ? "" : workDetailedLog.getLogSummary());
                                        // A blank remark shows the not_remarks placeholder instead
                                        // of leaving the field empty.
                                        contentRemarks.setText(TextUtils.isEmpty(workDetailedLog.getRemark()) ? getString(R.string.not_remarks) : workDetailedLog.getRemark());
                                        List<ReadPerson> list_persons = workDetailedLog.getReadPerson();
                                        if (list_persons != null) {
                                            for (int i = 0; i < list_persons.size(); i++) {
                                                // The first name gets no leading separator; for
                                                // example two readers X and Y give "X、Y". An empty
                                                // list leaves strName and the row blank, while a
                                                // null list shows not_available.
                                                if (i != 0) {
                                                    strName = strName + "、" + list_persons.get(i).getLeaderName();
                                                } else {
                                                    strName = strName + list_persons.get(i).getLeaderName();
                                                }
                                            }
                                            havePersonnelNames.setText(strName);
                                        } else {
                                            havePersonnelNames.setText(getString(R.string.not_available));
                                        }
                                        // "Yes" checks its button and reveals the info field with
                                        // the stored text; otherwise only "No" is checked and the
                                        // info field keeps its layout visibility.
                                        if (workDetailedLog.isHasHighPricedCig()) {
                                            radioBtnYes.setChecked(true);
                                            etHighPriceInfo.setVisibility(View.VISIBLE);
                                            etHighPriceInfo.setText(workDetailedLog.getHighPricedCigInfo());
                                        } else {
                                            radioBtnNo.setChecked(true);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    // A server-side failure only shows the message; the fields
                                    // keep their previous contents.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取评论
     */
    private void GetWorkLogMessageInfo(final boolean isAddComment) {
        // isAddComment is true only when called after a successful post; it then closes the
        // loading dialog right away and shows a success toast.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", MS_SM_DAYVISITId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetWorkLogMessageInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() == null || !getActivity().isFinishing()) {
                            dismissDialog();
                            dialog1 = false;
                            dialog2 = false;
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !getActivity().isFinishing()) {
                            dialog2 = true;
                            // After a post there is no pending detail request, so waiting on
                            // dialog1 would leave the loading dialog open; isAddComment bypasses
                            // the pairing.
                            if ((dialog1 && dialog2) || isAddComment) {
                                dialog1 = false;
                                dialog2 = false;
                                dismissDialog();
                            }
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    if (isAddComment) {
                                        ToastUtil.showToast(getString(R.string.comment_success));
                                    }
                                    // The items string is parsed as a list of WorkLogMessage.
                                    List<WorkLogMessage> workLogMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<WorkLogMessage>>() {
                                    }.getType());
                                    // Messages are appended, so a reload relies on
                                    // addWorkLogMessage clearing the list first; the initial call
                                    // starts from an empty list.
                                    dataList.addAll(workLogMessages);
                                    if (dataList.size() > 0) {
                                        // The header count comes from the first message's getCount
                                        // value rather than the list size; an empty list shows 0.
                                        textLeavingMessage.setText(String.format(getString(R.string.leaving_message), dataList.get(0).getCount()));
                                    } else {
                                        textLeavingMessage.setText(String.format(getString(R.string.leaving_message), 0));
                                    }
                                    leavingAmessageAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 添加评论
     *
     * @param content             评论内容
     * @param CRM_AppWorklogReplyId 回复的评论id
     * @param r_userid              被回复人id
     */
    public void addWorkLogMessage(String content, String CRM_AppWorklogReplyId, String r_userid) {
        // The loading dialog shown here is closed by the comment reload on success, or by
        // onFailure or onError otherwise.
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            // r_worklogid ties the comment to this log; an empty CRM_AppWorklogReplyId makes it
            // top-level, otherwise it replies to that message for user r_userid.
            jsonObject.put("r_worklogid", MS_SM_DAYVISITId);
            jsonObject.put("content", content);
            jsonObject.put("CRM_AppWorklogReplyId", CRM_AppWorklogReplyId);
            jsonObject.put("r_userid", r_userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.AddWorkLogMessage)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() == null || !getActivity().isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !getActivity().isFinishing()) {
                            // dealResponseNoItems is used because a post returns no item data,
                            // only success or failure.
                            ResponseUtil.dealResponseNoItems(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    // The list is cleared and redrawn before the reload so old and
                                    // new messages are not shown together once the reload appends.
                                    dataList.clear();
                                    leavingAmessageAdapter.notifyDataSetChanged();
                                    GetWorkLogMessageInfo(true);
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    // On failure the reload never runs, so the loading dialog must
                                    // be dismissed here.
                                    dismissDialog();
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    //初始化留言dialog
    private void intiLeaveMsgDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width is read so the dialog content can span the full width of the display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_leava_msg, null);
        leaveMsgDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        // The width is set to the screen width and the height to wrap the content; the dialog
        // style comes from ActionSheetDialogStyle.
        leaveMsgDialog.setContentView(popupWindowView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        //获得dialog的window窗口
        Window window = leaveMsgDialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.START | Gravity.BOTTOM);
        //设置点击外围解散
        leaveMsgDialog.setCanceledOnTouchOutside(true);

        ll_all = popupWindowView.findViewById(R.id.ll_all);
        // Kept as a field because the tap handlers clear it and open the keyboard on it before
        // showing the dialog.
        et_leave_msg = (EditText) popupWindowView.findViewById(R.id.et_leave_msg);
        TextView tv_leave_msg = (TextView) popupWindowView.findViewById(R.id.tv_leave_msg);
        tv_leave_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is rejected with a toast, and the dialog stays
                // open.
                if (TextUtils.isEmpty(et_leave_msg.getText().toString().trim())) {
                    ToastUtil.showToastResId(getActivity(), R.string.please_input_leave_msg_content, Toast.LENGTH_SHORT);
                } else {
                    leaveMsgDialog.dismiss();
                    // The trimmed text is sent with whatever reply target the last tap stored in
                    // the fields.
                    addWorkLogMessage(et_leave_msg.getText().toString().trim(), CRM_AppWorklogReplyId, r_userid);
                }
            }
        });
    }
}
