/*
 * Shows one sales plan or agreement, fetched by its Id, and lets a user whose permission code
 * matches the record's current step commit it, pass it, reject it, or edit and save its
 * per-cigarette counts. It can also show the record's flow-tracking history. onReady reads the
 * data type, Id and permission code, binds the views, then starts two separate POST requests.
 * GetSpecInfo fills the header, sets the buttons through Isdisplayed and builds the horizontal
 * list. GetFlowTrack replaces the track list. The activity's fields lcbm, btnqx, is, data and
 * adapter are shared between the response handlers and the button handlers, so the buttons only
 * behave correctly once GetSpecInfo has answered.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterAgreementChangeDetails;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.RequestInformation;
import com.rensarel.szcrm.bean.sales_plan.SpecinfoBean;
import com.rensarel.szcrm.bean.sales_plan.Specdetails;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.myenum.SalesPlanOperateType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySalesPlanDetails extends BaseActivity {

    /**
     * btn1 serves as commit, pass or save, btn2 as reject, and btn3 opens flow tracking;
     * Isdisplayed and issave set their labels and visibility.
     */
    private Button btn1, btn2, btn3;
    TextView tv_year, tv_business_company, tv_name, tv_date;
    RecyclerView recyclerView;
    AdapterAgreementChangeDetails adapter;
    private User user;
    /**
     * Step code of the record, taken from the server's z_step; Isdisplayed compares it with btnqx
     * to decide whether this user may act now.
     */
    String lcbm;
    /**
     * Permission code of the logged-in user. Besides being matched against lcbm, the value "01"
     * selects commit instead of pass.
     */
    private String btnqx;
    /**
     * Whether the list may be edited. It is set by Isdisplayed and handed to the adapter only when
     * the adapter is constructed.
     */
    boolean is;
    /**
     * Holds Agreement only until getIntentValue overwrites it with the saved state or the intent
     * extra.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.Agreement;
    private String Id;
    private DialogOperateSalesPlan dialogOperateSalesPlan;
    private DialogProcessTracking dialogProcessTracking;
    /**
     * Starts empty, so pressing btn3 before GetFlowTrack answers opens a dialog with no entries.
     */
    private ArrayList<FlowTrackInfo> flowTrackInfo = new ArrayList<>();


    public interface TextChangedIsSave {

        void TextChangedIsSave();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tag", 1);
        // Keeps the data type across recreation, so getIntentValue can restore it from the bundle.
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A saved bundle takes precedence over the launching intent.
        if (null != savedInstanceState) {
            mDataType = (SalesPlanDataType) savedInstanceState.getSerializable("dataType");
        } else {
            mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
        }
    }

    /**
     * Raw time string from the server, kept unformatted so setdate can send it back with each row.
     */
    String data;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_sales_plan_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // Must run before the title is built below, because that line reads mDataType.
        getIntentValue(savedInstanceState);
        Id = getIntent().getStringExtra("Id");
        user = UserUtil.getUser(getActivity());
        // Read before any request starts, because Isdisplayed needs it when the detail response
        // arrives.
        btnqx = user.getBtnqx();
        initViews();
        // Both requests run at the same time and each one shows and dismisses the loading dialog,
        // so the order in which they finish is not fixed.
        GetSpecInfo();
        GetFlowTrack();
        // The title is the type's display value followed by "详情".
        title.setText(mDataType.getValue() + "详情");
    }

    @Override
    protected void initViews() {
        super.initViews();
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        tv_year = findViewById(R.id.tv_year);
        tv_business_company = findViewById(R.id.tv_business_company);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        recyclerView = findViewById(R.id.recyclerView);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn1:
                // The branch is chosen by btn1's current label; only the text "保存" leads to a
                // save, and any other label opens the operate dialog.
                if (btn1.getText().toString().equals("保存")) {
                    // The label goes back to the permission's text only when the save succeeds.
                    AddSpecdetails();
                } else {
                    // The dialog is created on each press, so it carries the callback of the
                    // button that opened it.
                    dialogOperateSalesPlan = new DialogOperateSalesPlan(this, o -> EditSpecSubmit((JSONObject) o));
                    // This matches Isdisplayed: a "01" user sees "提交" and gets the Commit dialog,
                    // while every other permitted user sees "通过" and gets Pass.
                    if (user.getBtnqx().equals("01")) {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Commit, mDataType);
                    } else {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Pass, mDataType);
                    }
                }
                break;
            case R.id.btn2:
                // The reject dialog's result is routed to EditSpecReject, which adds the Id before
                // posting.
                dialogOperateSalesPlan = new DialogOperateSalesPlan(this, o -> EditSpecReject((JSONObject) o));
                dialogOperateSalesPlan.show(SalesPlanOperateType.Reject, mDataType);

                break;
            case R.id.btn3:

                // The dialog is built with the list flowTrackInfo holds at the first press. If
                // GetFlowTrack later assigns a new list, it drops that dialog so a new one is built.
                if (dialogProcessTracking == null) {
                    dialogProcessTracking = new DialogProcessTracking(this, flowTrackInfo);
                }
                dialogProcessTracking.show();

                break;
        }
    }

    /**
     * 获取方案或协议详情
     */
    private void GetSpecInfo() {
        //显示加载框
        showLoading("");
        // The request body is just {"Id": Id}; a JSONException is only logged, and the request is
        // sent anyway.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //请求
        OkHttpUtils.postString()
                .url(APIConstant.GetSpecInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();

                        //解析数据
                        RequestInformation NewEntity = GsonHelper.getGson().fromJson(items, RequestInformation.class);
                        // A null parse skips everything below, including creating the adapter, so
                        // the list stays empty.
                        if (null != NewEntity) {
                            //协议详情
                            SpecinfoBean agreement = NewEntity.getSpecinfo();
                            List<RequestInformation.CigModeBean> agreementChangeDetails = NewEntity.getCigMode();
                            // Flattens the modes into one list of total rows and cigarette rows,
                            // which becomes the adapter's data.
                            ArrayList<RequestInformation.CigModeBean.CigaretteBean> ExamplesArrayList = conversion(agreementChangeDetails);
                            if (null != agreement) {
                                tv_year.setText(agreement.getYear());
                                tv_business_company.setText(agreement.getCompany());
                                tv_name.setText(agreement.getName());
                                lcbm = agreement.getZ_step();
                                // Runs before the adapter is created below, so the adapter
                                // receives the editability for this step. If the agreement is
                                // null, is keeps its previous value.
                                Isdisplayed();
                                // The screen shows the reformatted date, while data keeps the
                                // server's original string for saving.
                                tv_date.setText(TimeFormatConversion(agreement.getTime()));
                                data = agreement.getTime();
                            }

                            //列表
                            adapter = new AdapterAgreementChangeDetails(getActivity(), recyclerView, is, ExamplesArrayList, () -> issave());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * 获取流程跟踪
     */
    private void GetFlowTrack() {
        //显示加载框
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //请求
        OkHttpUtils.postString()
                .url(APIConstant.GetFlowTrack)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();

                        // Replaces the list rather than filling the old one; this is why the
                        // dialog is cleared right after.
                        flowTrackInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<FlowTrackInfo>>() {
                        }.getType());
                        dialogProcessTracking = null;
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * 协议驳回
     */
    final void EditSpecReject(JSONObject jsonObject) {
        //请求后台
        try {
            // Adds the record's Id to the JSON from the dialog, overwriting any "Id" key it
            // already had.
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        OkHttpUtils.postString()
                .url(APIConstant.EditSpecReject)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()

                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {


                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {

                        // On success the loading dialog is not dismissed here, because the
                        // activity is closed right after.
                        ToastUtil.showToast("已驳回");
                        finishDelayed(100);

                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();
                        // A failure keeps the activity open with a tips dialog, unlike load
                        // failures, which use showExitDialog.
                        showTipsDialog(msg);
                    }
                }));
    }


    /**
     * 协议提交
     */
    public void EditSpecSubmit(JSONObject jsonObject) {
        try {
            jsonObject.put("Id", Id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.EditSpecSubmit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {


                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        ToastUtil.showToast(getString(R.string.commit_success));
                        finishDelayed(100);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));

    }

    //数据格式化
    private ArrayList<Specdetails> setdate() {
        // Reads rows from the adapter, so it must only run after GetSpecInfo has created it.
        ArrayList<Specdetails> k = new ArrayList<>();
        Specdetails s;
        // The loop starts at 1 to leave out index 0, which conversion fills with the first "合计"
        // row whenever any mode exists; later "合计" rows, which have an empty code, are skipped.
        // Every row that is sent carries the raw server time kept in data, not the formatted date
        // shown on screen.
        for (int i = 1; i < adapter.getList().size(); i++) {
            // An empty code marks a "合计" row that conversion inserted, not a cigarette.
            if ("".equals(adapter.getList().get(i).getCigcode())) {
                continue;
            }
            s = new Specdetails();
            s.setTime(data);
            s.setCount(adapter.getList().get(i).getCount());
            s.setCigcode(adapter.getList().get(i).getCigcode());
            k.add(s);
        }
        return k;
    }


    private void AddSpecdetails() {
        ArrayList<Specdetails> list = setdate();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            // Gson's output is parsed back into a JSONArray so the rows nest as an array and not
            // as a quoted string.
            JSONArray jsonArray = new JSONArray(GsonHelper.getGson().toJson(list));
            jsonObject.put("Specdetails", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading("保存中");
        OkHttpUtils.postString()
                .url(APIConstant.AddSpecdetails)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {


                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.save_success));
                        // Restores the permission-based labels and visibility that issave
                        // replaced.
                        Isdisplayed();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        //关闭加载框
                        dismissDialog();
                        showTipsDialog(msg);

                    }
                }));

    }

    /**
     * Parses the start of the text as yyyy-MM-dd and formats it again with the same pattern.
     * SimpleDateFormat.parse ignores trailing text, so a time part after the date is dropped. Text
     * that cannot be parsed is logged, and "" is returned.
     */
    final String TimeFormatConversion(String time) {
        String dateStr = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            calendar.setTime(simpleDateFormat.parse(time));
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * Turns btn1 into the save button and hides reject, so an edited list can only be saved, not
     * passed or rejected, until Isdisplayed runs again.
     */
    final void issave() {
        btn1.setText(R.string.save);
        btn1.setVisibility(View.VISIBLE);
        btn2.setText("驳回");
        btn2.setVisibility(View.GONE);
    }


    /**
     * 条数据格式化
     */
    public ArrayList<RequestInformation.CigModeBean.CigaretteBean> conversion(List<RequestInformation.CigModeBean> cigModes) {
        ArrayList<RequestInformation.CigModeBean.CigaretteBean> s = new ArrayList<>();
        // An empty list returns an empty result; a mode with no cigarettes still adds its total
        // row.
        if (cigModes.size() > 0) {
            for (int i = 0; i < cigModes.size(); i++) {
                String mode = cigModes.get(i).getMode();
                List<RequestInformation.CigModeBean.CigaretteBean> Cigarette = cigModes.get(i).getCigarette();
                double sum = cigModes.get(i).getSum();
                s.add(new RequestInformation.CigModeBean.CigaretteBean("合计", sum, ""));
                if (Cigarette.size() > 0) {
                    for (int k = 0; k < Cigarette.size(); k++) {
                        String CigName = Cigarette.get(k).getCigName();
                        double count = Cigarette.get(k).getCount();
                        s.add(new RequestInformation.CigModeBean.CigaretteBean(CigName, count, Cigarette.get(k).getCigcode()));
                    }
                }

            }
        }
        return s;
    }

    final void Isdisplayed() {
        // The user may act only when their permission code equals the record's current step code.
        if (btnqx.equals(lcbm)) {
            is = true;
            if (btnqx.equals("01")) {
                btn1.setText("提交");
                btn1.setVisibility(View.VISIBLE);
                btn2.setText("驳回");
                // A "01" user at their step can only submit; the reject button is not shown.
                btn2.setVisibility(View.GONE);

            } else {
                btn1.setText("通过");
                btn1.setVisibility(View.VISIBLE);
                btn2.setText("驳回");
                btn2.setVisibility(View.VISIBLE);

            }
        } else {
            is = false;
            // INVISIBLE, not GONE, so the hidden buttons still take their place in the layout.
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
        }
        //流程跟踪
        btn3.setText("流程跟踪");
        btn3.setVisibility(View.VISIBLE);
    }

}
