/*
 * Collects an approval decision on a sales plan item (commit, pass or reject) with an opinion, an
 * SMS flag and, for reject, a step to return to, and hands it back as a JSONObject. The caller
 * picks the operation and data type through a show overload. initData then sets which views are
 * visible and, for reject, fetches the allowed steps from the server into list. Confirming runs
 * Commit, which reads the SMS flag and the chosen step from fields set earlier, builds a payload
 * whose keys depend on the data type, passes it to InterfaceDialogByValue and dismisses.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.myenum.SalesPlanOperateType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 销售方案的操作（通过、驳回、提交）
 * PackageName : com.rensarel.szcrm.activity.sales_plan
 */
class DialogOperateSalesPlan extends Dialog implements View.OnClickListener, ListPopupWindow.OnPopupItemClickListener {
    private BaseActivity context;

    private SalesPlanDataType mDataType = SalesPlanDataType.Agreement;
    private SalesPlanOperateType mOperateType = SalesPlanOperateType.Commit;
    private TextView tv_title;
    private View layout_tips;
    private CheckBox checkBox;
    /**
     * Value of the chosen reject step, sent with the payload; ProcessSteps and onItemClick set it,
     * and it is null when no step is allowed.
     */
    private String z_step;
    /**
     * SMS flag string, "1", "0" or "", recomputed by checkBoxIsSelected just before each payload
     * is built.
     */
    private String is_sms;
    private EditText edt_opinion;
    private LinearLayout cb;
    private TextView tv_reject_step;
    private View view_reject_step,shadowView;
    private ListPopupWindow popupWindow;
    private ListPopupAdapter<StepInfo> adapter;
    /**
     * Steps the user may reject to; each ProcessSteps response refills it, and the popup shows it.
     */
    private ArrayList<StepInfo> list = new ArrayList<>();
    /**
     * Index into list of the selected step; it survives between shows and is reset to 0 when a new
     * list is too short for it.
     */
    private int posRejectStep = 0;
    private InterfaceDialogByValue interfaceDialogByValue;
    private User user;
    private String nextstep;
    private TextView txt_nextstep;
    private TextView tv_tips;

    DialogOperateSalesPlan(BaseActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        init();
    }

    DialogOperateSalesPlan(BaseActivity context, InterfaceDialogByValue interfaceDialogByValue) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.interfaceDialogByValue = interfaceDialogByValue;
        init();
    }

    private void init() {
        if (getWindow() != null) {
            // Inflated against the decor view without attaching, so the root's layout attributes
            // are resolved; setContentView attaches it below.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_operate_sales_plan, (ViewGroup) getWindow().getDecorView(), false);
            tv_title = (TextView) root.findViewById(R.id.tv_title);
            // The user is read once, at construction; its nextstep is shown at once and its btnqx
            // is later compared with step values.
            user = UserUtil.getUser(context);
            nextstep = user.getNextstep();
            View btn_cancel = root.findViewById(R.id.btn_cancel);
            view_reject_step = root.findViewById(R.id.view_reject_step);
            layout_tips = root.findViewById(R.id.layout_tips);
            tv_reject_step = (TextView) root.findViewById(R.id.tv_reject_step);
            edt_opinion = (EditText) root.findViewById(R.id.edt_opinion);
            checkBox = (CheckBox) root.findViewById(R.id.cb_sms);
            cb = (LinearLayout) root.findViewById(R.id.checkBox);
            txt_nextstep = (TextView) root.findViewById(R.id.txt_nextstep);
            txt_nextstep.setText(nextstep);
            tv_tips = (TextView) root.findViewById(R.id.tv_tips);
            Button btn_confirm = (Button) root.findViewById(R.id.btn_confirm);
            shadowView = root.findViewById(R.id.shadowView);
            // Width is 65% of the screen, truncated to int (for example, 1080 px gives 702 px);
            // height wraps content.
            setContentView(root,new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(getContext()) * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT));
            btn_cancel.setOnClickListener(this);
            tv_reject_step.setOnClickListener(this);
            btn_confirm.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }
    }

    /**
     * The plain show does nothing, so the dialog appears only through an overload that first sets
     * the operation and data type.
     */
    @Deprecated
    public void show() {}

    /**
     * Operation and data type must be stored before initData runs, because both it and Commit read
     * mOperateType and mDataType.
     */
    public void show(SalesPlanOperateType operateType, SalesPlanDataType dataType) {
        mOperateType = operateType;
        mDataType = dataType;
        initData(dataType);
        super.show();
    }

    /**
     * Same as the two-argument show, but it also replaces the callback that Commit passes the
     * payload to.
     */
    public void show(SalesPlanOperateType operateType, SalesPlanDataType dataType, InterfaceDialogByValue interfaceDialogByValue) {
        mOperateType = operateType;
        mDataType = dataType;
        this.interfaceDialogByValue = interfaceDialogByValue;
        initData(dataType);
        super.show();
    }

    private void initData(SalesPlanDataType dataType) {
        // Commit and Reject show the SMS box. Pass hides it, so is_sms becomes "", and shows the
        // tips instead. Only Reject shows the step picker.
        switch (mOperateType) {
            case Commit:
                layout_tips.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                cb.setVisibility(View.VISIBLE);
                view_reject_step.setVisibility(View.GONE);
                break;
            case Pass:
                layout_tips.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                cb.setVisibility(View.GONE);
                view_reject_step.setVisibility(View.GONE);
                break;
            case Reject:
                layout_tips.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                cb.setVisibility(View.VISIBLE);
                view_reject_step.setVisibility(View.VISIBLE);
                // Starts the step request; tv_reject_step and z_step are filled when its response
                // callback runs.
                ProcessSteps();
                break;
        }
        // The title is built from the getValue results of both enums.
        tv_title.setText((String.valueOf(mOperateType.getValue() + mDataType.getValue())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm goes straight to Commit, whatever the operation type.
            case R.id.btn_confirm:
                Commit();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            // Tapping the SMS row container toggles the checkbox's selected state.
            case R.id.checkBox:
                if (checkBox.isSelected()) {
                    checkBox.setSelected(false);
                }else {
                    checkBox.setSelected(true);
                }
                break;
            case R.id.tv_reject_step:
                // The popup and adapter are created on the first tap and reused; each tap reloads
                // the current list and highlights posRejectStep.
                if (popupWindow == null) {
                    popupWindow = new ListPopupWindow(context,shadowView);
                    popupWindow.setOnPopupItemClickListener(this);
                    popupWindow.setMaxHeightMultiplier(3.5);
                }
                if(adapter==null){
                    adapter = new ListPopupAdapter<>(context);
                }
                adapter.setDataAndRefresh(list,posRejectStep);
                // The popup matches the label's width and opens 1 px below it.
                popupWindow.setWidth(tv_reject_step.getWidth());
                popupWindow.setAdapter(adapter);
                popupWindow.showAsDropDown(tv_reject_step, 0, 1);
                break;
        }
    }

    /**
     * Returns "1" or "0" from the checkbox only when both the checkbox and its container are
     * visible, otherwise "", and stores the result in is_sms for Commit.
     */
    public String checkBoxIsSelected() {
        if (checkBox.getVisibility() == View.VISIBLE && cb.getVisibility() == View.VISIBLE) {
            if (checkBox.isChecked()) {
                is_sms = "1";
            } else {
                is_sms = "0";
            }
        } else {
            is_sms = "";
        }
        return is_sms;
    }

    @Override
    public void onItemClick(int position) {
        // Keeps the picked index, the label and z_step in step, so Commit sends the step shown;
        // the adapter is refreshed to move the highlight before the popup closes.
        posRejectStep = position;
        tv_reject_step.setText(list.get(posRejectStep).getText());
        z_step = list.get(posRejectStep).getValue();
        adapter.setDataAndRefresh(list, posRejectStep);
        popupWindow.dismiss();
    }

    private void operateAgreement() {
        switch (mOperateType) {
            case Commit:
                Commit();
                break;
            case Pass:
                Commit();
                break;
            case Reject:
                Commit();
                break;
        }
    }

    private void operateSpecification() {
        switch (mOperateType) {
            case Commit:
                Commit();
                break;
            case Pass:
                Commit();
                break;
            case Reject:
                Commit();
                break;
        }
    }

    private void operateReplenishment() {
        switch (mOperateType) {
            case Commit:
                Commit();
                break;
            case Pass:
                Commit();
                break;
            case Reject:
                Commit();
                break;
        }
    }

    /**
     * Builds the payload from the current fields, hands it to the callback, clears the opinion for
     * the next show and dismisses. Half-year approval uses capitalized keys with a numeric Type (0
     * for commit or pass, 1 for reject); other data types use lowercase keys plus a TypeCode.
     */
    public void Commit() {
        // Refreshes is_sms before it is put into either payload.
        checkBoxIsSelected();
        JSONObject jsonObject = new JSONObject();
        try {
            if (mDataType == SalesPlanDataType.HalfYearAgreementApproval) {
                switch (mOperateType){
                    case Commit:
                    case Pass:
                        jsonObject.put("Type", 0);
                        break;
                    case Reject:
                        // The step is sent only when the label shows one; ProcessSteps and
                        // onItemClick set the label together with z_step.
                        if (!tv_reject_step.getText().toString().equals("")) {
                            jsonObject.put("UnAuditStep", z_step);
                        }
                        jsonObject.put("Type", 1);
                        break;
                }
                // Content and IsSms are always sent in this branch, even when empty.
                jsonObject.put("Content",edt_opinion.getText().toString());
                jsonObject.put("IsSms", is_sms);
            }else {
                // In this branch an empty opinion is left out, while is_sms is always sent.
                if (!edt_opinion.getText().toString().equals("")) {
                    jsonObject.put("content", edt_opinion.getText().toString());
                }
                if (!tv_reject_step.getText().toString().equals("")) {
                    jsonObject.put("z_step", z_step);
                }
                jsonObject.put("is_sms", is_sms);
                // Agreement maps to 1, Specification to 2 and AcrossHalfYearAgreement to 4; any
                // other data type gets no TypeCode.
                if (mDataType == SalesPlanDataType.Agreement) {
                    jsonObject.put("TypeCode",1);
                }else if (mDataType == SalesPlanDataType.Specification){
                    jsonObject.put("TypeCode",2);
                }else if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement){
                    jsonObject.put("TypeCode",4);
                }
            }
        } catch (JSONException e) {
            // On a JSONException, the keys put so far are still passed on below.
            e.printStackTrace();
        }
        interfaceDialogByValue.AgreementValue(jsonObject);
        edt_opinion.setText("");
        dismiss();
    }
    /**
     * Posts to the step endpoint with no parameters and rebuilds list from the response; the
     * dialog's data type and operation do not change the request.
     */
    public void ProcessSteps(){

        OkHttpUtils.post()
                .url(APIConstant.GetStep)
                .build()
                .execute(new MyStringCallback(context, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // items holds a JSON array of StepInfo.
                        ArrayList<StepInfo> Processlist = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<StepInfo>>() {}.getType());
                        DialogOperateSalesPlan.this.list.clear();
                        // btnqx and every step value must be integer strings, since
                        // Integer.parseInt throws on anything else. For example, with btnqx "3"
                        // and step values 1, 2 and 3, only 1 and 2 are kept.
                        int UserPermissions = Integer.parseInt(user.getBtnqx());
                        // Only steps below the user's own level can be rejected to, the end step excluded
                        for (StepInfo data : Processlist) {
                            int DataPermissions = Integer.parseInt(data.getValue());
                            if(UserPermissions>DataPermissions&&!data.getText().equals("结束")){
                                DialogOperateSalesPlan.this.list.add(data);
                            }
                        }
                        // If fewer steps came back than the remembered index, the first step is
                        // preselected; with no steps the label and z_step are cleared.
                        if (posRejectStep >= list.size()) {
                            posRejectStep = 0;
                        }
                        if (posRejectStep < list.size()) {
                            tv_reject_step.setText(list.get(posRejectStep).getText());
                            z_step = list.get(posRejectStep).getValue();
                        } else {
                            tv_reject_step.setText("");
                            z_step = null;
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // On failure, list and the selection keep their previous contents, and the
                        // message is shown through the activity.
                        context.showExitDialog(msg);
                    }
                }));
    }
}
