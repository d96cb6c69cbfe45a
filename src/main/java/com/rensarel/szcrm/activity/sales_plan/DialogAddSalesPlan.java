/*
 * A dialog for adding a sales plan. The caller opens it with show(SalesPlanDataType), the user
 * picks a month or a half-year and one or more business companies, and confirm hands a JSONObject
 * to the InterfaceDialogByValue callback. For the replenishment, half-year agreement approval and
 * cross-half-year agreement types, GetSFCompanyList first zips the full company tree with a list
 * of company codes. It marks entries disabled or enabled from those codes, then calls show again
 * to display the dialog. For other types, confirm sends C_CODE, which only setBusiness fills.
 * popupWindowListViewCompany also acts as the loaded flag: confirm and cancel set it to null so
 * the next show reloads the companies.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own view clicks through onClick and clicks in the half-year list popup through
 * onItemClick.
 */
public class DialogAddSalesPlan extends Dialog implements View.OnClickListener, ListPopupWindow.OnPopupItemClickListener {
    private BaseActivity context;
    private TextView tv_year, add_sales_time, tv_business_company, tv_title;
    private View view_agreement_num;
    private EditText edt_agreement_num;
    private ListPopupWindow popupWindow;
    private ListViewPopupWindow<SFCompanyInfo> popupWindowListViewCompany;

    /**
     * Stored in mOpenType when the half-year popup opens, so onItemClick knows which list a
     * clicked position belongs to; it is the only value onItemClick handles.
     */
    private final int OPEN_TYPE_HALF_YEAR = 1;
    /**
     * posHalfYear indexes listHalfYear and is reset to 0 whenever initData rebuilds the list;
     * confirm and GetSFCompanyList read the half-year value at this index.
     */
    private int mOpenType, posHalfYear;
    private SalesPlanDataType mDataType = SalesPlanDataType.Agreement;
    private ListPopupAdapter<HalfYear> adapterHalfYear;
    private List<HalfYear> listHalfYear;
    /**
     * Codes taken from the company popup's listener; sent as the company list for the
     * replenishment and both half-year agreement types.
     */
    private ArrayList<String> listCheckedCompany = new ArrayList<>();
    /**
     * Label text of the selected company names, each followed by a space; it starts null, but
     * clearData sets it to empty before getCheckedCompany appends to it.
     */
    private String strCheckedCompany;
    /**
     * Month used by the replenishment type: set to now in initData, replaced by the time picker,
     * and read for the request and the confirm JSON.
     */
    private Date replenishmentDate;
    /**
     * Single company code filled by setBusiness; confirm sends it only for types that do not use
     * the company popup.
     */
    private String C_CODE;
    private InterfaceDialogByValue<JSONObject> interfaceDialogByValue;

    /**
     * Caller-supplied half-year entries; setDate compares the text of its first entry, so it needs
     * at least one entry for the types setDate does not skip.
     */
    private ArrayList<HalfYear> YearList;

    public DialogAddSalesPlan(BaseActivity context, ArrayList<HalfYear> YearList, InterfaceDialogByValue<JSONObject> interfaceDialogByValue) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.interfaceDialogByValue = interfaceDialogByValue;
        this.YearList = YearList;
        init();
    }

    private void init() {
        if (getWindow() == null) {
            return;
        }
        // Inflating against the decor view with attachToRoot false resolves layout params without
        // attaching; setContentView below adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_sales_plan, (ViewGroup) getWindow().getDecorView(), false);
        View view_content = view.findViewById(R.id.view_content), btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        add_sales_time = (TextView) view.findViewById(R.id.add_sales_time);
        tv_business_company = (TextView) view.findViewById(R.id.tv_business_company);
        view_agreement_num = view.findViewById(R.id.view_agreement_num);//合同编号
        edt_agreement_num = (EditText) view.findViewById(R.id.edt_agreement_num);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        //下方阴影区域
        View shadowView = view.findViewById(R.id.shadowView);

        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(context);
        ViewGroup.LayoutParams params = view_content.getLayoutParams();
        // The content panel takes 65% of screen width, e.g. 1080 px gives 702 px, while the root
        // is sized to the full screen below.
        params.width = (int) (dm.widthPixels * 0.65);
        view_content.setLayoutParams(params);

        setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        tv_business_company.setOnClickListener(this);

        // The half-year list popup is built once here and reused on every tap of the year field;
        // its clicks come back through onItemClick.
        popupWindow = new ListPopupWindow(context, shadowView);
        popupWindow.setMaxHeightMultiplier(2.5);
        popupWindow.setOnPopupItemClickListener(this);
    }

    //不建议使用此show
    @Deprecated
    @Override
    public void show() {

    }

    /**
     * For the three popup-company types, the dialog appears only once the company list is loaded:
     * otherwise GetSFCompanyList(true) loads it and calls this method again, which then finds the
     * popup set and shows.
     */
    public void show(SalesPlanDataType dataType) {
        mDataType = dataType;
        initData();
        if (mDataType == SalesPlanDataType.HalfYearAgreementApproval ||
                mDataType == SalesPlanDataType.AcrossHalfYearAgreement ||
                mDataType == SalesPlanDataType.Replenishment) {
            if (popupWindowListViewCompany != null) {
                super.show();
            } else {
                //需要加载公司列表
                GetSFCompanyList(true);
            }
        } else {
            super.show();
        }

    }

    /**
     * Resets the period fields on every show: replenishment starts at the current month, and other
     * types rebuild the two-entry half-year list and preselect its first entry; the agreement
     * number row is visible only for half-year agreement approval.
     */
    private void initData() {
        tv_title.setText(mDataType.getValue());
        view_agreement_num.setVisibility(View.GONE);
        if (mDataType == SalesPlanDataType.Replenishment) {
            add_sales_time.setText(R.string.month);
            tv_year.setHint(R.string.please_select_month);
            replenishmentDate = new Date();
            tv_year.setText(TimeHelper.formattingTime(replenishmentDate, "yyyy年MM月"));
        } else {
            if (mDataType == SalesPlanDataType.HalfYearAgreementApproval) {
                //合同类型才需要显示合同编号
                view_agreement_num.setVisibility(View.VISIBLE);
            }
            //获取半年列表
            listHalfYear = GetHalfYearList();
            posHalfYear = 0;
            tv_year.setText(listHalfYear.get(0).getText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_year:
                if (mDataType == SalesPlanDataType.Replenishment) {
                    //选择时间（年月）
                    if (getWindow() != null) {
                        // The picker is attached to this dialog's decor view, so it opens inside
                        // the dialog window.
                        final TimePickerView timePickerView = new TimePickerView(context, (ViewGroup) getWindow().getDecorView(), TimePickerView.Type.YEAR_MONTH);
                        timePickerView.setTime(new Date());//设置当前选择时间
                        // A new month can change which companies are allowed, so the selection is
                        // cleared and the codes refetched with isShow false, as the dialog is
                        // already visible.
                        timePickerView.setOnTimeSelectListener(date -> {
                            replenishmentDate = date;
                            tv_year.setText(TimeHelper.formattingTime(replenishmentDate, "yyyy年MM月"));
                            if (mDataType == SalesPlanDataType.Replenishment) {
                                //再次选择时间后，列表需要重新刷新
                                clearData();
                                //选择完时间，需要刷新可选公司列表
                                GetSFCompanyList(false);
                            }
                        });
                        timePickerView.show();
                    }
                    break;
                } else {
                    //其他，如半年（年半年）
                    setDate();
                    // The adapter is created lazily and reused, but its data is reset on every tap
                    // because setDate may just have trimmed listHalfYear.
                    if (adapterHalfYear == null) {
                        adapterHalfYear = new ListPopupAdapter<HalfYear>(context);
                    }
                    adapterHalfYear.setDataAndRefresh(listHalfYear, posHalfYear);
                    // The popup matches the year field's width and drops 1 px below it.
                    popupWindow.setWidth(tv_year.getWidth());
                    popupWindow.setAdapter(adapterHalfYear);
                    popupWindow.showAsDropDown(tv_year, 0, 1);
                    mOpenType = OPEN_TYPE_HALF_YEAR;
                }
                break;
            case R.id.tv_business_company:
                //选择业务公司
                if (mDataType == SalesPlanDataType.HalfYearAgreementApproval ||
                        mDataType == SalesPlanDataType.Replenishment ||
                        mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                    //补货、半年合同审批、跨半年合同
                    popupWindowListViewCompany.setWidth(ScreenUtils.getScreenWidth(context));
                    // The company popup fills the screen below the status bar: full screen width,
                    // and screen height minus status bar height.
                    popupWindowListViewCompany.setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context));
                    if (getWindow() != null) {
                        popupWindowListViewCompany.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    //其他
                    Intent intent = new Intent(context, ActivityBusinessCompany.class);
                    // The activity result goes to the activity with request code 1, not to this
                    // dialog; setBusiness is the public way to fill C_CODE and the label.
                    context.startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_confirm:
                // Confirm needs a non-empty label, which only the company popup listener or
                // setBusiness fills.
                if (TextUtils.isEmpty(tv_business_company.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Key names and their case differ per type: Year, Month and company for
                        // replenishment; HalfYear, Company and SpecNo for approval; year and
                        // company for the rest.
                        if (mDataType == SalesPlanDataType.Replenishment) {
                            //补货
                            jsonObject.put("Year", TimeHelper.getYear(replenishmentDate));
                            jsonObject.put("Month", TimeHelper.getMonth(replenishmentDate));
                            // Gson turns the code list into a JSON array string, which is parsed
                            // back into a JSONArray, e.g. ["A","B"].
                            jsonObject.put("company", new JSONArray(GsonHelper.getGson().toJson(listCheckedCompany)));
                        } else if (mDataType == SalesPlanDataType.HalfYearAgreementApproval) {
                            //半年合同审批
                            jsonObject.put("HalfYear", listHalfYear.get(posHalfYear).getValue());
                            jsonObject.put("Company", new JSONArray(GsonHelper.getGson().toJson(listCheckedCompany)));
                            // The trimmed agreement number is sent even when empty.
                            jsonObject.put("SpecNo", edt_agreement_num.getText().toString().trim());
                        } else if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                            //跨半年合同
                            jsonObject.put("year", listHalfYear.get(posHalfYear).getValue());
                            // Codes are joined with commas and the trailing comma is dropped, e.g.
                            // A and B give "A,B".
                            StringBuilder builder = new StringBuilder();
                            for (String companyCode : listCheckedCompany) {
                                builder.append(companyCode).append(",");
                            }
                            if (builder.toString().endsWith(",")) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            jsonObject.put("company", builder.toString());
                        } else {
                            //其他
                            jsonObject.put("year", listHalfYear.get(posHalfYear).getValue());
                            jsonObject.put("company", C_CODE);
                        }
                        // The selection is cleared and the company list dropped only after the
                        // JSON is built, since the branches above read listCheckedCompany.
                        clearData();
                        //置空后，下次显示时会重新加载公司列表
                        popupWindowListViewCompany = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The callback gets the object before the dialog is dismissed.
                    interfaceDialogByValue.AgreementValue(jsonObject);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                // Cancel drops the loaded company list just as confirm does, so the next show
                // fetches it again.
                clearData();
                popupWindowListViewCompany = null;
                dismiss();
                break;
        }
    }

    //以下属性不需要清空：
    /*listHalfYear
     adapterHalfYear
     replenishmentDate
     posHalfYear
     mDataType*/
    //此方法重置所选数据
    private void clearData() {
        // Emptying the label means confirm is blocked until companies are chosen again.
        listCheckedCompany.clear();
        strCheckedCompany = "";
        tv_business_company.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back closes the open company popup first and leaves the dialog showing; a second back
        // dismisses the dialog.
        if (popupWindowListViewCompany != null && popupWindowListViewCompany.isShowing()) {
            popupWindowListViewCompany.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(int position) {
        switch (mOpenType) {
            case OPEN_TYPE_HALF_YEAR:
                posHalfYear = position;
                // The label shows the entry's getData, while initData showed getText of the first
                // entry.
                tv_year.setText(listHalfYear.get(posHalfYear).getData());
                adapterHalfYear.setDataAndRefresh(listHalfYear, posHalfYear);
                //选择年/半年后
                if (mDataType == SalesPlanDataType.HalfYearAgreementApproval ||
                        mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                    //半年合同审批、跨半年合同，选择半年信息后，需要重新获取公司列表
                    clearData();
                    // A different half-year changes the code list, so it is refetched without
                    // showing the dialog again.
                    GetSFCompanyList(false);
                }
                break;
        }
        // The list popup closes after any click, including an unhandled open type.
        popupWindow.dismiss();
    }

    //获取业务公司列表
    private void GetSFCompanyList(boolean isShow) {
        // The loading indicator is hidden in the zip combiner or in the error handler.
        context.showLoading("");
        // The full company tree; both requests are bound to the activity lifecycle, run on the IO
        // scheduler and deliver on the main thread.
        Observable<Result<ArrayList<SFCompanyInfo>>> o1 = RetrofitHelper.getAnalysisService()
                .GetSFCompanyList(true, false)
                .compose(context.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<Result<ArrayList<String>>> o2;

        // Replenishment asks for the codes for the chosen year (sent as a string) and month; other
        // types ask for the codes that have a spec for the selected half-year value.
        if (mDataType == SalesPlanDataType.Replenishment) {
            o2 = RetrofitHelper.getSpecificationsUrl()
                    .GetReplenishmentnCompany("" + TimeHelper.getYear(replenishmentDate), TimeHelper.getMonth(replenishmentDate))
                    .compose(context.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            o2 = RetrofitHelper.getSpecificationsUrl()
                    .GetHasHalfYearSpecCompany(listHalfYear.get(posHalfYear).getValue())
                    .compose(context.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // zip waits for one result from each request, and since both deliver on the main thread,
        // the combiner can touch views directly.
        Observable.zip(o1, o2, (Object obj1, Object obj2) -> {
            Result<ArrayList<SFCompanyInfo>> sfCompanyResult = (Result<ArrayList<SFCompanyInfo>>) obj1;
            Result<ArrayList<String>> specResult = (Result<ArrayList<String>>) obj2;
            context.dismissDialog();
            ArrayList<SFCompanyInfo> sfCompanyInfos_list = sfCompanyResult.getItems();
            ArrayList<String> myStrings = specResult.getItems();
            // A 401 from either result opens the logout dialog; otherwise the company list's error
            // message wins over the code list's. Processing continues below either way.
            if (sfCompanyResult.getError() != 0||specResult.getError() != 0 ) {
                if (sfCompanyResult.getError() == 401||specResult.getError() == 401){
                    DialogUtils.getLogoutDialog(context);

                }else {
                    if (sfCompanyResult.getError() != 0) {
                        Toast.makeText(context, sfCompanyResult.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, specResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
            // For the cross-half-year type only listed codes stay selectable; for the other types
            // listed codes are blocked.
            if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                //跨半年，只有列表中的公司可选
                setListEnabled(sfCompanyInfos_list, myStrings);
            } else {
                //不是跨半年，有规格的disable
                setListDisabled(sfCompanyInfos_list, myStrings);
            }
            // The popup is created once per load cycle; later refetches only replace its data with
            // the JSON of the newly marked tree.
            if (popupWindowListViewCompany == null) {
                popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(context, GsonHelper.getGson().toJson(sfCompanyInfos_list), APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
                // Each selection replaces the previous one: the list and label are cleared, then
                // refilled from the entries the popup passes back.
                popupWindowListViewCompany.setListener(list -> {
                    ArrayList<SFCompanyInfo> sfCompanyInfos = (ArrayList<SFCompanyInfo>) list;
                    clearData();
                    listCheckedCompany.addAll(getCheckedCompany(sfCompanyInfos));
                    tv_business_company.setText(strCheckedCompany);
                });
            } else {
                popupWindowListViewCompany.setData(GsonHelper.getGson().toJson(sfCompanyInfos_list));
            }
            // isShow is true only when called from show, which now reaches super.show because the
            // popup exists.
            if (isShow) {
                show(mDataType);
            }
            return null;
        }).subscribe(s -> {
        }, throwable -> {
            // A failed request or an exception in the combiner lands here.
            ToastUtil.showToast(R.string.http_failure);
            context.dismissDialog();
        });
    }

    //返回true表示全部disable
    private boolean setListDisabled(ArrayList<SFCompanyInfo> mergeBeans, ArrayList<String> myStrings) {
        // Marks listed codes disabled and returns true when nothing in this list stays selectable.
        // A parent's state is taken from its children: with children A (listed) and B (not
        // listed), the call returns false, so the parent stays enabled; if both are listed, the
        // parent is disabled.
        boolean allDisabled = true;
        for (SFCompanyInfo bean : mergeBeans) {
            // An unlisted leaf keeps its existing disabled flag here and counts as selectable.
            if (!TextUtils.isEmpty(bean.getCode()) && myStrings.contains(bean.getCode())) {
                bean.setDisabled(true);
            } else if (context.isEmpty(bean.getChildlist())) {
                allDisabled = false;
            }
            if (!context.isEmpty(bean.getChildlist())) {
                // The children's result overrides any mark set on the parent from its own code.
                boolean childAllDisabled = setListDisabled(bean.getChildlist(), myStrings);
                bean.setDisabled(childAllDisabled);
                if (!bean.isDisabled()) {
                    allDisabled = false;
                }
            }
        }
        // Each level is sorted by SFCompanyInfo's natural order after marking.
        Collections.sort(mergeBeans);
        return allDisabled;
    }

    /**
     * The inverse marking: every entry starts disabled and only listed codes are re-enabled. A
     * parent is enabled when any descendant is, e.g. children A (listed) and B (not) leave the
     * parent enabled; the return value is true when nothing is selectable.
     */
    private boolean setListEnabled(ArrayList<SFCompanyInfo> mergeBeans, ArrayList<String> myStrings) {
        boolean allDisabled = true;
        for (SFCompanyInfo bean : mergeBeans) {
            bean.setDisabled(true);
            if (!TextUtils.isEmpty(bean.getCode()) && myStrings.contains(bean.getCode())) {
                bean.setDisabled(false);
                allDisabled = false;
            }
            if (!context.isEmpty(bean.getChildlist())) {
                boolean childAllDisabled = setListEnabled(bean.getChildlist(), myStrings);
                bean.setDisabled(childAllDisabled);
                if (!bean.isDisabled()) {
                    allDisabled = false;
                }
            }
        }
        Collections.sort(mergeBeans);
        return allDisabled;
    }

    /**
     * Keeps only entries with no children that are not disabled, returning their codes and
     * appending their names to strCheckedCompany; it does not descend into child lists.
     */
    private ArrayList<String> getCheckedCompany(ArrayList<SFCompanyInfo> arrayList) {
        ArrayList<String> checkedList = new ArrayList<>();
        for (SFCompanyInfo sfCompanyInfo : arrayList) {
            if (context.isEmpty(sfCompanyInfo.getChildlist()) && !sfCompanyInfo.isDisabled()) {
                checkedList.add(sfCompanyInfo.getCode());
                strCheckedCompany += sfCompanyInfo.getName() + " ";
            }
        }
        return checkedList;
    }

    //获取年-半年的list
    private List<HalfYear> GetHalfYearList() {
        // Builds two entries, with the current half-year first. E.g. in month 9 of year Y, the
        // first entry is Y's second half; the cross-half-year type adds Y's first half, and the
        // other types add the first half of Y+1.
        ArrayList<HalfYear> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        list.add(GetHalfYearListDate(year, month));

        if (month > 6) {
            if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                //本半年+上一个半年
                list.add(GetHalfYearListDate(year, 1));
            } else {
                //本半年+下一个半年
                list.add(GetHalfYearListDate(year + 1, 1));
            }
        } else {
            // In the first half of year Y, the cross-half-year type adds Y-1's second half, and
            // the other types add Y's second half.
            if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                //本半年+上一个半年
                list.add(GetHalfYearListDate(year - 1, 7));
            } else {
                //本半年+下一个半年
                list.add(GetHalfYearListDate(year, 7));
            }
        }
        return list;
    }

    /**
     * Months 1 to 6 map to the first half with value year+"1", and later months to the second half
     * with year+"2"; e.g. (Y, 7) gives value "Y2".
     */
    private HalfYear GetHalfYearListDate(int year, int month) {
        HalfYear halfYear = new HalfYear();
        if (month <= 6) {
            halfYear.setText(year + "上半年");
            halfYear.setValue(year + "1");
        } else {
            halfYear.setText(year + "下半年");
            halfYear.setValue(year + "2");
        }
        return halfYear;
    }

    //获取当前月及下一个月的list
    private List<HalfYear> GetMonthList() {
        // Builds the current and next month, wrapping December into January of the next year.
        ArrayList<HalfYear> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int Year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // E.g. in month 12 of year Y, i=0 gives (Y, 12) and i=1 gives 13 > 12, so (Y+1, 1).
        for (int i = 0; i < 2; i++) {
            if (month + i <= 12) {
                list.add(GenerateListData(Year, month + i));
            } else {
                list.add(GenerateListData(Year + 1, 1));
            }
        }
        return list;
    }
    /**
     * The text is year/month without zero padding, e.g. (Y, 3) gives "Y/3".
     */
    private HalfYear GenerateListData(int year, int month) {
        HalfYear halfYear = new HalfYear();
        halfYear.setText(year + "/" + month);
        halfYear.setYear(year);
        halfYear.setMonth(month);
        return halfYear;
    }

    /**
     * Sets the single company code that confirm sends for types that do not use the company popup,
     * and fills the label so confirm is allowed.
     */
    public void setBusiness(BcomInfo info) {
        C_CODE = info.getC_CODE();
        tv_business_company.setText(info.getC_CAPTION());
    }

    //其他类型：若YearList的第一项不是列表中的第二个半年，则去掉第二个半年
    private void setDate() {
        // Both agreement types keep the generated two-entry list as it is.
        if (mDataType == SalesPlanDataType.HalfYearAgreementApproval || mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
           return;
        }
        // Runs on every tap: the second entry is removed when its text differs from YearList's
        // first entry, after which the list has one entry and later taps skip this step.
        if (listHalfYear.size()>1) {
            if (!(YearList.get(0).getText()).equals( listHalfYear.get(1).getText())&& listHalfYear.size() > 1) {
                listHalfYear.remove(1);
            }
        }

    }
}
