/*
 * Shows one promotional-material application read-only and lets a permitted auditor reject or
 * approve it, or lets the applicant confirm acceptance. onCreate reads the "Id" and "type" extras,
 * builds the views with the action buttons hidden, and calls GetMatrrielapplyTrack, which stores
 * the approval track in list_infos and only then calls GetMatrrieldetail. The detail response
 * fills the fields and the material list, and decides which buttons appear from the audit role's
 * limits and from whether the current user is the applicant. The buttons open dialogs whose
 * callbacks post to EditMatrrielapplyReject or AuditMaterialApply. After either post succeeds, the
 * screen sets RESULT_OK and finishes.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.advertising.MaterialAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.MatrrielInfo;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyTrackInfo;
import com.rensarel.szcrm.bean.advertising.Matrrieldetail;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the title view, the loading dialog (showLoading/dismissDialog),
 * getActivity() and the click listener that every clickable view here registers as "this".
 */
public class ActivityMaterialsForInfo extends BaseActivity {
    private Button mChosedData;

    private LinearLayout ll_sales_areas, ll_business_company, ll_district_and_county, ll_responsible_district, ll_category, ll_add_material;
    private TextView txt_sales_areas, txt_business_company, txt_district_and_county, txt_responsible_district, txt_category;
    private BcomInfo bcomInfo;
    private CityAreaInfo cityAreaInfo;
    private DistrictInfo districtInfo;
    private SalesAreaInfo salesAreaInfo;
    private DialogMaterialsProcessTracking dialogMaterialsProcessTracking;
    /**
     * Screen mode from the "type" extra: 1 and 2 choose a title, and the default -1 leaves the
     * base title unchanged.
     */
    private int type;
    private EditText edt_remarks;
    private ListView listView;
    /**
     * Material rows shown by the adapter; the adapter holds this same list, so rows appended to it
     * appear once the adapter is set.
     */
    private List<MatrrielInfo> list = new ArrayList<>();
    /**
     * Approval track entries, replaced as a whole when the track request succeeds; the reject,
     * approve and tracking dialogs read it.
     */
    private List<MatrrielapplyTrackInfo> list_infos = new ArrayList<>();
    private MaterialAdapter adapter;
    /**
     * Passed to MaterialAdapter and always false here, so the list is built in its non-editing
     * mode.
     */
    private boolean isModify;
    private LinearLayout ll_applicant, ll_applicantDate;
    private TextView txt_applicant, txt_applicantDate;
    private View view1, view2;
    /**
     * Audit limits of the logged-in user, read in onCreate and used after the detail loads to
     * decide whether reject/approve are offered.
     */
    private AuditRole auditRole;
    private User user;

    /**
     * Application id from the "Id" extra; it is the key of the reject, detail and track requests.
     */
    private String Id;
    /**
     * The layout's save and submit buttons, reused here as reject (button1) and approve (button2).
     */
    private Button button1, button2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_materials_for);
        user = UserUtil.getUser(getActivity());
        // Ids wraps the same id in a one-element array because AuditMaterialApply sends a list of
        // ids.
        Id = getIntent().getStringExtra("Id");
        Ids = new String[]{Id};
        type = getIntent().getIntExtra("type", -1);
        initViews();

        auditRole = UserUtil.getAuditRole(getActivity());

        // Starts the load chain: track first, then detail from the track's success callback, so
        // list_infos is filled before any action button can be shown.
        GetMatrrielapplyTrack();

    }

    protected void initViews() {
        super.initViews();
        mChosedData = (Button) findViewById(R.id.mChosedData);
        mChosedData.setOnClickListener(this);
        ll_sales_areas = (LinearLayout) findViewById(R.id.ll_sales_areas);
        ll_sales_areas.setOnClickListener(this);
        ll_business_company = (LinearLayout) findViewById(R.id.ll_business_company);
        ll_business_company.setOnClickListener(this);
        ll_district_and_county = (LinearLayout) findViewById(R.id.ll_district_and_county);
        ll_district_and_county.setOnClickListener(this);
        ll_responsible_district = (LinearLayout) findViewById(R.id.ll_responsible_district);
        ll_responsible_district.setOnClickListener(this);
        ll_category = (LinearLayout) findViewById(R.id.ll_category);
        ll_category.setOnClickListener(this);
        ll_add_material = (LinearLayout) findViewById(R.id.ll_add_material);
        // The add-material row is hidden because this screen never edits the material list.
        ll_add_material.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.myListview);
        button1 = (Button) findViewById(R.id.save);
        button2 = (Button) findViewById(R.id.submit);
        // Relabels save/submit as "驳回" (reject) and "通过" (approve); both stay hidden until the
        // detail response decides who may act.
        button1.setText("驳回");
        button2.setText("通过");
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        txt_sales_areas = (TextView) findViewById(R.id.txt_sales_areas);
        txt_business_company = (TextView) findViewById(R.id.txt_business_company);
        txt_district_and_county = (TextView) findViewById(R.id.txt_district_and_county);
        txt_responsible_district = (TextView) findViewById(R.id.txt_responsible_district);
        txt_category = (TextView) findViewById(R.id.txt_category);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        // Remarks are display-only; every later branch also keeps them disabled.
        edt_remarks.setEnabled(false);

        // Removes the compound drawables from the header fields so they are shown as plain text.
        txt_sales_areas.setCompoundDrawables(null, null, null, null);
        txt_business_company.setCompoundDrawables(null, null, null, null);
        txt_district_and_county.setCompoundDrawables(null, null, null, null);
        txt_responsible_district.setCompoundDrawables(null, null, null, null);
        txt_category.setCompoundDrawables(null, null, null, null);

        ll_applicant = (LinearLayout) findViewById(R.id.ll_applicant);
        ll_applicantDate = (LinearLayout) findViewById(R.id.ll_applicantDate);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        ll_applicant.setVisibility(View.VISIBLE);
        ll_applicantDate.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);

        txt_applicant = (TextView) findViewById(R.id.txt_applicant);
        txt_applicantDate = (TextView) findViewById(R.id.txt_applicantDate);

        // Any type other than 1 or 2 leaves the title as BaseActivity set it.
        switch (type) {
            case 1:
                title.setText("宣传物料申请");
                break;
            case 2:
                title.setText("宣传物料申请详情");
                break;
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reject button. It is visible only after the detail has loaded, so matrrieldetail is
            // set here. The dialog is built once with the next step current at that moment, while
            // SetData refreshes the track list on every show.
            case R.id.save:
                if (dialogRejectApplication == null) {
                    dialogRejectApplication = new DialogRejectApplication(getActivity(), matrrieldetail.getNextStep(), false, new DialogRejectApplication.toDo() {
                        @Override
                        public void sureToDo(int step, String content, boolean IsSms) {
                            // The dialog returns the chosen step, content and SMS flag, which
                            // EditMatrrielapplyReject turns into the request body.
                            EditMatrrielapplyReject(step, content, IsSms);
                        }
                    });
                }
                dialogRejectApplication.SetData(list_infos);
                dialogRejectApplication.show();
                break;
            case R.id.submit:
                // Approve button; the dialog is built once with 2 as its second argument, and its
                // track data is set only at creation.
                if (dialogConsentApplication == null) {
                    dialogConsentApplication = new DialogConsentApplication(getActivity(), 2, new DialogConsentApplication.toDo() {
                        @Override
                        public void choseData(String content, boolean IsSms) {
                            AuditMaterialApply(content);
                        }
                    });
                    dialogConsentApplication.SetData(list_infos);
                }
                // The label passed to show depends on the next step: "02" gives "分管领导", while "03"
                // and "04" give an empty label. Any other value opens no dialog, so the click does
                // nothing.
                if (matrrieldetail.getNextStep().equals("02")) {
                    dialogConsentApplication.show("分管领导");
                } else if (matrrieldetail.getNextStep().equals("03")) {
                    dialogConsentApplication.show("");
                } else if (matrrieldetail.getNextStep().equals("04")) {
                    dialogConsentApplication.show("");
                }
                break;
            case R.id.mChosedData:
                // Track dialog, created on first click with the list_infos object current at that
                // time; later clicks reuse it.
                if (dialogMaterialsProcessTracking == null) {
                    dialogMaterialsProcessTracking = new DialogMaterialsProcessTracking(getActivity(), list_infos);
                }
                dialogMaterialsProcessTracking.show();
                break;
        }
    }

    private DialogRejectApplication dialogRejectApplication;
    private DialogConsentApplication dialogConsentApplication;

    //驳回
    private void EditMatrrielapplyReject(int step, String content, boolean IsSms) {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            if (step == 0) {
                jsonObject.put("state", "01");
            }
            if (step == 1) {
                jsonObject.put("state", "02");
            }

            jsonObject.put("content", content);
            jsonObject.put("IsSms", IsSms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.EditMatrrielapplyReject)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast("操作成功");
                        // RESULT_OK tells the calling screen the application changed, so it can
                        // reload.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure the server message is shown and the screen stays open, so the
                        // user can retry.
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    /**
     * Set once in onCreate as a one-element array holding Id.
     */
    private String[] Ids;

    /**
     * Approves through a list-based endpoint with just this application. Gson serialises Ids to
     * JSON text, which is parsed into a JSONArray, so an Id of "abc" is sent as "Ids":["abc"]. The
     * IsSms flag from the dialog is not sent.
     */
    private void AuditMaterialApply(String content) {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Ids", new JSONArray(GsonHelper.getGson().toJson(Ids)));
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.AuditMaterialApply)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast("操作成功");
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


    /**
     * Loads the application detail and fills the form, the material list and the action buttons.
     * It is called only after the track request succeeds, and it dismisses the loading dialog that
     * GetMatrrielapplyTrack opened.
     */
    private void GetMatrrieldetail() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMatrrieldetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // If parsing yields null, nothing below runs and the buttons stay hidden.
                        matrrieldetail = GsonHelper.getGson().fromJson(items, Matrrieldetail.class);

                        if (matrrieldetail != null) {
                            txt_sales_areas.setText(matrrieldetail.getAreaname());
                            txt_business_company.setText(matrrieldetail.getCompanyname());
                            txt_district_and_county.setText(matrrieldetail.getCityname());
                            txt_responsible_district.setText(matrrieldetail.getDistrictname());
                            txt_applicant.setText(matrrieldetail.getApplicant());
                            if (!TextUtils.isEmpty(matrrieldetail.getApplyDate())) {
                                // Keeps only the first ten characters of the apply date; an empty
                                // or null date leaves the field unchanged.
                                txt_applicantDate.setText(matrrieldetail.getApplyDate().substring(0, 10));
                            }
                            if (matrrieldetail.getType() == null || matrrieldetail.getType().equals("")) {
                                txt_category.setText("");
                            } else {
                                // "1" shows "常规" and "2" shows "非常规"; any other number leaves the
                                // category text as it was.
                                switch (Integer.valueOf(matrrieldetail.getType())) {
                                    case 1:
                                        txt_category.setText("常规");
                                        break;
                                    case 2:
                                        txt_category.setText("非常规");
                                        break;
                                }
                            }
                            edt_remarks.setText(matrrieldetail.getContent());
                            // Appends rather than replaces, so each successful detail load adds
                            // its materials to the rows already in the list.
                            list.addAll(matrrieldetail.getMatrrielInfos());

                            isModify = false;
                            adapter = new MaterialAdapter(getActivity(), list, isModify);
                            listView.setAdapter(adapter);
                            //审核权限
                            if (auditRole.getAuditLimit().size() == 0) {
                                edt_remarks.setEnabled(false);
                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.GONE);

                            } else {
                                // Each rule overwrites the button state set by earlier rules until
                                // one enables actions, which ends the check. A rule that is not all-area
                                // and whose area list lacks this area code leaves the state as it
                                // was. A rule with process "01" enables actions when the next step
                                // is "02", and process "02" when it is "03".
                                for (int i = 0; i < auditRole.getAuditLimit().size(); i++) {
                                    if (auditRole.getAuditLimit().get(i).isAllArea()) {
                                        if (auditRole.getAuditLimit().get(i).getProcesses().equals("01") && "02".equals(matrrieldetail.getNextStep())) {
                                            edt_remarks.setEnabled(false);
                                            button1.setVisibility(View.VISIBLE);
                                            button2.setVisibility(View.VISIBLE);
                                            button1.setText("驳回");
                                            button2.setText("通过");
                                            break;
                                        } else if (auditRole.getAuditLimit().get(i).getProcesses().equals("02") && "03".equals(matrrieldetail.getNextStep())) {
                                            edt_remarks.setEnabled(false);
                                            button1.setVisibility(View.VISIBLE);
                                            button2.setVisibility(View.VISIBLE);
                                            button1.setText("驳回");
                                            button2.setText("通过");
                                            break;
                                        } else {
                                            edt_remarks.setEnabled(false);
                                            button1.setVisibility(View.GONE);
                                            button2.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // A limit that is not all-area applies only when its area
                                        // collection contains the application's area code.
                                        if (auditRole.getAuditLimit().get(i).getArea().contains(matrrieldetail.getAreacode())) {
                                            if (auditRole.getAuditLimit().get(i).getProcesses().equals("01") && "02".equals(matrrieldetail.getNextStep())) {
                                                edt_remarks.setEnabled(false);
                                                button1.setVisibility(View.VISIBLE);
                                                button2.setVisibility(View.VISIBLE);
                                                button1.setText("驳回");
                                                button2.setText("通过");
                                                break;
                                            } else if (auditRole.getAuditLimit().get(i).getProcesses().equals("02") && "03".equals(matrrieldetail.getNextStep())) {
                                                edt_remarks.setEnabled(false);
                                                button1.setVisibility(View.VISIBLE);
                                                button2.setVisibility(View.VISIBLE);
                                                button1.setText("驳回");
                                                button2.setText("通过");
                                                break;
                                            } else {
                                                edt_remarks.setEnabled(false);
                                                button1.setVisibility(View.GONE);
                                                button2.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }

                            // Runs after the audit loop and can override its result, but only when
                            // the current user is the applicant and the next step is "04" or "0";
                            // otherwise the loop's choice stands.
                            if (user.getUserId().equals(matrrieldetail.getApplicantId())) {
                                if ("04".equals(matrrieldetail.getNextStep()) || "0".equals(matrrieldetail.getNextStep())) {
                                    // If the audit role's user is also the applicant, only button2
                                    // stays. It reads "验收" (accept) at step "04", which opens the
                                    // approve dialog with an empty label. At step "0" it reads
                                    // "已完成" (completed) and is made unclickable. Otherwise both
                                    // buttons are hidden.
                                    if (auditRole.getUserId().equals(matrrieldetail.getApplicantId())) {
                                        edt_remarks.setEnabled(false);
                                        button1.setVisibility(View.GONE);
                                        button2.setVisibility(View.VISIBLE);
                                        if ("04".equals(matrrieldetail.getNextStep())) {
                                            button2.setText("验收");
                                        } else {
                                            button2.setText("已完成");
                                            button2.setClickable(false);
                                        }
                                    } else {
                                        edt_remarks.setEnabled(false);
                                        button1.setVisibility(View.GONE);
                                        button2.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A failed detail load leaves the form empty and both action buttons
                        // hidden.
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }


    /**
     * Fetches the approval track for Id. The loading dialog opened here stays up through the
     * chained detail request and is dismissed in its callbacks, or here only on failure. If this
     * fails, the detail is never requested.
     */
    private void GetMatrrielapplyTrack() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMatrrielapplyTrack)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The track is parsed as a JSON array of MatrrielapplyTrackInfo and
                        // replaces list_infos; the dialogs already built keep the list they were
                        // given.
                        list_infos = GsonHelper.getGson().fromJson(items, new TypeToken<List<MatrrielapplyTrackInfo>>() {
                        }.getType());
                        GetMatrrieldetail();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    /**
     * Null until the detail loads; it is read only from paths reached after that load, because the
     * buttons that use it stay hidden until then.
     */
    private Matrrieldetail matrrieldetail;

}
