/*
 * Shows one replenishment record fetched by its id, lets the user edit its amounts and then save,
 * decompose, submit or pass, reject, or view its process trace. onReady reads the id and the
 * user's permission code, binds the views, and starts two independent posts: one for the
 * process-tracking list and one for the record itself. The record is pruned by dealList, sorted,
 * and handed to AdapterMonthlyEdit, while setDisplayed chooses buttons by comparing the user's
 * code with the record's step code. An edit in the adapter switches btn1 to save; saving or
 * returning OK from decompose reloads the record, and a successful submit or reject closes the
 * screen.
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
import com.rensarel.szcrm.adapter.sales_plan.AdapterMonthlyEdit;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.CigNumBase;
import com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.ReplenishmentDetails;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.myenum.SalesPlanOperateType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补货详情
 */

public class ActivityMonthlyReplenishmentEdit extends BaseActivity {
    TextView tv_year, tv_business_company, tv_name, tv_date;
    RecyclerView recyclerView;
    /**
     * Sent as "Id" in every post; it survives recreation through onSaveInstanceState and
     * getIntentValue.
     */
    private String id;//请求接口用
    /**
     * Fixed to Replenishment; it builds the title and is passed to the operate dialog and the
     * decompose screen.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.Replenishment;
    private User user;
    /**
     * Step code from the record's Z_step, padded to two characters so it can be compared with
     * btnqx and "01".
     */
    String lcbm;
    private Button btn1, btn2, btn3;
    /**
     * User's permission code; setDisplayed only shows action buttons when it equals lcbm.
     */
    private String btnqx;
    private DialogOperateSalesPlan dialogOperateSalesPlan;
    private DialogProcessTracking dialogProcessTracking;
    /**
     * Starts empty and is replaced when the tracking post succeeds, so btn3 shows "no process"
     * until then.
     */
    private ArrayList<FlowTrackInfo> flowTrackInfo = new ArrayList<>();
    private Button btn_add_data;
    /**
     * Copied from the loaded record and forwarded, with companyId, to the decompose screen.
     */
    String date;
    String companyId;
    /**
     * Set by setDisplayed (true only at step "01" for a "01" user) and read once, when the adapter
     * is first built.
     */
    boolean is;

    /**
     * Only the id is kept, because everything else is fetched again from the server.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("id", id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A saved bundle wins over the intent, so a recreated screen reloads the same record.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        } else {
//获取上一界面传递的id
            Intent intent = getIntent();
            id = intent.getStringExtra("id");

        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_monthly_replenishment_edit);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        // Must run before the posts below, since both send the id it sets.
        getIntentValue(savedInstanceState);
        user = UserUtil.getUser(getActivity());
        // Read once here; later permission checks in setDisplayed use this copy, while btn1's
        // click handler reads it from user again.
        btnqx = user.getBtnqx();
        initViews();
        getProcessTracking();//获取流程管理
        getReplenishmentInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.recyclerView);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn_add_data = findViewById(R.id.btn_add_date);
        tv_year = findViewById(R.id.tv_year);
        tv_business_company = findViewById(R.id.tv_business_company);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);

        // This activity is the shared click listener and onClick routes by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn_add_data.setOnClickListener(this);

        title.setText(mDataType.getValue() + "详情");

        // Horizontal list, so the record's columns scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    //获取流程管理
    private void getProcessTracking() {
        // Posts {"Id": id} and stores the returned list; a failure shows the exit dialog instead.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.GetProcessTracking)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        flowTrackInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<FlowTrackInfo>>() {
                        }.getType());
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        showExitDialog(msg);
                    }
                }));
    }

    AdapterMonthlyEdit adapter;

    /**
     * Loads the record, fills the header fields, prunes and sorts its rows, then creates the
     * adapter on the first load or refreshes it on reloads after save or decompose.
     */
    private void getReplenishmentInfo() {
        // Closed by dismissDialog in both callbacks.
        showLoading();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.GetReplenishmentInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ReplenishmentDetails replenishmentDetails = GsonHelper.getGson().fromJson(items, ReplenishmentDetails.class);
                        if (replenishmentDetails != null) {
                            date = replenishmentDetails.getDate();
                            tv_year.setText(replenishmentDetails.getDate());
                            companyId = replenishmentDetails.getCompanyId();
                            tv_business_company.setText(replenishmentDetails.getCompany());
                            tv_name.setText(replenishmentDetails.getName());
                            // One-digit steps are zero padded: "1" becomes "01", while "0" and any
                            // two-character code stay unchanged.
                            lcbm = replenishmentDetails.getZ_step();
                            if (!lcbm.startsWith("0") && lcbm.length() == 1) {
                                lcbm = "0" + lcbm;
                            }
                            // Must run before the adapter is built, because it sets the flag
                            // passed to the adapter's constructor.
                            setDisplayed();

                            // Only the first ten characters of the time string are shown.
                            tv_date.setText(replenishmentDetails.getTime().substring(0, 10));

                            // Pruning uses lcbm, so it must follow the padding above.
                            dealList(replenishmentDetails);
                            Collections.sort(replenishmentDetails.getSpec());
                            // Reloads reuse the existing adapter, so the flag and save callback
                            // given at construction stay the same.
                            if (adapter == null) {
                                adapter = new AdapterMonthlyEdit(getActivity(), recyclerView, is, replenishmentDetails, () -> {
                                    // Any edit reported by the adapter turns btn1 into a save
                                    // button, which later marks unsaved changes for the decompose
                                    // warning.
                                    setSave();
                                });
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setData(replenishmentDetails);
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
     * Drops cigarettes with nothing left and keeps the two lists in step. At step "01" it scans
     * SurplusCigNum and removes entries with num at or below 0; otherwise it scans Spec and
     * removes those with amount at or below 0. Each removal also takes the same cig out of the
     * other list, so a surplus list of A:0 and B:5 at step "01" leaves only B in both lists.
     */
    final void dealList(ReplenishmentDetails replenishmentDetails) {
        if (lcbm.equals("01")) {
            // The iterator's own remove is used so the scanned list can shrink during the loop.
            Iterator<CigNumBase> iNumBase = replenishmentDetails.getSurplusCigNum().iterator();
            while (iNumBase.hasNext()) {
                CigNumBase cigNumBase = iNumBase.next();
                if (cigNumBase.getNum() <= 0) {
                    Log.e("remove-CigNumBase", cigNumBase.getCig());
                    removeCig(replenishmentDetails.getSpec(), cigNumBase.getCig());
                    iNumBase.remove();
                }
            }
        } else {
            Iterator<CigSpec> iSpec = replenishmentDetails.getSpec().iterator();
            while (iSpec.hasNext()) {
                CigSpec cigSpec = iSpec.next();
                if (cigSpec.getAmount() <= 0) {
                    Log.e("remove-CigSpec", cigSpec.getCig() + "-" + cigSpec.getCigName());
                    removeCig(replenishmentDetails.getSurplusCigNum(), cigSpec.getCig());
                    iSpec.remove();
                }
            }
        }

    }

    /**
     * Removes the first CigSpec or CigNumBase whose cig equals the given code. The loop stops at
     * once after removing, so the for-each iterator is never advanced over the changed list;
     * elements of other types and non-matching codes are skipped.
     */
    private void removeCig(List list, String cig) {
        for (Object o : list) {
            if (o instanceof CigSpec) {
                if (!((CigSpec) o).getCig().equals(cig)) {
                    continue;
                }
                Log.e("remove-CigSpec", ((CigSpec) o).getCig() + "-" + ((CigSpec) o).getCigName());
                list.remove(o);
            } else {
                if (!(o instanceof CigNumBase) || !((CigNumBase) o).getCig().equals(cig)) {
                    continue;
                }
                Log.e("remove-CigNumBase", ((CigNumBase) o).getCig());
                list.remove(o);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_add_date: {//分解还是保存
                // A save label on btn1 means edits are pending, and decompose replaces them, so
                // the user confirms first.
                if (btn1.getText().toString().equals(getString(R.string.save))) {
                    new AlertDialog(getActivity()).builder()
                            .setMsg("有修改未保存，分解成功将丢失修改数据，确认继续吗？")
                            .setPositiveButton("", v1 -> gotoDecompose())
                            .setNegativeButton("", null).show();
                } else {
                    // Without pending edits, decompose is refused while the record's total is zero
                    // or less.
                    if (adapter.getData().getTotalAmount() <= 0) {
                        ToastUtil.showToast("本次上报总量不能为0");
                    } else {
                        gotoDecompose();
                    }
                }
            }
            break;

            case R.id.btn1: {//保存还是通过还是提交
                // The same button either saves edits or opens the operate dialog, depending on its
                // current label.
                if (btn1.getText().toString().equals(getString(R.string.save))) {
                    updateMonthSubjoin();//保存上报数据
                } else {
                    if (dialogOperateSalesPlan == null) {
                        dialogOperateSalesPlan = new DialogOperateSalesPlan(this);
                    }
                    // A "01" user commits while any other user passes; both send the dialog's JSON
                    // through the same submit post.
                    if (user.getBtnqx().equals("01")) {//正副职操作区别
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Commit, mDataType, o -> {
                            postReplenishmentSubmit((JSONObject) o);
                        });
                    } else {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Pass, mDataType, o -> {
                            postReplenishmentSubmit((JSONObject) o);
                        });
                    }
                }
            }
            break;

            // The reject dialog's JSON goes through postReplenishmentReject, which adds the id.
            case R.id.btn2: {//退回
                if (dialogOperateSalesPlan == null) {
                    dialogOperateSalesPlan = new DialogOperateSalesPlan(this);
                }
                dialogOperateSalesPlan.show(SalesPlanOperateType.Reject, mDataType, o -> {
                    postReplenishmentReject((JSONObject) o);
                });
            }
            break;

            case R.id.btn3: {//流程管理
                // Opens the trace dialog only when the tracking list holds entries; the dialog is
                // created on the first click and reused after that.
                if (isEmpty(flowTrackInfo)) {
                    ToastUtil.showToast("暂无流程");
                } else {
                    if (dialogProcessTracking == null) {
                        dialogProcessTracking = new DialogProcessTracking(this, flowTrackInfo);
                    }
                    dialogProcessTracking.show();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Request code 1 matches the check in onActivityResult, which reloads the record when the
     * decompose screen returns OK.
     */
    private void gotoDecompose() {
        startActivityForResult(new Intent(getActivity(), ActivityMonthlyReplenishmentDecompose.class).putExtra("dataType", mDataType).putExtra("date", date).putExtra("companyId", companyId).putExtra("zStep",
                lcbm), 1);
    }

    /**
     * Shows btn1 as save and hides reject, so while edits are pending the user can only save or
     * decompose.
     */
    final void setSave() {
        btn1.setText(R.string.save);
        btn1.setVisibility(View.VISIBLE);
        btn2.setText(getString(R.string.rejected));
        btn2.setVisibility(View.GONE);
    }

    /**
     * Buttons appear only when the user's code equals the step code. A "01" user at step "01" gets
     * submit and decompose, with the editable flag set; another matching code gets pass and
     * reject; a mismatch hides both action buttons. The trace button is always shown.
     */
    final void setDisplayed() {
        is = false;
        if (btnqx.equals(lcbm)) {//正副职都有
            if (btnqx.equals("01")) {
                is = true;
                btn1.setText(getString(R.string.submit));
                btn1.setVisibility(View.VISIBLE);
                btn2.setText(getString(R.string.rejected));
                btn2.setVisibility(View.GONE);
                btn_add_data.setText(getString(R.string.contract_decompose));
                btn_add_data.setVisibility(View.VISIBLE);
            } else {//副职
                btn1.setText(getString(R.string.pass));
                btn1.setVisibility(View.VISIBLE);
                btn2.setText(getString(R.string.rejected));
                btn2.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout.
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
        }
        btn3.setText(getString(R.string.process_trace));
        btn3.setVisibility(View.VISIBLE);
    }

    //保存
    private void updateMonthSubjoin() {
        // Sends the id, the record's CarDate and the adapter's save list as a JSON array; a null
        // list sends nothing. On success btn1 shows submit again and the record is reloaded, which
        // recomputes the buttons through setDisplayed.
        List<CigNumBase> cigNumBaseList = adapter.getSaveData();
        if (cigNumBaseList != null) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", id);
                jsonObject.put("CarDate", adapter.getData().getCarDate());
                jsonObject.put("CigNum", new JSONArray(GsonHelper.getGson().toJson(cigNumBaseList)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoading();
            OkHttpUtils.postString()
                    .url(APIConstant.UpdateMonthSubjoin)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total, String msg, int error) {
                            dismissDialog();
                            ToastUtil.showToast(getString(R.string.save_success));
                            btn1.setText(getString(R.string.submit));
                            getReplenishmentInfo();
                        }

                        @Override
                        public void onFailure(String items, int total, String msg, int error) {
                            dismissDialog();
                            showTipsDialog(msg);
                        }
                    }));
        }

    }

    /**
     * Adds the id to the dialog's JSON and posts it; on success it shows the server message and
     * closes the screen after 100 ms, and on failure it shows a tips dialog and keeps the screen
     * open.
     */
    public void postReplenishmentSubmit(JSONObject jsonObject) {
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.PostReplenishmentSubmit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                        finishDelayed(100);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));
    }

    /**
     * Same flow as submit but posted to the reject endpoint.
     */
    final void postReplenishmentReject(JSONObject jsonObject) {
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.PostReplenishmentReject)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                        finishDelayed(100);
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
        // Only the decompose request with an OK result triggers a reload, so the shown amounts
        // match what that screen wrote.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getReplenishmentInfo();
        }
    }
}
