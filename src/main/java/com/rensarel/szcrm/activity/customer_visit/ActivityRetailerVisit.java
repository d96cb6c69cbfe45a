/*
 * Collects a retailer visit and hands it to ActivityRetailerVisitNextStep. The user fills in a
 * chain of selections (sales area, business company, district/county, responsible district,
 * retailer), plus a visit date, content, a suggestion and a list of gifts. If the intent carries a
 * "retailVisitInfo" JSON string, the form is prefilled from it and the date picker is limited to
 * that visit's month. Otherwise the first three levels come from the logged-in user. Each level is
 * chosen in ActivityCommonSingleSelection with request code 1, and choosing a level clears every
 * level below it. Gifts are picked with request code 4, and a gift's quantity is edited through a
 * dialog that works with updateGiftList.
 */
package com.rensarel.szcrm.activity.customer_visit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitGift;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.bean.customer_visit.RetailVisitInfo;
import com.rensarel.szcrm.bean.customer_visit.Retailer;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.dialog.DialogRetailerVisitEditGiftNumber;
import com.rensarel.szcrm.widgets.MyListView;
import com.rensarel.szcrm.widgets.ObservableScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*
 * 零售商拜访
 * */
public class ActivityRetailerVisit extends BaseActivity {
    private ObservableScrollView sl_scrollview;
    private LinearLayout ll_sales_areas, ll_business_company, ll_district_and_county, ll_responsible_district, ll_retailer, ll_visit_date;
    private TextView tv_sales_areas, tv_business_company, tv_district_and_county, tv_responsible_district, tv_retailer, tv_visit_date, tv_show_gift;
    private EditText et_visit_content, et_suggestion;
    /**
     * Gift list placed inside the scroll view; its height is set explicitly by
     * setListViewHeightBasedOnChildren whenever rows are added or removed.
     */
    private MyListView lv_listview;
    private CheckBox cb_is_show_gift;
    private AdapterRetailerVisitGift adapter;
    /**
     * The adapter, the delete handler, updateGiftList and the submit step all share this one list
     * instance, so it is changed in place (remove, clear and addAll) rather than replaced, which
     * keeps the adapter in sync.
     */
    private ArrayList<Gift> gift_list = new ArrayList<>();
    /**
     * These selection objects start as empty instances so that prefilling can set their fields; a
     * selection result replaces one, and choosing a higher level sets the lower ones to null,
     * which the null checks in onClick treat as "not chosen".
     */
    private SalesAreaInfo salesAreaInfo = new SalesAreaInfo();
    private BcomInfo bcomInfo = new BcomInfo();
    private CityAreaInfo cityAreaInfo = new CityAreaInfo();
    private DistrictInfo districtInfo = new DistrictInfo();
    private Retailer retailer = new Retailer();
    /**
     * Index of the gift row last tapped; updateGiftList reads it to know which gift to change.
     */
    private int curretnPosition;
    private Gift giftData;
    private Dialog dialogGift;
    private User user;
    private TimePickerView mTimePickerView_Start = null;
    /**
     * Parsed only when retailVisitInfoStr is non-empty; the raw string itself is forwarded
     * unchanged to the next step.
     */
    private RetailVisitInfo retailVisitInfo;
    private String retailVisitInfoStr;

    @Override
    protected void onReady(Bundle savedInstanceStance) {
        super.onReady(savedInstanceStance);
        setContentView(R.layout.activity_retailer_visit);

        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        // The user and the extra are read before initViews because initViews uses both to decide
        // how to prefill the form.
        user = UserUtil.getUser(getActivity());
        retailVisitInfoStr = getIntent().getStringExtra("retailVisitInfo");

        initViews();
        addEventListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        sl_scrollview = (ObservableScrollView) findViewById(R.id.sl_scrollview);
        lv_listview = (MyListView) findViewById(R.id.lv_listview);
        ll_sales_areas = (LinearLayout) findViewById(R.id.ll_sales_areas);
        ll_business_company = (LinearLayout) findViewById(R.id.ll_business_company);
        ll_district_and_county = (LinearLayout) findViewById(R.id.ll_district_and_county);
        ll_responsible_district = (LinearLayout) findViewById(R.id.ll_responsible_district);
        ll_retailer = (LinearLayout) findViewById(R.id.ll_retailer);
        ll_visit_date = (LinearLayout) findViewById(R.id.ll_visit_date);

        tv_show_gift = (TextView) findViewById(R.id.tv_show_gift);

        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_district_and_county = (TextView) findViewById(R.id.tv_district_and_county);
        tv_responsible_district = (TextView) findViewById(R.id.tv_responsible_district);
        tv_retailer = (TextView) findViewById(R.id.tv_retailer);
        tv_visit_date = (TextView) findViewById(R.id.tv_visit_date);
        et_visit_content = (EditText) findViewById(R.id.et_visit_content);
        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        cb_is_show_gift = (CheckBox) findViewById(R.id.cb_is_show_gift);

        // In both modes the picker's default time is the current system time (stringStartDate),
        // even when the text view shows the stored call date.
        mTimePickerView_Start = new TimePickerView(this, TimePickerView.Type.ALL);
        mTimePickerView_Start.setCyclic(false);
        Calendar calendar = Calendar.getInstance();
        String stringStartDate = TimeHelper.getSystemTime();
        // Edit mode: the form is filled from the stored visit instead of from the user.
        if(StringHelper.isNotEmpty(retailVisitInfoStr)){
            retailVisitInfo = GsonHelper.getGson().fromJson(retailVisitInfoStr, RetailVisitInfo.class);
            cb_is_show_gift.setChecked(retailVisitInfo.isShowGift());
            tv_sales_areas.setText(retailVisitInfo.getSalesAreaName());
            tv_business_company.setText(retailVisitInfo.getOrgName());
            tv_district_and_county.setText(retailVisitInfo.getAreaName());
            tv_responsible_district.setText(retailVisitInfo.getDistrictName());
            tv_retailer.setText(retailVisitInfo.getRetailerName());
            tv_visit_date.setText(TimeHelper.formatServerTime(retailVisitInfo.getCallDate()));
            et_visit_content.setText(retailVisitInfo.getCallContent());

            // The ids are copied into the selection objects as well as the names, so cascading
            // lookups and the submitted bundle carry the stored ids even if the user never
            // reselects a level.
            salesAreaInfo.setC_CAPTION(retailVisitInfo.getSalesAreaName());
            salesAreaInfo.setREG_SALES_REGIONId(retailVisitInfo.getSalesAreaId());

            bcomInfo.setC_CAPTION(retailVisitInfo.getOrgName());
            bcomInfo.setC_CODE(retailVisitInfo.getOrgId());

            cityAreaInfo.setS_CITYAREA(retailVisitInfo.getAreaName());
            cityAreaInfo.setZ_CITYAREA(retailVisitInfo.getAreaId());

            districtInfo.setS_DISTRICT(retailVisitInfo.getDistrictName());
            districtInfo.setZ_DISTRICT(retailVisitInfo.getDistrictId());

            retailer.setName(retailVisitInfo.getRetailerName());
            retailer.setId(retailVisitInfo.getRetailerId());
            retailer.setCode(retailVisitInfo.getRetailerNo());

            // Pattern for parsing the stored CallDate, with a literal T between the date and time
            // parts.
            String dateformat47 = "yyyy-MM-dd\'T\'HH:mm:ss";
            if(retailVisitInfo.getGifts().size() != 0){
                // Stored gifts go into gift_list before the adapter is created below around that
                // same list.
                gift_list.addAll(retailVisitInfo.getGifts());
            }
            Calendar c = Calendar.getInstance();
            Date date= TimeHelper.getStringToDate(retailVisitInfo.getCallDate(),dateformat47);
            c.setTime(date);
            // Locks the picker to the stored visit's year and month. Calendar.MONTH is zero-based,
            // so a stored month index of 4 gives 5 for both month bounds.
            mTimePickerView_Start.setYearAndMonthRange(c.get(Calendar.YEAR), c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.MONTH)+1);
        }else{
            // New visit: the first three levels come from the user profile, while districtInfo and
            // retailer stay as empty instances and their text views stay blank.
            tv_sales_areas.setText(user.getS_REG_AREA());
            tv_business_company.setText(user.getS_BCOM());
            tv_district_and_county.setText(user.getS_CITYAREA());
            salesAreaInfo.setREG_SALES_REGIONId(user.getR_REG_AREA());
            salesAreaInfo.setC_CAPTION(user.getS_REG_AREA());
            bcomInfo.setC_CODE(user.getZ_BCOM());
            bcomInfo.setC_CAPTION(user.getS_BCOM());
            cityAreaInfo.setZ_CITYAREA(user.getZ_CITYAREA());
            cityAreaInfo.setS_CITYAREA(user.getS_CITYAREA());
            tv_visit_date.setText(TimeHelper.getSystemTime());
            // New visits may pick any year from 2000 up to the current year.
            mTimePickerView_Start.setRange(2000, calendar.get(Calendar.YEAR));
        }
        mTimePickerView_Start.setTime(TimeHelper.getStringToDate(stringStartDate, getString(R.string.dateformat47)));//设置默认时间
        // The adapter holds the same gift_list reference, so notifyDataSetChanged is enough after
        // the list is changed in place.
        adapter = new AdapterRetailerVisitGift(getActivity(), gift_list, false);
        lv_listview.setAdapter(adapter);
        title.setText(getString(R.string.retailer_visit));


        // The right button is handled under R.id.rightButton in onClick, where it validates the
        // form and moves to the next step.
        setRightButtonText(R.string.next_step);



    }

    public void addEventListener() {
        ll_sales_areas.setOnClickListener(this);
        ll_business_company.setOnClickListener(this);
        ll_district_and_county.setOnClickListener(this);
        ll_responsible_district.setOnClickListener(this);
        ll_retailer.setOnClickListener(this);
        ll_visit_date.setOnClickListener(this);

        tv_show_gift.setOnClickListener(this);
        // The position must be stored before the dialog opens, because updateGiftList later uses
        // curretnPosition rather than a position passed to it.
        lv_listview.setOnItemClickListener((parent, view, position, id) -> {
            curretnPosition = position;
            new DialogRetailerVisitEditGiftNumber(getActivity(), this, gift_list.get(position)).show();
        });

        lv_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long press asks for confirmation; the positive action removes the gift at that
                // row and then re-measures the list.
                new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确认删除" + gift_list.get(position).getGiftName() + "吗？")
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // remove(Object) removes the first element equal to the gift at
                                // that position.
                                gift_list.remove(gift_list.get(position));
                                // Height is recomputed after the removal so the list shrinks by
                                // one row inside the scroll view.
                                setListViewHeightBasedOnChildren(lv_listview);
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                }).show();
                // Returning true consumes the long press, so no item click follows.
                return true;
            }
        });
    }

    //该方法用来设置ListView的高度，用于ScrollView的嵌套
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Assumes the list's adapter is an AdapterRetailerVisitGift; without an adapter nothing is
        // measured.
        AdapterRetailerVisitGift listAdapter = (AdapterRetailerVisitGift) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A 0 spec means MeasureSpec.UNSPECIFIED for both width and height, so each row
            // reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /*修改礼品数量*/
    public void updateGiftList(int num) {
        Gift gift = gift_list.get(curretnPosition);
        gift.setGiftSum(num);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Checks run in this order: sales area, business company, retailer, date, content.
                // The first empty one shows its toast and stops the submit. District/county and
                // responsible district are optional.
                if (StringHelper.isEmpty(tv_sales_areas.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                if (StringHelper.isEmpty(tv_business_company.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    return;
                }
                if (StringHelper.isEmpty(tv_retailer.getText().toString())) {
                    ToastUtil.showToast(R.string.choose_store_name);
                    return;
                }
                if (StringHelper.isEmpty(tv_visit_date.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_date);
                    return;
                }
                if (StringHelper.isEmpty(et_visit_content.getText().toString())) {
                    ToastUtil.showToast(R.string.please_input_visit_content);
                    return;
                }
                // Ids and names come from the selection objects rather than the text views; the
                // date, content and suggestion come from the visible fields.
                Bundle bundle = new Bundle();
                bundle.putString("SalesAreaId", salesAreaInfo.getREG_SALES_REGIONId());
                bundle.putString("SalesAreaName", salesAreaInfo.getC_CAPTION());
                bundle.putString("OrgId", bcomInfo.getC_CODE());
                bundle.putString("OrgName", bcomInfo.getC_CAPTION());
                // After a higher level changes, these levels may be null; empty strings are sent
                // in that case.
                if(cityAreaInfo != null){
                    bundle.putString("AreaId", cityAreaInfo.getZ_CITYAREA());
                    bundle.putString("AreaName", cityAreaInfo.getS_CITYAREA());
                }else{
                    bundle.putString("AreaId", "");
                    bundle.putString("AreaName", "");
                }
                if(districtInfo != null){
                    bundle.putString("DistrictId", districtInfo.getZ_DISTRICT());
                    bundle.putString("DistrictName", districtInfo.getS_DISTRICT());
                }else{
                    bundle.putString("DistrictId", "");
                    bundle.putString("DistrictName", "");
                }

                bundle.putString("RetailerId",retailer.getId());
                bundle.putString("RetailerNo",retailer.getCode());
                bundle.putString("RetailerName", retailer.getName());
                bundle.putString("CallDate", tv_visit_date.getText().toString());
                bundle.putString("CallContent", et_visit_content.getText().toString());
                bundle.putString("Suggestion", et_suggestion.getText().toString());
                // Gifts travel as a JSON array string, including any quantities edited through the
                // dialog.
                bundle.putString("Gifts", GsonHelper.getGson().toJson(gift_list));
                bundle.putBoolean("IsShowGift", cb_is_show_gift.isChecked());

                // The form bundle goes under "data"; the original visit JSON, which is null for a
                // new visit, travels alongside it.
                startActivity(new Intent(getActivity(), ActivityRetailerVisitNextStep.class).putExtra("data", bundle)
                .putExtra("retailVisitInfo", retailVisitInfoStr));
                break;
            case R.id.ll_sales_areas://销售区域
                // Every level uses request code 1. The "type" extra (0 sales area, 1 company, 2
                // county, 3 responsible district, 5 retailer) matches the result codes that
                // onActivityResult switches on.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("isAdd", true).putExtra("type", 0), 1);
                break;
            case R.id.ll_visit_date:
                mTimePickerView_Start.show();
                mTimePickerView_Start.setTitle(getString(R.string.please_choose_date));
                // A new listener replaces the old one each time the picker opens; the chosen time
                // is shown in the dateformat47 pattern.
                mTimePickerView_Start.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tv_visit_date.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                    }
                });
                break;
            case R.id.ll_business_company://业务公司
                if (salesAreaInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                // The company list is filtered by the chosen sales area's id.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", salesAreaInfo.getREG_SALES_REGIONId()), 1);
                break;
            case R.id.ll_district_and_county://分公司（区县）
                if (bcomInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    return;
                }
                // The district/county list is filtered by the chosen company's code.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", bcomInfo.getC_CODE()), 1);
                break;
            case R.id.ll_responsible_district://负责区域
                if (cityAreaInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                    return;
                }
                if (bcomInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    return;
                }
                // Responsible districts need both the county and the company, so either being null
                // blocks the lookup.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 3).putExtra("Z_CITYAREA", cityAreaInfo.getZ_CITYAREA()).putExtra("Z_BCOM", bcomInfo.getC_CODE()), 1);
                break;
            case R.id.ll_retailer://零售客户
                // The retailer lookup sends whichever levels are set and an empty string for any
                // that are null, so it can run with only part of the chain chosen.
                String R_AREA = "";
                String Z_BCOM = "";
                String Z_CITYAREA = "";
                String DistrictId = "";

                if(salesAreaInfo != null){
                    R_AREA = salesAreaInfo.getREG_SALES_REGIONId();
                }
                if(bcomInfo != null){
                    Z_BCOM = bcomInfo.getC_CODE();
                }

                if(cityAreaInfo != null){
                    Z_CITYAREA = cityAreaInfo.getZ_CITYAREA();
                }

                if(districtInfo != null){
                    DistrictId = districtInfo.getZ_DISTRICT();
                }

                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("R_AREA", R_AREA)
                        .putExtra("Z_BCOM", Z_BCOM).putExtra("Z_CITYAREA", Z_CITYAREA).putExtra("DistrictId", DistrictId).putExtra("type", 5), 1);
                break;
            case R.id.tv_show_gift:
                // The retailer is null after any higher level changes; gift selection needs its
                // id.
                if (retailer == null) {
                    ToastUtil.showToast(R.string.choose_retailer);
                    return;
                }
                // The codes of the gifts already chosen are sent so the selection screen can mark
                // them; the full list is sent as well, and the result comes back under request
                // code 4.
                ArrayList<String> gift_checked_id_list = new ArrayList<>();
                for (Gift gift : gift_list) {
                    gift_checked_id_list.add(gift.getGiftCode());
                }
                startActivityForResult(new Intent(getActivity(), ActivitySelectGift.class).putExtra("gift_checked_id_list", gift_checked_id_list).putExtra("gift_checked_list", gift_list).putExtra("RetailId", retailer.getId()), 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code tells which level came back. Each level clears the text and nulls the
        // selection of every level below it, so stale ids are not submitted or used as filters.
        // For example, a new company result nulls cityAreaInfo, districtInfo and retailer.
        if (requestCode == 1) {
            switch (resultCode) {
                case 0://销售区域
                    if (data != null) {
                        salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                        tv_sales_areas.setText(salesAreaInfo.getC_CAPTION());
                        tv_business_company.setText("");
                        tv_district_and_county.setText("");
                        tv_responsible_district.setText("");
                        tv_retailer.setText("");
                        bcomInfo = null;
                        cityAreaInfo = null;
                        districtInfo = null;
                        // Because retailer is now null and tv_retailer is empty, the submit check
                        // on the retailer text stops the submit until a new retailer is chosen.
                        retailer = null;
                    }
                    break;
                case 1://业务公司
                    if (data != null) {
                        bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        tv_business_company.setText(bcomInfo.getC_CAPTION());
                        tv_district_and_county.setText("");
                        tv_responsible_district.setText("");
                        tv_retailer.setText("");
                        cityAreaInfo = null;
                        districtInfo = null;
                        retailer = null;
                    }
                    break;
                case 2://分公司（区县）
                    if (data != null) {
                        cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                        tv_district_and_county.setText(cityAreaInfo.getS_CITYAREA());
                        tv_responsible_district.setText("");
                        tv_retailer.setText("");
                        districtInfo = null;
                        retailer = null;
                    }
                    break;
                case 3://负责区域

                    if (data != null) {
                        districtInfo = (DistrictInfo) data.getSerializableExtra("data");
                        tv_responsible_district.setText(districtInfo.getS_DISTRICT());
                        tv_retailer.setText("");
                        retailer = null;
                    }
                    break;
                case 5://零售商
                    if (data != null) {
                        retailer = (Retailer) data.getSerializableExtra("data");
                        // The retailer is the lowest level, so nothing else is cleared.
                        tv_retailer.setText(retailer.getName());
                    }
                    break;
            }
        }
        if (requestCode == 4) {//添加礼品
            if (data != null) {
                et_visit_content.setFocusable(true);
                et_visit_content.setFocusableInTouchMode(true);
                et_visit_content.clearFocus();
                // The selection result replaces the whole gift list in place, including any
                // quantities edited earlier, and then the list height is recomputed for the new
                // row count.
                ArrayList<Gift> gift_checked_list = (ArrayList<Gift>) data.getSerializableExtra("data");
                gift_list.clear();
                gift_list.addAll(gift_checked_list);
                setListViewHeightBasedOnChildren(lv_listview);
                adapter.setGetFocus(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
