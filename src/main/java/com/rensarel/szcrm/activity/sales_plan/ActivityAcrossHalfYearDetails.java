/*
 * Shows one cross-half-year sales plan record, chosen by the id from the intent or from saved
 * state, and lets the user act on it. onReady fires two POSTs at once. One fetches the flow-track
 * list. The other fetches the record, prunes entries with no stock, sorts the spec list and binds
 * it to a horizontal RecyclerView adapter. setDisplayed compares the user's btnqx code with the
 * record's two-character step code (lcbm) to decide which buttons appear and what they do. Saving
 * posts the adapter's edited quantities and then reloads the record. Submit, pass and reject each
 * open a dialog, post its result with the Id added, and close the screen on success.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.adapter.sales_plan.AdapterAcrossHalfYearDetails;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.CigNumBase;
import com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYearAcrossInfo;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAcrossHalfYearDetails extends BaseActivity {
    /**
     * Used for the title text and passed to every operate dialog, so it decides which kind of
     * sales plan the dialogs act on.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.AcrossHalfYearAgreement;//销售规划数据类型
    private String id;//销售规划申报id
    private User user;
    RecyclerView recyclerView;
    AdapterAcrossHalfYearDetails adapter;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    /**
     * edt_num is a TextView here and only shows the record's spec number.
     */
    TextView tv_year, tv_business_company, tv_adjusting_instruction, tv_name, tv_date, edt_num;

    private DialogProcessTracking dialogProcessTracking;//流程追踪对话框
    private DialogOperateSalesPlan dialogOperateSalesPlan;//操作对话框（同意、驳回、提交）
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeping the id lets a recreated activity reload the same record. getIntentValue reads it
        // back under the same "id" key.
        outState.putString("id", this.id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Saved state wins over the intent, so after recreation the id comes from the bundle
        // rather than the launching intent.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        } else {
            id=getIntent().getStringExtra("id");
        }
    }


    /**
     * Read once from the logged-in user in onReady. setDisplayed compares it with lcbm, and the
     * value "01" selects the submit and auto-fill pair of buttons.
     */
    private String btnqx;//操作权限
    /**
     * Step code from the server, padded to two characters so it can be compared with btnqx.
     */
    String lcbm;
    /**
     * Starts empty, so tapping btn3 before the flow-track response arrives shows the "no process"
     * toast. A successful response replaces the list as a whole.
     */
    private ArrayList<FlowTrackInfo> flowTrackInfo = new ArrayList<>();
    /**
     * Set by setDisplayed and handed to the adapter only when the adapter is first built.
     */
    boolean is ;
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_across_half_year_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // The id must be resolved here, before the two requests below, because both send it as
        // "Id".
        getIntentValue(savedInstanceState);
        // The user from UserUtil must be non-null, because its btnqx is used here and again in
        // every button branch of onClick.
        user = UserUtil.getUser(getActivity());
        btnqx = user.getBtnqx();
        initViews();
        // The two requests run at the same time and may finish in either order. Only the record
        // request shows a loading dialog.
        getFlowTrack();
        getReplenishmentInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.recyclerView);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        tv_year = findViewById(R.id.tv_year);
        tv_business_company = findViewById(R.id.tv_business_company);
        tv_adjusting_instruction = findViewById(R.id.tv_adjusting_instruction);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        edt_num = findViewById(R.id.edt_num);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        title.setText(String.valueOf(mDataType.getValue() + "详情"));
        // Horizontal layout, so the adapter's columns scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }


    //获取流程追踪
    private void getFlowTrack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetFlowTrack)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Replaces the whole list with the parsed response. The array type token
                        // keeps each element as a FlowTrackInfo instead of a generic map.
                        flowTrackInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<FlowTrackInfo>>() {
                        }.getType());
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A failed flow-track load shows the exit dialog, the same as a failed
                        // record load.
                        showExitDialog(msg);
                    }
                }));
    }



    /**
     * 获取跨半年补货数据
     */
    private void getReplenishmentInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        OkHttpUtils.postString()
                .url(APIConstant.GetHalfYearAcrossInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // If the parse yields null, nothing on screen changes and the loading
                        // dialog is already dismissed.
                        HalfYearAcrossInfo info = GsonHelper.getGson().fromJson(items, HalfYearAcrossInfo.class);
                        if (info != null) {
                            tv_year.setText(info.getHelfYearName());
                            tv_business_company.setText(info.getCompany());
                            tv_adjusting_instruction.setText(info.getDirection());
                            tv_name.setText(info.getSubmitMan());
                            // A single-digit step not starting with "0" gets a leading zero, so
                            // "1" becomes "01". "12" and "0" are left as they are.
                            lcbm = info.getStep();
                            if(!lcbm.startsWith("0") && (lcbm.length() == 1)){
                                lcbm ="0"+lcbm;
                            }
                            // 是否显示按钮
                            setDisplayed();
                            // Keeps the first ten characters, the date part of a timestamp in the
                            // form yyyy-MM-dd HH:mm:ss. A shorter string would throw.
                            tv_date.setText(info.getSubmitTime().substring(0, 10));
                            edt_num.setText(info.getSpecNo());
                            // Pruning happens before sorting, so the sort and the adapter see only
                            // entries that remain in both lists.
                            dealList(info);//处理数据
                            // Sorts by CigSpec's natural ordering, so the spec list must hold
                            // Comparable elements.
                            Collections.sort(info.getSpec());
                            // The adapter is built only on the first load. Later reloads, after a
                            // save or onActivityResult, go through setData, so a changed value of
                            // the flag does not reach it.
                            if (adapter == null) {
                                adapter = new AdapterAcrossHalfYearDetails(getActivity(), recyclerView, is, info,new AdapterAcrossHalfYearDetails.Callbacks() {
                                    @Override
                                    public void textChangedIsSave() {
                                        setSave();
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setData(info);
                            }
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
     *   处理  删除规格可获得 现有库存数=0的品牌规格
     */
    final void dealList(HalfYearAcrossInfo data) {
        // At step "01" the surplus list is the source. Any entry with a count of zero or less is
        // dropped, and so is the spec with the same cig. At other steps the spec list is the
        // source, filtered by amount, and the matching surplus entry is dropped. For example, a
        // surplus entry with cig A and count 0 at step "01" removes A from both lists.
        if (lcbm.equals("01")) {// 品牌要删除
            Iterator<CigNumBase> iNumBase = data.getSurplusCigNum().iterator();
            while (iNumBase.hasNext()) {
                CigNumBase cigNumBase = iNumBase.next();
                if (cigNumBase.getNum() <= 0) {
                    Log.e("remove-CigNumBase", cigNumBase.getCig());
                    removeCig(data.getSpec(), cigNumBase.getCig());
                    // Removing through the iterator keeps the loop valid. removeCig only changes
                    // the other list, so this iteration is not disturbed.
                    iNumBase.remove();
                }
            }
        } else {  //规格要删除
            Iterator<CigSpec> iSpec = data.getSpec().iterator();
            while (iSpec.hasNext()) {
                CigSpec spec = iSpec.next();
                if (spec.getAmount() <= 0) {
                    Log.e("remove-CigSpec", spec.getCig() + "-" + spec.getCigName());
                    removeCig(data.getSurplusCigNum(), spec.getCig());
                    iSpec.remove();
                }
            }
        }
    }

    /**
     * 删除 与cig 符合的CigSpec 或者CigNumBase成员
     * @param list
     * @param cig
     */
    private void removeCig(List list, String cig) {
        // Takes a raw List so it works on either element type. Only the first element whose cig
        // matches is removed. The break is needed because removing inside a for-each loop would
        // throw on the next step.
        for (Object o :
        list) {
            if (o instanceof CigSpec) {
                if (((CigSpec) o).getCig().equals(cig)) {
                    Log.e("remove-CigSpec", ((CigSpec) o).getCig() + "-" + ((CigSpec) o).getCigName());
                    list.remove(o);
                    break;
                }
            } else if (o instanceof CigNumBase) {
                if (((CigNumBase) o).getCig().equals(cig)) {
                    Log.e("remove-CigNumBase", ((CigNumBase) o).getCig());
                    list.remove(o);
                    break;
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn1:
                // btn1's role depends on its current text. The save label means a save. Any other
                // label means submit or pass, depending on btnqx.
                if (btn1.getText().toString().equals(getString(R.string.save))) {//保存
                    AddSpecdetails();

                } else {
                    // Built on first use and reused by both btn1 and btn2.
                    if (dialogOperateSalesPlan == null) {
                        dialogOperateSalesPlan = new DialogOperateSalesPlan(ActivityAcrossHalfYearDetails.this);
                    }
                    // The dialog returns a JSONObject. EditSpecSubmit adds the Id and posts it to
                    // the same submit endpoint for both commit and pass.
                    if (user.getBtnqx().equals("01")) {//提交
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Commit, mDataType, new InterfaceDialogByValue() {
                            @Override
                            public void AgreementValue(Object o) {
                                EditSpecSubmit((JSONObject) o);
                            }
                        });
                    } else {//同意
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Pass, mDataType, new InterfaceDialogByValue() {
                            @Override
                            public void AgreementValue(Object o) {
                                EditSpecSubmit((JSONObject) o);
                            }
                        });
                    }
                }

                break;
            case R.id.btn2:
                // For "01" users, btn2 fills every value through the adapter. setSave runs first
                // and turns btn1 into a save button, so the filled values must be saved before a
                // submit. The adapter must already exist, which means the record has to have
                // loaded.
                if (user.getBtnqx().equals("01")) {//自动填入
                   setSave();
                   adapter.fillAllData();
                } else {//驳回
                    if (dialogOperateSalesPlan == null) {
                        dialogOperateSalesPlan = new DialogOperateSalesPlan(ActivityAcrossHalfYearDetails.this);
                    }

                    dialogOperateSalesPlan.show(SalesPlanOperateType.Reject, mDataType, new InterfaceDialogByValue() {
                        @Override
                        public void AgreementValue(Object o) {
                            EditSpecReject((JSONObject) o);
                        }
                    });
                }

                break;
            case R.id.btn3:
                // Uses the list held at tap time, so a tap that comes before the flow-track
                // response arrives finds it empty.
                if (isEmpty(flowTrackInfo)) {
                    ToastUtil.showToast("暂无流程");
                } else {
                    // Built once with the list present on the first successful tap and then
                    // reused.
                    if (dialogProcessTracking == null) {
                        dialogProcessTracking = new DialogProcessTracking(ActivityAcrossHalfYearDetails.this, flowTrackInfo);
                    }
                    dialogProcessTracking.show();
                }
                break;
        }
    }

    /**
     * 设置有保存时的可见性
     */
    final void setSave(){
        btn1.setText(R.string.save);
        btn1.setVisibility(View.VISIBLE);
    }
    /**
     * 是否显示按钮
     */
    final void setDisplayed() {
         is = false;

        // Action buttons appear only when the user's permission code equals the padded step code.
        // When they differ, only the process-trace button shows.
        if (btnqx.equals(lcbm)) {// 表示显示 同意/驳回
            if (btnqx.equals("01")) {// 显示 提交/填入
                is = true;
                    btn1.setText(getString(R.string.submit));
                    btn1.setVisibility(View.VISIBLE);
                btn2.setText("自动填入");
                btn2.setVisibility(View.VISIBLE);
            } else {// 显示 同意/驳回
                    btn1.setText(getString(R.string.pass));
                    btn1.setVisibility(View.VISIBLE);
                btn2.setText(getString(R.string.rejected));
                btn2.setVisibility(View.VISIBLE);
                }
        } else {// 隐藏按钮
            // INVISIBLE rather than GONE keeps the buttons' space in the layout.
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
        }

        btn3.setText(getString(R.string.process_trace));
        btn3.setVisibility(View.VISIBLE);
    }




    /**
     * 保存
     */
    private void AddSpecdetails() {
        // If the adapter returns nothing, the request is still sent with an empty Specdetails
        // array.
        List<CigNumBase> cigNumBaseList = adapter.getSaveData();
        ArrayList<Specdetails> specdetails = new ArrayList<>();
        if (!isEmpty(cigNumBaseList)) {
            // Every detail carries the record's submit time along with its cig and count.
            String time = adapter.getData().getSubmitTime();
            for (CigNumBase cigNumBase : cigNumBaseList
            ) {
                specdetails.add(new Specdetails(time, cigNumBase.getCig(), cigNumBase.getNum()));
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            // The Gson output is parsed back into a JSONArray so that Specdetails nests as an
            // array rather than as a quoted string.
            jsonObject.put("Specdetails", new JSONArray(GsonHelper.getGson().toJson(specdetails)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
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
                        // Resets btn1 to submit at once. The reload that follows runs setDisplayed
                        // again, which sets the buttons from the fresh step.
                        btn1.setText(getString(R.string.submit));
                        getReplenishmentInfo();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure btn1 keeps its save label, so the user can try the save
                        // again.
                        showTipsDialog(msg);
                    }
                }));
    }



    /**
     * 提交审核
     *
     * @param jsonObject
     */
    public void EditSpecSubmit(JSONObject jsonObject) {
        try {
            // Adds the record Id to the dialog's object, overwriting any "Id" key it already held.
            jsonObject.put("Id", id);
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
                        dismissDialog();
                        ToastUtil.showToast(msg);
                        // A successful submit or pass closes the screen after a 100 ms delay, once
                        // the server's message has been shown as a toast.
                        finishDelayed(100L);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));
    }

    /**
     * 审核驳回
     * @param jsonObject
     */
    final void EditSpecReject(JSONObject jsonObject) {
        try {
            // Same pattern as EditSpecSubmit, but posts to the reject endpoint.
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.EditSpecReject)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                        // A successful reject closes the screen after 100 ms, the same way as a
                        // submit.
                        finishDelayed(100L);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the record. Other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getReplenishmentInfo();
        }
    }
}
