/*
 * Shows one half-year agreement, identified by a half-year and a company, and lets the current
 * user save edited quantities and then submit, pass or reject it. onReady reads the two keys,
 * wires the views and fires two JSON POST requests: one for the detail and one for the flow-track
 * history. The detail callback sets the shared state (lcbm, agrNum, canModifyAgrNum, is) through
 * Isdisplayed and builds the adapter, so saving and auditing only work once it has returned.
 * Editing a quantity turns btn1 into a save button, and a successful save turns it back into
 * submit. Submit, pass and reject go through DialogOperateSalesPlan, whose result reaches
 * AuditHalfYearSpec.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterHalfYearAgreementDetails;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.CigNum;
import com.rensarel.szcrm.bean.sales_plan.CigNumBase;
import com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYearSpecAuditKey;
import com.rensarel.szcrm.bean.sales_plan.HalfYearSpecDetail;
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
import java.util.Iterator;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHalfYearAgreementDetails extends BaseActivity {
    /**
     * The default is replaced in getIntentValue by the intent extra or the saved state, and the
     * title is built from its value.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.HalfYearAgreementApproval;
    private String halfYear;
    private String company;

    private Button btn1;
    private DialogOperateSalesPlan dialogOperateSalesPlan;
    private Button btn2;
    private Button btn3;
    private DialogProcessTracking dialogProcessTracking;
    /**
     * Starts as an empty list so that tapping btn3 before GetFlowTrack returns shows the "no
     * process" toast instead of an empty dialog.
     */
    private ArrayList<FlowTrackInfo> flowTrackInfo = new ArrayList<>();
    TextView tv_year;
    TextView tv_business_company;
    TextView tv_name;
    TextView tv_date;
    RecyclerView recyclerView;
    AdapterHalfYearAgreementDetails adapter;
    EditText edt_num;

    private User user;
    /**
     * Set by Isdisplayed and passed to the adapter; it is true only when the user's btnqx equals
     * the step and is "01".
     */
    boolean is;
    /**
     * btnqx is the user's value read once in onReady, lcbm is the record's current step, and
     * agrNum is the agreement number from the server, used to detect whether edt_num was changed.
     */
    String btnqx, lcbm, agrNum;
    /**
     * True only when the user's btnqx matches the step and the step is not "0". It gates both
     * enabling edt_num and sending a new agreement number.
     */
    private boolean canModifyAgrNum;
    private String  Id;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys are the ones getIntentValue reads back, so a recreated activity fetches
        // the same record again. The step, number and list are not saved and are reloaded from the
        // server.
        outState.putSerializable("dataType", mDataType);
        outState.putString("halfYear", halfYear);
        outState.putString("company", company);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the saved values take
        // priority over the original intent extras.
        if (savedInstanceState != null) {
            mDataType = (SalesPlanDataType) savedInstanceState.getSerializable("dataType");
            halfYear = savedInstanceState.getString("halfYear");
            company = savedInstanceState.getString("company");
        } else {
            mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
            halfYear = getIntent().getStringExtra("halfYear");
            company = getIntent().getStringExtra("company");
        }
    }


    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_half_year_agreement_details);
        //设置状态栏
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // This must run before the requests below, because both request bodies are built from
        // halfYear and company.
        getIntentValue(savedInstanceState);
        user = UserUtil.getUser(getActivity());
        btnqx = user.getBtnqx();
        // Views must be bound before the requests, since the success callbacks write straight into
        // these fields.
        initViews();
        GetHalfYearSpecDetail();
        GetFlowTrack();
        title.setText(mDataType.getValue() + "详情");

    }

    @Override
    protected void initViews() {
        super.initViews();
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        edt_num = (EditText) findViewById(R.id.edt_num);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .HORIZONTAL, false));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn1:
                // In save mode the tap saves instead of opening the dialog. issave sets the label
                // from R.string.save, so this branch is reached only if that resource text equals
                // this literal.
                if (btn1.getText().toString().equals("保存")) {
                    UpdateHalfYearSpec();
                } else {
                    // A single dialog is created lazily and shared with btn2. Its callback sends
                    // the operation JSON built by the dialog to AuditHalfYearSpec.
                    if (null == dialogOperateSalesPlan) {
                        dialogOperateSalesPlan = new DialogOperateSalesPlan(this,
                                new InterfaceDialogByValue() {
                                    @Override
                                    public void AgreementValue(Object o) {
                                        AuditHalfYearSpec((JSONObject) o);
                                    }
                                });
                    }
                    // A user whose btnqx is "01" commits, and anyone else passes. Isdisplayed
                    // shows btn1 only when btnqx equals the record's step.
                    if (user.getBtnqx().equals("01")) {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Commit,
                                mDataType);
                    } else {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Pass,
                                mDataType);
                    }
                }
                break;
            case R.id.btn2:
                if (null == dialogOperateSalesPlan) {
                    dialogOperateSalesPlan = new DialogOperateSalesPlan(this,
                            new InterfaceDialogByValue() {
                                @Override
                                public void AgreementValue(Object o) {
                                    AuditHalfYearSpec((JSONObject) o);
                                }
                            });
                }
                dialogOperateSalesPlan.show(SalesPlanOperateType.Reject, mDataType);
                break;
            case R.id.btn3:

                // flowTrackInfo stays empty until GetFlowTrack succeeds, so an early tap lands
                // here.
                if (isEmpty(flowTrackInfo)) {
                    ToastUtil.showToast("暂无流程");
                } else {
                    // The dialog keeps the list it was built with. This works because GetFlowTrack
                    // replaces the list only once, when the screen loads.
                    if (null == dialogProcessTracking) {
                        dialogProcessTracking = new DialogProcessTracking(this,
                                flowTrackInfo);
                    }
                    dialogProcessTracking.show();
                }
                break;
        }
    }

    /**
     * Fetches the agreement and fills the header, the agreement number, the buttons and the
     * horizontal quantity list.
     */
    private void GetHalfYearSpecDetail() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HalfYear", halfYear);
            jsonObject.put("Company", company);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetHalfYearSpecDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        HalfYearSpecDetail halfYearSpecDetail = GsonHelper.getGson().fromJson(items,
                                HalfYearSpecDetail.class);
                        if (null != halfYearSpecDetail) {
                            // Sums every quantity and puts a total row at index 0. For example,
                            // nums 3, 0 and 2 give the list [total 5, 3, 0, 2].
                            double all = 0;
                            for (CigNum cigNum : halfYearSpecDetail.getCigNum()) {
                                all += cigNum.getNum();
                            }
                            ArrayList<CigNum> list = halfYearSpecDetail.getCigNum();
                            list.add(0, new CigNum("合计", "合计", all));
                            // For users whose btnqx is not "01", rows with a number of zero or
                            // less are dropped, so the example becomes [total 5, 3, 2]. The total
                            // row is also dropped if the sum is zero or less.
                            if (!btnqx.equals("01")) {
                                for (Iterator<CigNum> iterator = list.iterator(); iterator.hasNext(); ) {
                                    CigNum cigNum = iterator.next();
                                    if (cigNum.getNum() <= 0) {
                                        iterator.remove();
                                    }
                                }
                            }
                            tv_year.setText(halfYearSpecDetail.getHelfYearName());
                            tv_business_company.setText(halfYearSpecDetail.getCompanyName());
                            tv_name.setText(halfYearSpecDetail.getSubmittedBy());
                            lcbm = halfYearSpecDetail.getStep();
                            agrNum = halfYearSpecDetail.getSpecNo();
                            edt_num.setText(agrNum);
                            // Isdisplayed must run after lcbm and agrNum are set and before the
                            // adapter is built, because it computes the is flag that the adapter
                            // receives.
                            Isdisplayed();
                            tv_date.setText(TimeFormatConversion(halfYearSpecDetail.getSubmissionTime()));
                            // The adapter is rebuilt on every load. Its callback switches btn1
                            // into save mode when a quantity changes.
                            adapter = new AdapterHalfYearAgreementDetails(getActivity(),
                                    recyclerView, is, list, new TextChangedIsSave() {
                                @Override
                                public void TextChangedIsSave() {
                                    issave();
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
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
     * Loads the approval history shown by btn3. Its result is only stored here and is not shown
     * until btn3 is tapped.
     */
    private void GetFlowTrack() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HalfYear", halfYear);
            jsonObject.put("Company", company);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetHalfYearSpecFlowTrack)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // The parsed result replaces the initial empty list.
                        flowTrackInfo = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<FlowTrackInfo>>() {
                                }.getType());
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * Completes the operation chosen in the dialog by adding a Keys array that holds one key for
     * this half-year and company, then posting it.
     */
    final void AuditHalfYearSpec(JSONObject jsonObject) {
        showLoading("");
        try {
            HalfYearSpecAuditKey keys = new HalfYearSpecAuditKey(halfYear, company);
            // A new agreement number is sent only when editing is allowed and the trimmed text
            // differs from agrNum. Otherwise the server gets only the half-year and company.
            if (canModifyAgrNum && !edt_num.getText().toString().trim().equals(agrNum)) {
                keys.setEditSpecNo(true);
                keys.setSpecNo(edt_num.getText().toString().trim());
            }
            ArrayList<HalfYearSpecAuditKey> list = new ArrayList<>();
            list.add(keys);
            jsonObject.put("Keys", new JSONArray(GsonHelper.getGson().toJson(list)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.AuditHalfYearSpec)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                        // After a successful audit the screen closes, so the caller sees the
                        // updated state.
                        finishDelayed(100);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * Saves the quantities changed in the adapter. It is reachable only after the detail load,
     * because save mode is entered through the adapter's callback, and that is what guarantees
     * adapter is non-null.
     */
    private void UpdateHalfYearSpec() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HalfYear", halfYear);
            jsonObject.put("Company", company);
            ArrayList<CigNumBase> list1 = new ArrayList<>();
            ArrayList<CigNum> list = adapter.getModifiedList();
            // Each modified row is reduced to its cig and num before serialisation, so
            // display-only fields are not sent.
            for (CigNum cigNum : list) {
                CigNumBase cigNumBase = new CigNumBase(cigNum.getCig(), cigNum.getNum());
                list1.add(cigNumBase);
            }
            jsonObject.put("CigNum", new JSONArray(GsonHelper.getGson().toJson(list1)));
            // Uses the same rule as AuditHalfYearSpec: the number is sent, with IsEditSpecNo true,
            // only if it is editable and was changed.
            if (canModifyAgrNum && !edt_num.getText().toString().trim().equals(agrNum)) {
                jsonObject.put("IsEditSpecNo", true);
                jsonObject.put("SpecNo", edt_num.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.UpdateHalfYearSpec)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast("保存成功");
                // Putting the label back to submit makes the next btn1 tap open the commit dialog
                // instead of saving again.
                btn1.setText("提交");
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                showExitDialog(msg);

            }
        }));

    }

    /**
     * Keeps only the date part of the server time. Parsing reads a leading yyyy-MM-dd and ignores
     * any trailing time text, and a string that does not parse gives an empty result.
     */
    final String TimeFormatConversion(String time) {
        String getTime = "";

        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            getTime = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getTime;
    }

    /**
     * Passed to the adapter; when the adapter fires it, issave switches btn1 into save mode.
     */
    public interface TextChangedIsSave {
        public void TextChangedIsSave();
    }

    /**
     * Shows btn1 as save and hides btn2, so the user cannot reject while there are unsaved edits.
     */
    final void issave() {
        btn1.setText(R.string.save);
        btn1.setVisibility(View.VISIBLE);
        btn2.setText("驳回");
        btn2.setVisibility(View.GONE);
    }

    /**
     * Decides the buttons and edit rights from whether the user's btnqx equals the record's step
     * lcbm. A null lcbm never matches and falls into the else branch.
     */
    final void Isdisplayed() {
        is = false;
        // If they match and btnqx is "01", btn1 submits and rejecting is hidden. Any other
        // matching value gets pass and reject.
        if (btnqx.equals(lcbm)) {
            if (btnqx.equals("01")) {
                is = true;
                btn1.setText("提交");
                btn1.setVisibility(View.VISIBLE);
                btn2.setText("驳回");
                btn2.setVisibility(View.GONE);
            } else {
                btn1.setText("通过");
                btn1.setVisibility(View.VISIBLE);
                btn2.setText("驳回");
                btn2.setVisibility(View.VISIBLE);
            }
            // Even at a matching step, a step of "0" keeps the agreement number read-only.
            canModifyAgrNum = !lcbm.equals("0");
        } else {
            // INVISIBLE rather than GONE, so the buttons still take up their space and the layout
            // does not shift.
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
            canModifyAgrNum = false;
        }
        // The flow-tracking button is shown for every user and step, whether or not the user can
        // act on the record.
        btn3.setText("流程跟踪");
        btn3.setVisibility(View.VISIBLE);
        edt_num.setEnabled(canModifyAgrNum);
    }

}
