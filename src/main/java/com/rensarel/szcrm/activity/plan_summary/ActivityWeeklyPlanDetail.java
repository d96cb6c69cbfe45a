/*
 * Shows one weekly work plan with its message thread, and lets the user post a new message or
 * reply to one. On ready, the plan id comes from the "MS_WORKPLANId" extra, or else from the
 * WorkPlanInfo that was saved or passed in. Two POST requests then run at the same time: one
 * fetches the plan details and one fetches the message list. Each success sends a Message (what 0
 * or 1) to the weak-reference handler, which sets a flag; the plan fields are filled in and the
 * loading view dismissed only once both flags are true. Messages are written in a bottom dialog,
 * `type` picks reply or new message, and a successful post reloads the message list.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.plan_summary.AdapterActivityWeeklyPlanDetailLeavaMessages;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.plan_summary.AppWeekplanReplyInfo;
import com.rensarel.szcrm.bean.plan_summary.Person;
import com.rensarel.szcrm.bean.plan_summary.WorkPlanInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.KeyBoardUtils;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.handler.HandlerWeakReference;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWeeklyPlanDetail extends BaseActivity {

    /**
     * Built once in intiLeaveMsgDialog and reused; both the list-item click and the write button
     * only clear its text field and show it again.
     */
    private Dialog leaveMsgDialog = null;
    private View ll_all = null;
    private View ll_trading_area;
    private EditText et_leave_msg;
    private TextView tv_user, tv_commit_time, tv_business_company,tv_district_and_country, tv_summary_of_work_this_week, tv_plan_of_work_next_week,
            tv_already_readers, tv_leave_msg_count, tv_sales_areas, tv_write_leave_mes, tv_trading_area;
    private MyListView mListView;
    /**
     * Plan id from the intent extra; when absent, the id is read from mWorkPlanInfo instead.
     */
    private String MS_WORKPLANId;
    /**
     * Message chosen as the reply target by a list-item click; the send handler reads its id and
     * replier only when type is 1.
     */
    private AppWeekplanReplyInfo mAppWeekplanReplyInfo = null;
    /**
     * Set just before the dialog is shown, so the send button knows which request body to build.
     */
    private int type = -1;//1：回复列表中的某条留言；2：新写留言
    /**
     * Filled from the intent or saved state, then replaced by the PostWorkPlan result; later reply
     * posts read the plan id and author from it.
     */
    private WorkPlanInfo mWorkPlanInfo = null;
    /**
     * This flag and the next are set by the handler and never reset, so after the first full load
     * any later message-list reload re-renders the screen at once.
     */
    private boolean postWorkPlanSuccess = false;
    private boolean postAppWeekplanReplyListSuccess = false;
    /**
     * Reader names joined with "、" by setInitValue; the readers label shows them in a tips dialog
     * when tapped.
     */
    private StringBuilder personNames=new StringBuilder();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the plan object is saved; MS_WORKPLANId is read from the intent again on
        // recreation.
        outState.putSerializable("WorkPlanInfo", mWorkPlanInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Saved state is checked first, so a recreated activity uses the plan it last held rather
        // than the one first passed in.
        if (savedInstanceState != null) {
            mWorkPlanInfo = (WorkPlanInfo) savedInstanceState.getSerializable("WorkPlanInfo");
        } else {
            mWorkPlanInfo = (WorkPlanInfo) getIntent().getSerializableExtra("WorkPlanInfo");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_weekly_plan_detail);

        //状态栏颜色
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        //得到值
        getIntentValue(savedInstanceState);
        // When this extra is present it wins over the id inside mWorkPlanInfo.
        MS_WORKPLANId = getIntent().getStringExtra("MS_WORKPLANId");
        //初始化
        initViews();
        // The loading view stays until the handler sees both requests succeed, or until either
        // request fails.
        showLoading("");
        // Both requests start without waiting on each other; the order of their replies does not
        // matter because the handler waits for both flags.
        if (MS_WORKPLANId != null) {
            PostAppWeekplanReplyList(MS_WORKPLANId);
            PostWorkPlan(MS_WORKPLANId);
        } else {
            PostAppWeekplanReplyList(mWorkPlanInfo.getMS_WORKPLANId());
            PostWorkPlan(mWorkPlanInfo.getMS_WORKPLANId());
        }
        //初始化留言的Dialog
        intiLeaveMsgDialog();


    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_commit_time = (TextView) findViewById(R.id.tv_commit_time);
        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_district_and_country = (TextView) findViewById(R.id.tv_district_and_country);
        tv_trading_area = (TextView) findViewById(R.id.tv_trading_area);
        tv_summary_of_work_this_week = (TextView) findViewById(R.id.tv_summary_of_work_this_week);
        tv_plan_of_work_next_week = (TextView) findViewById(R.id.tv_plan_of_work_next_week);
        tv_already_readers = (TextView) findViewById(R.id.tv_already_readers);
        tv_leave_msg_count = (TextView) findViewById(R.id.tv_leave_msg_count);
        tv_write_leave_mes = (TextView) findViewById(R.id.tv_write_leave_mes);
        mListView = (MyListView) findViewById(R.id.mListView);

        tv_already_readers.setOnClickListener(this);
        tv_write_leave_mes.setOnClickListener(this);
        // Tapping a message makes it the reply target; the text is cleared so an earlier draft is
        // not sent.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = 1;
                mAppWeekplanReplyInfo = (AppWeekplanReplyInfo) parent.getAdapter().getItem(position);
                et_leave_msg.setText("");
                leaveMsgDialog.show();
                KeyBoardUtils.openKeybord(et_leave_msg, getActivity());
            }
        });
        //点击显示全部交易区域
        ll_trading_area = findViewById(R.id.ll_trading_area);
        ll_trading_area.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_trading_area:
                // Shows the full district text built in setInitValue; it is empty until the plan
                // has been rendered.
                showTipsDialog(sb.toString());
                break;
            case R.id.tv_already_readers:
                // No dialog when there are no reader names, for example before the plan has
                // loaded.
                if (TextUtils.isEmpty(personNames.toString().trim()))return;
                showTipsDialog(personNames.toString());
                break;
            case R.id.tv_write_leave_mes:
                type = 2;
                et_leave_msg.setText("");
                leaveMsgDialog.show();
                KeyBoardUtils.openKeybord(et_leave_msg, getActivity());
                break;
        }
    }

    /**
     * Reused buffer for the joined district list; setInitValue clears it on each run so repeated
     * renders do not pile up text.
     */
    StringBuilder sb = new StringBuilder();

    /**
     * 设置初始值
     *
     * @param mWorkPlanInfo
     */
    private void setInitValue(WorkPlanInfo mWorkPlanInfo) {
        // Every text field falls back to "" when its source value is empty.
        if (mWorkPlanInfo != null) {
            tv_user.setText(TextUtils.isEmpty(mWorkPlanInfo.getName()) ? "" : mWorkPlanInfo.getName());
            tv_commit_time.setText(TextUtils.isEmpty(mWorkPlanInfo.getCreatedOn()) ? "" : TimeHelper.formatServerTimeShot(mWorkPlanInfo.getCreatedOn()));
            tv_sales_areas.setText(TextUtils.isEmpty(mWorkPlanInfo.getR_AREA()) ? "" : mWorkPlanInfo.getR_AREA());
            tv_business_company.setText(TextUtils.isEmpty(mWorkPlanInfo.getS_BCOM()) ? "" : mWorkPlanInfo.getS_BCOM());
            tv_district_and_country.setText(TextUtils.isEmpty(mWorkPlanInfo.getS_CITYAREA()) ? "" : mWorkPlanInfo.getS_CITYAREA());
            ArrayList<String> list_district = mWorkPlanInfo.getS_DISTRICT();
            // Cleared first because setInitValue runs again after each message-list reload.
            sb.delete(0, sb.length());
            if (!(list_district == null || list_district.isEmpty())) {
                // Puts "、" between items and none after the last: ["A","B","C"] gives "A、B、C".
                for (int i = 0; i < list_district.size(); i++) {
                    if (i == list_district.size() - 1) {
                        sb.append(list_district.get(i));
                    } else {
                        sb.append(list_district.get(i) + "、");
                    }
                }
                tv_trading_area.setText(sb.toString());
            }else {
                tv_trading_area.setText("");
            }
            // Work summary and next-week plan arrive as HTML and are rendered through
            // Html.fromHtml.
            tv_summary_of_work_this_week.setText(TextUtils.isEmpty(mWorkPlanInfo.getWON_WORKSUMMARY()) ? "" : Html.fromHtml(mWorkPlanInfo.getWON_WORKSUMMARY()));
            tv_plan_of_work_next_week.setText(TextUtils.isEmpty(mWorkPlanInfo.getWON_WORKPLAN()) ? "" : Html.fromHtml(mWorkPlanInfo.getWON_WORKPLAN()));
            ArrayList<Person> list_persons = mWorkPlanInfo.getPerson();
            // With a null or empty reader list the label shows the not_available string instead.
            if (list_persons != null && (!list_persons.isEmpty())) {
                personNames.delete(0,personNames.length());
                for (int i = 0; i < list_persons.size(); i++) {
                    if (i == list_persons.size() - 1) {
                        personNames.append(list_persons.get(i).getName());
                    } else {
                        personNames.append(list_persons.get(i).getName() + "、");
                    }
                }
                tv_already_readers.setText(personNames.toString());
            }else {
                tv_already_readers.setText(getString(R.string.not_available));
            }
            // Title is "start-end" in month/day form; a weeks value of "1" to "6" adds a prefix
            // from R.array.week. For example "3" gives entry index 2 followed by "(start-end)".
            // Any other value leaves the bare range.
            String strTitle = TimeHelper.formatTimeMonthAndDay(mWorkPlanInfo.getWON_STARTDATE()) + "-" + TimeHelper.formatTimeMonthAndDay(mWorkPlanInfo.getWON_ENDDATE());
            switch (mWorkPlanInfo.getWeeks()) {
                case "1":
                    strTitle = getActivity().getResources().getStringArray(R.array.week)[0] + "(" + strTitle + ")";
                    break;
                case "2":
                    strTitle = getActivity().getResources().getStringArray(R.array.week)[1] + "(" + strTitle + ")";
                    break;
                case "3":
                    strTitle = getActivity().getResources().getStringArray(R.array.week)[2] + "(" + strTitle + ")";
                    break;
                case "4":
                    strTitle = getActivity().getResources().getStringArray(R.array.week)[3] + "(" + strTitle + ")";
                    break;
                case "5":
                    strTitle = getActivity().getResources().getStringArray(R.array.week)[4] + "(" + strTitle + ")";
                    break;
                case "6":
                    strTitle = getActivity().getResources().getStringArray(R.array.week)[5] + "(" + strTitle + ")";
                    break;
            }
            title.setText(strTitle);
        }
    }

    /**
     * 得到列表页中每一项的详情
     *
     * @param planId
     */
    private void PostWorkPlan(String planId) {
        // Request body is {"MS_WORKPLANId": planId}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MS_WORKPLANId", planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw string body with the media type taken from resources.
        OkHttpUtils
                .postString()
                .url(APIConstant.PostWorkPlan)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // Stored in the field before messaging the handler, because the
                                // handler renders from mWorkPlanInfo once both flags are set.
                                mWorkPlanInfo = GsonHelper.getGson().fromJson(items, WorkPlanInfo.class);
                                Message msg1 = Message.obtain();
                                msg1.what = 0;
                                mHandlerWeakReference.sendMessage(msg1);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });

                    }
                });
    }

    /**
     * 获取某条周工作计划的留言列表数据
     */
    private void PostAppWeekplanReplyList(String planId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is "WeekPlanId", not the "MS_WORKPLANId" used by PostWorkPlan.
            jsonObject.put("WeekPlanId", planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.PostAppWeekplanReplyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                ArrayList<AppWeekplanReplyInfo> list_AppWeekplanReplyInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<AppWeekplanReplyInfo>>() {
                                }.getType());
                                // A new adapter is made on each call, so a reload after posting
                                // replaces the whole list.
                                AdapterActivityWeeklyPlanDetailLeavaMessages mAdapter = new AdapterActivityWeeklyPlanDetailLeavaMessages(getActivity(), R.layout.item_leaving_amessage);
                                mListView.setAdapter(mAdapter);
                                mAdapter.setListAndRefresh(list_AppWeekplanReplyInfos);
                                // The count label is filled from the list size through the
                                // leave_mes_count format string.
                                tv_leave_msg_count.setText(String.format(getString(R.string.leave_mes_count), list_AppWeekplanReplyInfos.size()));
                                Message msg2 = Message.obtain();
                                // what 1 marks the message list; on reloads both flags are already
                                // true, so the handler renders and dismisses right away.
                                msg2.what = 1;
                                mHandlerWeakReference.sendMessage(msg2);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 提交留言
     *
     * @param leaveMsgId 留言模块主键，新建留言时，留空
     * @param content    留言内容
     * @param userId     留言userid
     * @param userName   留言人用户名
     */
    private void AddAppWeekplanReply(String leaveMsgId, String content, String userId, String userName) {
        // leaveMsgId is the target message id for a reply and "" for a new message; userId and
        // userName come from that message's replier or from the plan author.
        JSONObject jsonObject = new JSONObject();
        try {
            // The plan id is read from mWorkPlanInfo, so the plan object must already be set.
            jsonObject.put("r_weekplanid", mWorkPlanInfo.getMS_WORKPLANId());
            jsonObject.put("CRM_AppWeekplanReplyId", leaveMsgId);
            jsonObject.put("content", content);
            jsonObject.put("r_userid", userId);
            jsonObject.put("s_username", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.AddAppWeekplanReply)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                //提示成功并更新列表
                                ToastUtil.showToastResId(getActivity(), R.string.leave_msg_success, 0);
                                // Reloads the list so the new message shows; that reload's handler
                                // message also re-renders the plan fields.
                                PostAppWeekplanReplyList(mWorkPlanInfo.getMS_WORKPLANId());
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 初始化留言的Dialog
     */
    private void intiLeaveMsgDialog() {
        // Display metrics give the screen width; the dialog is sized to full width and anchored
        // bottom-start.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_leava_msg, null);
        leaveMsgDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        leaveMsgDialog.setContentView(popupWindowView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        leaveMsgDialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        leaveMsgDialog.setCanceledOnTouchOutside(true);

        ll_all = popupWindowView.findViewById(R.id.ll_all);
        et_leave_msg = (EditText) popupWindowView.findViewById(R.id.et_leave_msg);
        TextView tv_leave_msg = (TextView) popupWindowView.findViewById(R.id.tv_leave_msg);
        tv_leave_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(et_leave_msg.getText().toString().trim())) {
                    //请输入留言内容
                    ToastUtil.showToastResId(getActivity(), R.string.please_input_leave_msg_content, 0);
                } else {
                    // Dismissing first fires the dismiss listener, which closes the keyboard
                    // opened when the dialog was shown.
                    leaveMsgDialog.dismiss();
                    // A reply sends the selected message's id, replier id and name. A new message
                    // (type 2) sends "" as the id, with the plan's creator id and name.
                    if (type == 1) {
                        //回复留言
                        AddAppWeekplanReply(mAppWeekplanReplyInfo.getCRM_AppWeekplanReplyId(), et_leave_msg.getText().toString().trim(), mAppWeekplanReplyInfo.getReplyuserid(), mAppWeekplanReplyInfo.getReplyname());
                    } else if (type == 2) {
                        //新建留言
                        AddAppWeekplanReply("", et_leave_msg.getText().toString().trim(), mWorkPlanInfo.getCreatedBy(), mWorkPlanInfo.getName());
                    }
                }
            }
        });
        leaveMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closes the soft keyboard on every dismissal, whether by sending or by touching
                // outside.
                KeyBoardUtils.closeInput(getActivity());
            }
        });
    }

    /**
     * handler：两个请求都成功后再显示数据
     */
    private HandlerWeakReference mHandlerWeakReference = new HandlerWeakReference(getActivity(), new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    postWorkPlanSuccess = true;
                    break;
                case 1:
                    postAppWeekplanReplyListSuccess = true;
                    break;
            }
            // Rendering waits for both flags, so the plan fields and the message count appear
            // together.
            if (postWorkPlanSuccess && postAppWeekplanReplyListSuccess) {
                setInitValue(mWorkPlanInfo);
                dismissDialog();
            }
        }
    });

}
