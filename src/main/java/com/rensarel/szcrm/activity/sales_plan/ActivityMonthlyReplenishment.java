/*
 * Loads one monthly replenishment plan by its Id, shows it as a scrollable table and lets the user
 * edit counts, add or delete plan dates, save, submit or pass, reject, and view the approval
 * trail. onReady reads the Id and the user's button permission, then initViews wires the buttons
 * and starts two POST requests. GetReplenishmentInfo fills the header texts, decides which buttons
 * show through Isdisplayed, builds the table header and the dateless row, and feeds
 * AdapterMonthly. GetProcessTracking stores the trail for the tracking dialog. Adding or deleting
 * a date posts and then reloads the plan, saving flattens the adapter's edited data through
 * data(), and a successful submit or reject closes the activity.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterMonthly;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.Cigarette;
import com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.ReplenishmentDetails;
import com.rensarel.szcrm.bean.sales_plan.ReplenishmentInfoBean;
import com.rensarel.szcrm.bean.sales_plan.Specdetails;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.myenum.SalesPlanOperateType;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现月度补货计划详情
 */
public class ActivityMonthlyReplenishment extends BaseActivity {
    private ArrayList<ArrayList<String>> array;
    private ScrollablePanel excel;
    public HorizontalScrollView scrollView;
    private ScrollView scrollView1;
    private AdapterMonthly adapterMonthly;//月度补货数据适配器
    /**
     * Starts as Agreement and is replaced in getIntentValue from saved state or the intent; it
     * sets the title and is passed to both operation dialogs.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.Agreement;
    /**
     * Two separate dialogs are kept: this one for submit or pass, the next one for reject. Each is
     * created on its first use and reused afterwards.
     */
    private DialogOperateSalesPlan mDialogOperateSalesPlan;
    private DialogOperateSalesPlan mDialogRejectSalesPlan;
    /**
     * Non-null at start, then replaced by the server's info list on each successful load; the
     * add-date check tests it for null.
     */
    private List<ReplenishmentInfoBean> replenishment_Info = new ArrayList<ReplenishmentInfoBean>();
    private DialogProcessTracking mDialogProcessTracking;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn_add_data;
    private String data_add;//添加日期
    private String data_delete;//删除的日期
    /**
     * Plan id taken from the intent, sent as "Id" in every request this activity makes.
     */
    private String Id;
    private TextView tv_year;
    private TextView tv_business_company;
    private TextView tv_name;
    private TextView tv_date;
    private int Year;
    private int Month;
    private int Day;
    private Specdetails specdetails;
    private ReplenishmentDetails replenishmentDetails;
    /**
     * Holds the plan's Z_step after each load; Isdisplayed compares it with btnqx after prefixing
     * "0".
     */
    private String lcbm;//流程编号
    /**
     * Whether the current user may edit this plan; set by Isdisplayed and passed to the adapter on
     * each load.
     */
    private boolean is;
    private Date date_BeiJing;
    private User user;//获取功能按钮权限
    /**
     * Read once in onReady; Isdisplayed and the btn1 handler compare it with "01" to choose
     * between submit and pass.
     */
    private String btnqx;//按钮权限

    private String CompanyId;//公司ID

    private int day_BeiJing;//获得北京时间日
    private int month_BeiJing;//获得北京时间月
    private int year_BeiJing;//获得北京时间年
    /**
     * Computed from the device calendar, not from the Beijing time; together with startDate it
     * bounds the add-date picker.
     */
    private Date lastDate;//当月最后一日
    private Date startDate;//当月第一日

    private ArrayList<FlowTrackInfo> flowTrackInfo = new ArrayList<>();//流程跟踪返回的值
    private ArrayList<ArrayList<String>> LIST = new ArrayList<ArrayList<String>>();
    private ArrayList<Specdetails> arrayList = new ArrayList<>();//后台要求数据格式
    /**
     * Dates of the dated table rows in MM-dd form, rebuilt on every load; the add-date handler
     * rejects a pick already present here.
     */
    private ArrayList<String> listDates = new ArrayList<>();

    /**
     * Stores mDataType so getIntentValue can restore it when the activity is recreated; an int
     * under "tag" is stored as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tag", 1);
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (null != savedInstanceState) {
            mDataType = (SalesPlanDataType) savedInstanceState.getSerializable("dataType");
        } else {
            mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_monthly_replenishment);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);//设置抬头颜色
        getIntentValue(savedInstanceState);
        Id = getIntent().getStringExtra("Id");
        user = UserUtil.getUser(getActivity());
        btnqx = user.getBtnqx();
        initViews();//初始化控件

        //北京时间
        date_BeiJing = TimeHelper.getBeiJingTime();//获得北京时间
        // The fixed pattern puts the year at characters 0–3, the month at 5–6 and the day at 8–9,
        // which the substrings below rely on; the month is 1-based.
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDateBeiJing = dff.format(date_BeiJing);
        year_BeiJing = Integer.parseInt(strDateBeiJing.substring(0, 4));
        month_BeiJing = Integer.parseInt(strDateBeiJing.substring(5, 7));
        day_BeiJing = Integer.parseInt(strDateBeiJing.substring(8, 10));

        //获取当月最后一日
        Calendar calendar = Calendar.getInstance();  //当前日期
        // Moves the current date to the last day of its month, for example day 30 in a 30-day
        // month; the time of day stays the current one.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));  //设置月最后一天
        lastDate = calendar.getTime();

        //获取当月第一日
        Calendar calendar1 = Calendar.getInstance();  //当前日期
        // The actual minimum of DAY_OF_MONTH in a Gregorian calendar is 1, so this gives the first
        // day of the current month.
        calendar1.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));  //设置月第一天
        startDate = calendar1.getTime();

    }

    @Override
    protected void initViews() {
        super.initViews();

        // Year, Month and Day come from the device clock; Month is made 1-based by adding 1.
        final Calendar myCalendar = Calendar.getInstance();
        Year = myCalendar.get(Calendar.YEAR);//获取年
        Month = myCalendar.get(Calendar.MONTH) + 1; //获取月
        Day = myCalendar.get(Calendar.DAY_OF_MONTH);//获取日

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn_add_data = (Button) findViewById(R.id.btn_add_date);

        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);

        excel = (ScrollablePanel) findViewById(R.id.excel);


        // The activity itself is the listener, so all four buttons are handled in onClick below.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn_add_data.setOnClickListener(this);

        title.setText(mDataType.getValue() + "详情");
        // A single loading indicator covers the two requests started next; each callback dismisses
        // it.
        showLoading("");
        //获取周成功和月度补货计划详情
        GetReplenishmentInfo();
        //获取流程跟踪
        GetProcessTracking();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn1:
                // The text "保存" marks save mode, set after the adapter reports an edit. The label
                // switches to "提交" as soon as the save request is sent, without waiting for its
                // response.
                if (btn1.getText().toString().equals("保存")) {
                    PostSaveMonthDetails();
                    btn1.setText("提交");
                } else {
                    if (mDialogOperateSalesPlan == null) {
                        // The dialog collects the user's input as a JSONObject and hands it to
                        // PostReplenishmentSubmit, which adds the Id.
                        mDialogOperateSalesPlan = new DialogOperateSalesPlan(this, new InterfaceDialogByValue<JSONObject>() {
                            @Override
                            public void AgreementValue(JSONObject jsonObject) {
                                PostReplenishmentSubmit(jsonObject);
                            }
                        });
                    }
                    // A user holding permission "01" opens the dialog in Commit mode; any other
                    // permission holder opens it in Pass mode.
                    if (user.getBtnqx().equals("01")) {
                        mDialogOperateSalesPlan.show(SalesPlanOperateType.Commit, mDataType);
                    } else {
                        mDialogOperateSalesPlan.show(SalesPlanOperateType.Pass, mDataType);
                    }
                }
                break;
            case R.id.btn2:
                if (mDialogRejectSalesPlan == null) {
                    // The dialog's JSONObject goes to PostReplenishmentReject, which adds the Id
                    // and posts it.
                    mDialogRejectSalesPlan = new DialogOperateSalesPlan(this, new InterfaceDialogByValue<JSONObject>() {
                        @Override
                        public void AgreementValue(JSONObject jsonObject) {
                            PostReplenishmentReject(jsonObject);
                        }
                    });
                }
                mDialogRejectSalesPlan.show(SalesPlanOperateType.Reject, mDataType);
                break;
            case R.id.btn3:

                    // The dialog is built on the first click and reused, so it receives the list
                    // that flowTrackInfo refers to at that moment.
                    if (mDialogProcessTracking == null) {
                        ArrayList<FlowTrackInfo> infos = flowTrackInfo;
                        mDialogProcessTracking = new DialogProcessTracking(this, infos);
                    }
                    mDialogProcessTracking.show();

                break;
            case R.id.btn_add_date:
                // DatePickerDialog 的月份从 0 开始
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                            }
                        }, year_BeiJing, month_BeiJing - 1, day_BeiJing);


                DatePicker datePicker = datePickerDialog.getDatePicker();
                // Together with the next line, this limits the picker to the first through last
                // day of the current month.
                datePicker.setMinDate(startDate.getTime());//设置选择时间最小值
                datePicker.setMaxDate(lastDate.getTime());//设置选择时间最大值

                //点击确定监听点击事件
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePickerDialog.getDatePicker().getYear();
                        int Month = datePickerDialog.getDatePicker().getMonth() + 1;
                        int Day = datePickerDialog.getDatePicker().getDayOfMonth();
                        String s;
                        // Month and day are zero-padded. For example, month 3 and day 7 become
                        // "03" and "07", so data_add is the year followed by "-03-07", and data1
                        // "03-07" matches the MM-dd form stored in listDates.
                        if (Month < 10) {
                            s = "0" + Month;
                        } else {
                            s = Month + "";
                        }

                        String t;
                        if (Day < 10) {
                            t = "0" + Day;
                        } else {
                            t = Day + "";
                        }
                        data_add = year + "-" + s + "-" + t;
                        String data1 = s + "-" + t;

                        // Adding needs a loaded plan whose Z_step equals "01"; otherwise the plan
                        // is treated as already existing and nothing is posted.
                        if (replenishment_Info != null && !replenishmentDetails.getZ_step().equals("01")) {
                            ToastUtil.showToast("该月已存在月度补货计划");
                        } else if (listDates.contains(data1)) {
                            ToastUtil.showToast("该日期已存在");
                        } else {
                            PostMonthAddDate();
                        }
                    }
                });

                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                datePickerDialog.show();
                break;

        }
    }

    /**
     * 获取周成功和月度补货计划详情
     */
    private void GetReplenishmentInfo() {
        // The request body is just {"Id": Id}; on failure the user is shown an exit dialog.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetReplenishmentInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The items string is parsed into the whole plan: header fields, workflow
                        // step and the info list of dated rows.
                        replenishmentDetails = GsonHelper.getGson().fromJson(items, ReplenishmentDetails.class);
                        if (replenishmentDetails != null) {

                            replenishment_Info = replenishmentDetails.getInfo();
                            tv_year.setText(replenishmentDetails.getDate());
                            CompanyId = replenishmentDetails.getCompanyId();
                            tv_business_company.setText(replenishmentDetails.getCompany());
                            tv_name.setText(replenishmentDetails.getName());
                            lcbm = replenishmentDetails.getZ_step();
                            //判断审批按钮和保存提交按钮
                            Isdisplayed();
                            tv_date.setText(TimeFormatConversion("" + replenishmentDetails.getTime()));

                            // The header row holds "日期", "合计", then one column per cigarette of
                            // the first info entry, labelled "brand\n(cigName)". The info list
                            // must therefore have at least one entry.
                            ArrayList<String> list1 = new ArrayList<>();
                            list1.add("日期\n");
                            list1.add("合计\n");
                            for (Cigarette cigarette : replenishmentDetails.getInfo().get(0).getCigarette()) {
                                String brandName = cigarette.getBrandName();
                                String cigName = cigarette.getCigName();
                                String s = brandName + "\n" + "(" + cigName + ")";
                                list1.add(s + "");
                            }

                            // Defaults the separate row to the first entry, in case no entry lacks
                            // a date.
                            List<ReplenishmentInfoBean> information = replenishmentDetails.getInfo();
                            ReplenishmentInfoBean replenishmentInfoBean = new ReplenishmentInfoBean();
                            if (information != null) {
                                //日期为空的一项单独取出并从列表中移除
                                replenishmentInfoBean = information.get(0);
                                // Cleared first so a reload after adding or deleting a date does
                                // not keep stale dates.
                                listDates.clear();
                                // Each entry with an empty date is removed from the details' info
                                // list, and the last such entry becomes the row passed separately
                                // to the adapter. Every other entry contributes its MM-dd date to
                                // listDates. After a removal, i-- re-examines index i because the
                                // following entries have shifted down.
                                for (int i = 0; i < information.size(); i++) {
                                    if (TextUtils.isEmpty(information.get(i).getDate())) {
                                        replenishmentInfoBean = information.get(i);
                                        replenishmentDetails.getInfo().remove(i);
                                        i--;
                                    } else {
                                        listDates.add(TimeFormatConversion(information.get(i).getDate()));
                                    }
                                }
                            }
                            // The adapter is created on the first load only. Later loads, after
                            // adding or deleting a date, push the new data through setData and
                            // refresh the panel.
                            if (adapterMonthly == null) {
                                adapterMonthly = new AdapterMonthly(getActivity(), replenishmentInfoBean, list1, replenishmentDetails, is, new TextChangedIsSave() {
                                    @Override
                                    public void TextChangedIsSave() {
                                        issave();
                                    }
                                });

                                excel.setPanelAdapter(adapterMonthly);
                            } else {
                                adapterMonthly.setData(replenishmentInfoBean, list1, replenishmentDetails, is, new TextChangedIsSave() {
                                    @Override
                                    public void TextChangedIsSave() {
                                        issave();
                                    }
                                });
                                excel.notifyDataSetChanged();
                            }

                            //实现项目接口,用于点击删除按钮,获取要删除的日期
                            adapterMonthly.setDeleteItem(new AdapterMonthly.DeleteItem() {
                                @Override
                                public void Delete(String time) {
                                    data_delete = time;
                                    if (replenishmentDetails.getZ_step().equals("1")) {
                                        showTipsTitleAndBtnDialog(getString(R.string.delete),
                                                getString(R.string.really_want_to_delete),
                                                getString(R.string.ok),
                                                true,
                                                null,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Runs only after the user confirms the delete
                                                        // dialog; data_delete was set just above.
                                                        PostDelMonthDetails();
                                                    }
                                                });

                                    } else {

                                        ToastUtil.showToast("已经提交的月度补货不能删");
                                    }

                                }
                            });

                            // The loading indicator is dismissed only when parsing produced a
                            // non-null plan.
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    //时间格式转换为只显示月日
    private String TimeFormatConversion(String time) {
        String str = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            str = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    //保存按钮
    private void issave() {
        btn1.setText(R.string.save);
        btn1.setVisibility(View.VISIBLE);
        btn2.setText("驳回");
        btn2.setVisibility(View.GONE);
    }

    /**
     * 获取流程跟踪
     */
    private void GetProcessTracking() {
        // Shows a second loading indicator on top of the one started in initViews; this request's
        // callbacks dismiss one of them.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetProcessTracking)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // Replaces the field with a new list. A tracking dialog already created
                        // keeps the list it was given.
                        flowTrackInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<FlowTrackInfo>>() {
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
     * 审批驳回
     *
     * @param jsonObject
     */
    private void PostReplenishmentReject(JSONObject jsonObject) {
        // The dialog's JSONObject is extended with the Id before posting. On success the activity
        // finishes whether or not error is 0; the toast appears only when error is 0.
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.PostReplenishmentReject)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        if (error == 0) {
                            ToastUtil.showToast("已驳回");
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * 提交或审批通过
     */
    public void PostReplenishmentSubmit(JSONObject jsonObject) {
        // Used for both commit and pass; the server receives the dialog's fields plus Id. On
        // success the activity finishes, and the toast appears only when error is 0.
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.PostReplenishmentSubmit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        if (error == 0) {
                            ToastUtil.showToast(getString(R.string.commit_success));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * 添加数据日期
     */
    private void PostMonthAddDate() {
        // Posts the plan Id, the company id taken from the last load, and data_add in yyyy-MM-dd
        // form. When the response message equals APPConstants.SUCCESS, the plan is reloaded so the
        // new date row appears.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            jsonObject.put("Company", CompanyId);
            jsonObject.put("Date", data_add);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.PostMonthAddDate)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                if (APPConstants.SUCCESS.equals(msg)) {
                                    GetReplenishmentInfo();
                                }
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 对数据包装
     */
    private void data() {
        // Cleared first so repeated saves do not append duplicates. The adapter's current details
        // are flattened into one Specdetails per row and cigarette, holding that row's date, the
        // cigarette code and the count. For example, two dated rows with three cigarettes each
        // give six entries.
        arrayList.clear();
        final ReplenishmentDetails details = adapterMonthly.getdetails();
        List<String> specifications = new ArrayList<>();
        List<ReplenishmentInfoBean> infos = new ArrayList<>();
        if (details != null) {
            List<ReplenishmentInfoBean> infoBeen1 = details.getInfo();

            if (infoBeen1 != null) {
                for (int i = 0; i < infoBeen1.size(); i++) {

                    List<Cigarette> cigarettes_Info = infoBeen1.get(i).getCigarette();
                    // A row with a null cigarette list contributes no entries.
                    if (cigarettes_Info != null) {
                        for (int k = 0; k < cigarettes_Info.size(); k++) {
                            Specdetails specdetails = new Specdetails();
                            specdetails.setTime(infoBeen1.get(i).getDate());
                            specdetails.setCigcode(cigarettes_Info.get(k).getCigcode());
                            specdetails.setCount(cigarettes_Info.get(k).getCount());
                            arrayList.add(specdetails);
                        }
                    }
                }
            }

        }
    }

    /**
     * 月度补货保存
     */
    private void PostSaveMonthDetails() {
        // data() must run first, since arrayList is what gets serialized here.
        data();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            // The Gson output is re-parsed into a JSONArray so that Specdetails is nested as a
            // JSON array rather than as an escaped string.
            String s = GsonHelper.getGson().toJson(arrayList);
            JSONArray jsonArray = new JSONArray(s);
            jsonObject.put("Specdetails", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.PostSaveMonthDetails)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // A successful save shows only a toast; the table is not reloaded.
                                if (APPConstants.SUCCESS.equals(msg)) {
                                    ToastUtil.showToast(getString(R.string.save_success));
                                }
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 月度补货计划删除
     */
    private void PostDelMonthDetails() {

        // The body carries the plan Id and the time reported by the adapter's delete callback. On
        // success the plan is reloaded so the removed row disappears.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            jsonObject.put("Time", data_delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.PostDelMonthDetails)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                if (APPConstants.SUCCESS.equals(msg)) {
                                    GetReplenishmentInfo();
                                }
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        }
    };

    /**
     * 月度补货计划日期是否可以添加删除
     */
    private void Isdisplayed() {
        // The user may act only when btnqx equals "0" followed by the step. For example, with step
        // "1" a "01" holder sees submit with reject hidden; with step "2" a "02" holder sees both
        // pass and reject. Any other combination makes btn1 invisible and sets `is` to false; this
        // branch does not change btn2 or the add-date button.
        if (btnqx.equals("0" + lcbm)) {
            btn_add_data.setVisibility(View.VISIBLE);
            is = true;
            if (btnqx.equals("01")) {
                btn1.setText(R.string.submit);
                btn1.setVisibility(View.VISIBLE);
                btn2.setText(R.string.reject);
                btn2.setVisibility(View.GONE);
            } else {
                btn1.setText(R.string.pass);
                btn1.setVisibility(View.VISIBLE);
                btn2.setText(R.string.reject);
                btn2.setVisibility(View.VISIBLE);
            }

        } else {
            is = false;
            btn1.setVisibility(View.INVISIBLE);
        }
        // The tracking button is shown for every user, whatever their permission.
        btn3.setText("流程跟踪");
        btn3.setVisibility(View.VISIBLE);
    }

    /**
     * Callback through which the adapter reports that a cell was edited, so the activity can
     * switch btn1 to save mode.
     */
    public interface TextChangedIsSave {
        void TextChangedIsSave();
    }
}
