/*
 * Shows a paged, filterable list of monthly sales plans and runs their workflow according to the
 * user's Btnqx value. initViews builds the filter lists and popups in getFilter, wires the
 * buttons, and asks the presenter for page 1 using BCOM, selectYear, selectMonth and selectstatus.
 * The presenter answers through the PlanView callbacks near the end of the class, which replace or
 * append adapter data and stop the refresh and load-more indicators. A user whose Btnqx is "01"
 * gets add and submit buttons; every other user gets reject and pass buttons. Each opens a dialog
 * rebuilt by showDialog, whose views live in fields, so their listeners must be set after that
 * call. Finished actions broadcast the affected plans on RxBus and reload, and this screen also
 * listens for those events to drop matching rows.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityChooseAreaCompanyLand;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.RxSubscribe;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.MvpBaseActivity;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyMutSelectAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.NotifyList;
import com.rensarel.szcrm.activity.information_reporting.view.base.OnItemClickListener;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthPlanRecord;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.widgets.CheckableTextView;
import com.rensarel.szcrm.widgets.SlideRecyclerView;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The paging counters, filter selections and dialog view fields below are plain fields shared by
 * the many anonymous listeners set up in initViews, so every listener sees their current values at
 * click time.
 */
public class ActivityMonthPlan extends MvpBaseActivity<MonthPlanContact.PlanView, PresenterMonthPlan>
        implements MonthPlanContact.PlanView {
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout container;

    /**
     * Rows can be swiped open; closeMenu is called after a delete or an audit so no row stays open
     * over reloaded data.
     */
    SlideRecyclerView mRecycleView;
    /**
     * Built in initViews with no data and with the selectAll checkbox handed to it; getSelectPlans
     * on it supplies the plans that the submit, pass and reject buttons act on.
     */
    MonthPlanAdapter monthPlanAdapter;
    /**
     * Bound from the dialog view in initDialog, not from the activity layout, so it only refers to
     * a live view after showDialog has run.
     */
    LinearLayout layout_tips;
    /**
     * The checked state marks which filter popup is open; the popup's dismiss listener unchecks
     * all three.
     */
    CheckableTextView tv_state, tv_sales_areas, tv_year, tv_month;
    CheckBox selectAll;
    //公司选择弹窗
    private ListViewPopupWindow<SFCompanyInfo> popupWindowListViewCompany;

    /**
     * Must run before any of these fields is used; initViews calls it first. shadowView dims the
     * list while a filter popup is showing.
     */
    void findId() {
        container = (LinearLayout) findViewById(R.id.container);
        selectAll = (CheckBox) findViewById(R.id.select_all);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecycleView = (SlideRecyclerView) findViewById(R.id.mRecycleView);
        tv_state = (CheckableTextView) findViewById(R.id.tv_state);
        tv_sales_areas = (CheckableTextView) findViewById(R.id.tv_sales_areas);
        tv_year = (CheckableTextView) findViewById(R.id.tv_year);
        tv_month = (CheckableTextView) findViewById(R.id.tv_month);
        shadowView = findViewById(R.id.shadowView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan;
    }

    /**
     * The whole screen, including the first load and both RxBus subscriptions, is set up from
     * initViews here.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        initViews();
    }

    /**
     * Unlike doRefresh, this keeps the current pageIndex and does not touch the refresh spinner;
     * onDeleteMonthlyPlan uses it.
     */
    public void reloadData() {
        mPresenter.loaddata(this, BCOM, selectYear, selectMonth, selectstatus, pageIndex, pageSize);
    }

    /*下拉筛选*/
    public View shadowView;
    /**
     * Matched in onActivityResult to pick up the areas chosen in ActivityChooseAreaCompanyLand.
     */
    final int SELECT_AREA_REQUEST_CODE = 999;
    /**
     * 1 means the shared popup shows years, 2 months, 3 statuses, and -1 that no popup is open;
     * the popup adapter's click handler branches on it.
     */
    int FilterType = -1;//筛选类型，年，月，状态
    /**
     * One-based. doLoadmore adds one, onLoadMoreFail takes it back, and doRefresh resets it to 1.
     */
    int pageIndex = 1;///翻页控制
    int pageSize = 20;
    /**
     * Holds the month labels exactly as they appear in months, "全部" included, and is passed
     * unchanged to the presenter.
     */
    NotifyList<String> selectMonth = new NotifyList<>();
    /**
     * Company codes from the area chooser; it stays empty until areas are chosen, and an empty
     * list is still sent with every load.
     */
    ArrayList<String> BCOM = new ArrayList<>();
    /**
     * An empty add_year or an add_month of 0 means no month is chosen yet in the add dialog; both
     * the company list and the confirm button check for this.
     */
    String add_year = "";
    int add_month = 0;
    /**
     * Built in getFilter. The index of an entry in status doubles as the workflow step number used
     * by the filters and by the audit dialogs.
     */
    ArrayList<String> months = null, years = null, status = null;
    /**
     * Company codes picked in the company popup of the add dialog, rebuilt on each popup confirm
     * and sent by the add confirm.
     */
    ArrayList<String> add_BCOMS = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        Button btn1 = (Button) findViewById(R.id.btn1);
        Button btn2 = (Button) findViewById(R.id.btn2);
        // The user's Btnqx decides the title and what both buttons do; the choice is made once,
        // when the views are set up.
        if (UserUtil.getUser(this).getBtnqx().equals("01")) {
            title.setText("月度计划上报");
            btn1.setText(R.string.add);
            btn2.setText(R.string.submit);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showDialog has to come first: it inflates a new dialog and rebinds tv_title,
                    // lldate, llcompany and btn_confirm, so listeners set earlier would land on
                    // the previous dialog's views. For a "01" user, false selects the add-plan
                    // layout.
                    showDialog(false);
                    tv_title.setText("新增月度计划");
                    lldate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cleared, then set to today's year and month below before the picker
                            // opens, so a cancelled picker still leaves a usable month.
                            add_year = "";
                            add_month = 0;
                            final Calendar ca = Calendar.getInstance();
                            int mYear = ca.get(Calendar.YEAR);
                            int mMonth = ca.get(Calendar.MONTH);
                            int mDay = ca.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityMonthPlan.this,
                                    DatePickerDialog.THEME_HOLO_DARK,
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                            add_year = "" + year;
                                            // DatePicker months are zero-based: March arrives as 2
                                            // and is stored as 3. The day is ignored.
                                            add_month = month + 1;
                                            tvdate.setText(year + "年" + (month + 1) + "月");
                                        }
                                    }, mYear, mMonth, mDay);

                            add_year = "" + mYear;
                            add_month = mMonth + 1;
                            tvdate.setText(add_year + "年" + add_month + "月");
                            // Hides the day column by indexing into the picker's child views: one
                            // view below API 11, two above API 14; on 11 to 14 the day column
                            // stays visible but is never read.
                            DatePicker dp = datePickerDialog.getDatePicker();
                            int SDKVersion = getSDKVersionNumber();
                            if (SDKVersion < 11) {
                                ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//android 10以下
                            } else if (SDKVersion > 14) {
                                // 隐藏日选择，只保留年月
                                ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);
                                ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                            }
                            datePickerDialog.show();
                        }
                    });
                    llcompany.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // GetSFCompanyList refuses to run until a month is chosen, because it
                            // marks the companies that already have a plan for that month.
                            GetSFCompanyList(true);
                        }
                    });
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does nothing, without any message, unless a month and at least one
                            // company are chosen.
                            if (!TextUtils.isEmpty(add_year) && add_month != 0 && !add_BCOMS.isEmpty()) {
                                mPresenter.NewMonthlySalesPlan(add_year, add_month, add_BCOMS);
                            }
                        }
                    });
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启通过
                    final ArrayList<MonthlySalesPlan> salesPlans = monthPlanAdapter.getSelectPlans();
                    if (salesPlans.size() == 0) {
                        ToastUtil.showToast("请先选择");
                        return;
                    } else {
                        // For a "01" user, true selects the operate layout, which carries the
                        // next-step tips and the cb checkbox row.
                        showDialog(true);
                        tv_title.setText("通过月度计划");
                        view_reject_step.setVisibility(View.GONE);
                        if (UserUtil.getUser(ActivityMonthPlan.this).getBtnqx().equals("01")) {
                            cb.setVisibility(View.VISIBLE);
                            layout_tips.setVisibility(View.GONE);
                        } else {
                            cb.setVisibility(View.GONE);
                            layout_tips.setVisibility(View.VISIBLE);
                        }
                        // Btnqx parsed as a number is the user's own step; status index current+1
                        // is the step after it. For "01" that is index 2, 分管副部长; for "05" it is
                        // index 6, 结束.
                        int current = Integer.parseInt(UserUtil.getUser(ActivityMonthPlan.this).getBtnqx());
                        txt_nextstep.setText(status.get(current + 1));//预下一步提示+1
                        btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each record carries only the BCOM, month and year of a selected
                                // plan; the full plans go along so onAccpetOrRejectEnd can
                                // broadcast them.
                                ArrayList<MonthPlanRecord> monthPlanRecords = new ArrayList<>();
                                for (int i = 0; i < salesPlans.size(); i++) {
                                    MonthPlanRecord monthPlanRecord = new MonthPlanRecord();
                                    monthPlanRecord.setBCOM(salesPlans.get(i).getBCOM());
                                    monthPlanRecord.setMonth(salesPlans.get(i).getMonth());
                                    monthPlanRecord.setYear(salesPlans.get(i).getYear());
                                    monthPlanRecords.add(monthPlanRecord);
                                }

                                // The flag is "1" or "0" from checkBox only while the cb row is
                                // visible; otherwise an empty string is sent.
                                mPresenter.AuditMonthlyPlan(monthPlanRecords, edt_opinion.getText().toString(),
                                        cb.getVisibility() == View.VISIBLE ? checkBox.isChecked() ? 1 + "" : 0 + ""
                                                : "", salesPlans);
                            }
                        });
                    }
                }
            });
        } else {//其他权限人员
            title.setText("月度计划");
            btn1.setText(R.string.rejected);
            btn2.setText(R.string.through);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final ArrayList<MonthlySalesPlan> salesPlans = monthPlanAdapter.getSelectPlans();
                    if (salesPlans.size() == 0) {
                        ToastUtil.showToast("请先选择");
                        return;
                    } else {
                        showDialog(false);
                        tv_title.setText("驳回月度计划");
                        // A one-element array so the inner listeners can change it; it holds a
                        // status index, and that index is the step number sent with the reject.
                        final int currentSelectPosition[] = {-1};
                        final String bqnx = UserUtil.getUser(ActivityMonthPlan.this).getBtnqx();
                        view_reject_step.setVisibility(View.VISIBLE);
                        // The default reject target is the step just before the user's own: for
                        // Btnqx "03" that is index 2, 分管副部长.
                        tv_reject_step.setText(status.get(Integer.parseInt(bqnx) - 1));
                        cb.setVisibility(View.VISIBLE);
                        layout_tips.setVisibility(View.GONE);
                        currentSelectPosition[0] = Integer.parseInt(bqnx) - 1;
                        tv_reject_step.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Offers the steps from 1 up to Btnqx−1, skipping 全部 at index 0
                                // and 结束 at the end. For Btnqx "04" the list holds indices 1, 2
                                // and 3, and popup position p maps back to status index p+1.
                                ArrayList<StepInfo> steps = new ArrayList<>();
                                for (int i = 0; i < status.size(); i++) {
                                    if (i == 0) continue;
                                    if (i == status.size() - 1) continue;
                                    if (i >= Integer.parseInt(bqnx)) continue;
                                    steps.add(new StepInfo(i + "", status.get(i)));
                                }

                                ListPopupWindow popupWindow = new ListPopupWindow(ActivityMonthPlan.this, null);
                                popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
                                    @Override
                                    public void onItemClick(int postion) {
                                        currentSelectPosition[0] = postion + 1;//从1开始的
                                        tv_reject_step.setText(steps.get(postion).getText());
                                        popupWindow.dismiss();
                                    }
                                });
                                popupWindow.setMaxHeightMultiplier(3.5);
                                ListPopupAdapter<StepInfo> adapter = new ListPopupAdapter<>(ActivityMonthPlan.this);
                                // The preselected row is a list position, which is the status
                                // index minus one.
                                adapter.setDataAndRefresh(steps, currentSelectPosition[0] - 1);
                                popupWindow.setWidth(tv_reject_step.getWidth());
                                popupWindow.setAdapter(adapter);
                                popupWindow.showAsDropDown(tv_reject_step, 0, 1);
                            }
                        });

                        btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<MonthPlanRecord> monthPlanRecords = new ArrayList<>();
                                for (int i = 0; i < salesPlans.size(); i++) {
                                    MonthPlanRecord monthPlanRecord = new MonthPlanRecord();
                                    monthPlanRecord.setBCOM(salesPlans.get(i).getBCOM());
                                    monthPlanRecord.setMonth(salesPlans.get(i).getMonth());
                                    monthPlanRecord.setYear(salesPlans.get(i).getYear());
                                    monthPlanRecords.add(monthPlanRecord);
                                }
                                // The step goes out as the status index in string form, and since
                                // cb is shown in this dialog the flag is taken from checkBox.
                                mPresenter.AuditRejectMonthlyPlan(monthPlanRecords, currentSelectPosition[0] + "",
                                        edt_opinion.getText().toString(), checkBox.isChecked() ? 1 + "" : 0 + "", salesPlans);
                            }
                        });
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启通过
                    final ArrayList<MonthlySalesPlan> salesPlans = monthPlanAdapter.getSelectPlans();
                    if (salesPlans.size() == 0) {
                        ToastUtil.showToast("请先选择");
                        return;
                    } else {
                        // For users other than "01" both true and false give the operate layout;
                        // here the step picker and cb row are hidden and the next-step tip is
                        // shown.
                        showDialog(false);
                        tv_title.setText("通过月度计划");
                        view_reject_step.setVisibility(View.GONE);
                        cb.setVisibility(View.GONE);
                        layout_tips.setVisibility(View.VISIBLE);
                        int current = Integer.parseInt(UserUtil.getUser(ActivityMonthPlan.this).getBtnqx());
                        // Same next-step lookup as for "01": for Btnqx "02" index 3 gives 主管部长.
                        txt_nextstep.setText(status.get(current + 1));//预下一步提示+1
                        btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<MonthPlanRecord> monthPlanRecords = new ArrayList<>();
                                for (int i = 0; i < salesPlans.size(); i++) {
                                    MonthPlanRecord monthPlanRecord = new MonthPlanRecord();
                                    monthPlanRecord.setBCOM(salesPlans.get(i).getBCOM());
                                    monthPlanRecord.setMonth(salesPlans.get(i).getMonth());
                                    monthPlanRecord.setYear(salesPlans.get(i).getYear());
                                    monthPlanRecords.add(monthPlanRecord);
                                }

                                mPresenter.AuditMonthlyPlan(monthPlanRecords, edt_opinion.getText().toString(),
                                        checkBox.isChecked() ? 1 + "" : 0 + "", salesPlans);
                            }
                        });
                    }
                }
            });
        }
        // Both roles show both buttons; only their text and actions differ.
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        // Must run before the first load and before any filter header is tapped, because it
        // creates popupWindow, popAdapter and the status list and sets the default selectYear,
        // selectMonth and selectstatus.
        getFilter();

        //下拉筛选
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three headers share one popup anchored under tv_month. Tapping any header
                // while it shows only closes it; only the month list shows the reset and confirm
                // row, because months are multi-select and apply on confirm.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    btns.setVisibility(View.GONE);
                    popAdapter.setListAndRefresh(years);
                    shadowView.setVisibility(View.VISIBLE);
                    tv_year.setChecked(true);
                    popupWindow.showAsDropDown(tv_month, 0, 0);
                    // Tells popAdapter's click handler that the list now showing holds years.
                    FilterType = 1;
                    popAdapter.setFilterType(FilterType);
                }
            }
        });
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    btns.setVisibility(View.VISIBLE);
                    popAdapter.setListAndRefresh(months);
                    shadowView.setVisibility(View.VISIBLE);
                    tv_month.setChecked(true);
                    popupWindow.showAsDropDown(tv_month, 0, 0);
                    FilterType = 2;
                    popAdapter.setFilterType(FilterType);
                }
            }
        });
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    btns.setVisibility(View.GONE);
                    popAdapter.setListAndRefresh(status);
                    tv_state.setChecked(true);
                    shadowView.setVisibility(View.VISIBLE);
                    popupWindow.showAsDropDown(tv_month, 0, 0);
                    FilterType = 3;
                    popAdapter.setFilterType(FilterType);
                }
            }
        });
        tv_sales_areas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser in multi-select mode 2 with parent nodes clickable; the chosen
                // areas come back through onActivityResult.
                int TYPE_MULTI_SELECT = 2;
                startActivityForResult(new Intent(getActivity(), ActivityChooseAreaCompanyLand.class)
                                .putExtra("isCanOnClickParent", true).putExtra("TYPE_MULTI_SELECT", TYPE_MULTI_SELECT),
                        SELECT_AREA_REQUEST_CODE);
            }
        });
        monthPlanAdapter = new MonthPlanAdapter(null, selectAll);
        // Only a "01" user can act: a plan with status "1" can be deleted and one with status "2"
        // withdrawn, both after a confirm dialog; any other combination does nothing.
        monthPlanAdapter.setOnDeleteClickListener(new MonthPlanAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(final View view, int position) {

                final MonthlySalesPlan salesPlan = monthPlanAdapter.getData().get(position);
                if (salesPlan.getStatus().equals(1 + "") && UserUtil.getUser(view.getContext()).getBtnqx().equals("01")) {
                    DialogUtils.getTwoButtonWarningGeneralDialog(view.getContext(), 1f, false, "取消", "确定", "删除?", new DialogUtils.DialogCallBack() {
                        @Override
                        public void ok() {
                            // The month is stored as text and parsed to int for the delete call;
                            // getPresenter builds and attaches a new presenter on each call.
                            getPresenter().DeleteMonthlyPlan(salesPlan.getBCOM(), salesPlan.getYear(), Integer.parseInt(salesPlan.getMonth()));
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (salesPlan.getStatus().equals(2 + "") && UserUtil.getUser(view.getContext()).getBtnqx().equals("01")) {
                    DialogUtils.getTwoButtonWarningGeneralDialog(view.getContext(), 1f, false, "取消", "确定", "撤回?", new DialogUtils.DialogCallBack() {
                        @Override
                        public void ok() {
                            ArrayList<MonthlySalesPlan> salesPlans = new ArrayList<>();
                            salesPlans.add(salesPlan);
                            ArrayList<MonthPlanRecord> monthPlanRecords = new ArrayList<>();
                            MonthPlanRecord monthPlanRecord = new MonthPlanRecord();
                            monthPlanRecord.setBCOM(salesPlan.getBCOM());
                            monthPlanRecord.setMonth(salesPlan.getMonth());
                            monthPlanRecord.setYear(salesPlan.getYear());
                            monthPlanRecords.add(monthPlanRecord);
                            // A withdraw is sent as a reject to step "1" with an empty opinion and
                            // flag and no plan list.
                            getPresenter().AuditRejectMonthlyPlan(monthPlanRecords, "1", "", "", null);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(monthPlanAdapter);

        // The adapter asks for the next page when the list end is reached.
        monthPlanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                doLoadmore();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        // Long-press applies the same delete and withdraw rules as the delete button and returns
        // false, so the event is not consumed.
        monthPlanAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MonthlySalesPlan salesPlan = (MonthlySalesPlan) adapter.getData().get(position);
                if (salesPlan.getStatus().equals(1 + "") && UserUtil.getUser(view.getContext()).getBtnqx().equals("01")) {
                    DialogUtils.getTwoButtonWarningGeneralDialog(view.getContext(), 1f, false, "取消", "确定", "删除?", new DialogUtils.DialogCallBack() {
                        @Override
                        public void ok() {
                            getPresenter().DeleteMonthlyPlan(salesPlan.getBCOM(), salesPlan.getYear(), Integer.parseInt(salesPlan.getMonth()));
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (salesPlan.getStatus().equals(2 + "") && UserUtil.getUser(view.getContext()).getBtnqx().equals("01")) {
                    DialogUtils.getTwoButtonWarningGeneralDialog(view.getContext(), 1f, false, "取消", "确定", "撤回?", new DialogUtils.DialogCallBack() {
                        @Override
                        public void ok() {
                            ArrayList<MonthlySalesPlan> salesPlans = new ArrayList<>();
                            salesPlans.add(salesPlan);
                            ArrayList<MonthPlanRecord> monthPlanRecords = new ArrayList<>();
                            MonthPlanRecord monthPlanRecord = new MonthPlanRecord();
                            monthPlanRecord.setBCOM(salesPlan.getBCOM());
                            monthPlanRecord.setMonth(salesPlan.getMonth());
                            monthPlanRecord.setYear(salesPlan.getYear());
                            monthPlanRecords.add(monthPlanRecord);
                            getPresenter().AuditRejectMonthlyPlan(monthPlanRecords, "1", "", "", null);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                return false;
            }
        });
        monthPlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row while a filter popup is open only closes the popup; otherwise the
                // plan opens in the detail screen as Gson JSON under "data".
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    Intent intent = new Intent(ActivityMonthPlan.this, ActivityMonthPlanDetail.class);
                    intent.putExtra("data", new Gson().toJson(monthPlanAdapter.getData().get(position)));
                    startActivity(intent);
                }
            }
        });
        // The first load uses the defaults set in getFilter and page 1.
        mPresenter.loaddata(this, BCOM, selectYear, selectMonth, selectstatus, pageIndex, pageSize);
        // Event MonthPlanDataChangeRefresh reloads the current page with the current filters. Both
        // subscriptions end at DESTROY.
        RxBus.with(getActivity())
                .setEvent(EventCode.MonthPlanDataChangeRefresh)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        //刷新列表
                        mPresenter.loaddata(getActivity(), BCOM, selectYear, selectMonth, selectstatus,
                                pageIndex, pageSize);
                    }
                }).create();

        RxBus.with(getActivity())
                .setEvent(EventCode.MonthPlanRefresh)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        // The sender puts the plan or plans in a Bundle under "data";
                        // onAccpetOrRejectEnd below is one sender.
                        Bundle bundle = (Bundle) events.getContent();
                        MonthlySalesPlan salesPlan = null;
                        ArrayList<MonthlySalesPlan> salesPlans = null;
                        // Event MonthPlanRefresh may carry one parcelable plan or a serializable
                        // list under the same "data" key. The parcelable read is tried first and a
                        // failed cast is ignored, so a list falls through to the serializable read.
                        try {
                            salesPlan = bundle.getParcelable("data");
                        } catch (ClassCastException e) {
                        }
                        if (salesPlan == null) {
                            try {
                                salesPlans = (ArrayList<MonthlySalesPlan>) bundle.getSerializable("data");
                            } catch (ClassCastException e) {
                            }
                        }

                        if (salesPlan != null) {
                            // Rows are matched on year, month and BCOM with equals, not on object
                            // identity.
                            for (int i = 0; i < monthPlanAdapter.getData().size(); i++) {
                                MonthlySalesPlan salesPlan1 = monthPlanAdapter.getData().get(i);
                                if (salesPlan1.getYear().equals(salesPlan.getYear()) && salesPlan1.getMonth().equals(salesPlan.getMonth())
                                        && salesPlan1.getBCOM().equals(salesPlan.getBCOM())) {
                                    monthPlanAdapter.remove(i);
                                }
                            }
                        }
                        if (salesPlans != null) {
                            //删除相同的元素
                            for (int i = 0; i < monthPlanAdapter.getData().size(); i++) {
                                for (int j = 0; j < salesPlans.size(); j++) {
                                    MonthlySalesPlan salesPlan1 = monthPlanAdapter.getData().get(i);
                                    MonthlySalesPlan salesPlan2 = salesPlans.get(j);
                                    if (salesPlan1.getYear().equals(salesPlan2.getYear()) && salesPlan1.getMonth().equals(salesPlan2.getMonth())
                                            && salesPlan1.getBCOM().equals(salesPlan2.getBCOM())) {
                                        // After a removal i is stepped back and the inner loop
                                        // ends, so the row that slid into position i is checked
                                        // against the whole list next.
                                        monthPlanAdapter.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }).create();
    }

    //递归查找DatePicker
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            // Searches depth-first in child order and returns the first DatePicker found, or null
            // for a null group or when there is none.
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    //获取版本号
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK is the API level as a string; a non-numeric value yields 0, which
            // takes the below-11 branch of the picker code.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;

    }


    void doLoadmore() {
        // If this page fails, onLoadMoreFail undoes the increment so the same page is asked for
        // again.
        pageIndex++;
        mPresenter.loaddata(this, BCOM, selectYear, selectMonth, selectstatus, pageIndex, pageSize);
    }

    void doRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is switched off while page 1 is being fetched, and pageIndex is reset before
        // the request goes out.
        monthPlanAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        mPresenter.loaddata(this, BCOM, selectYear, selectMonth, selectstatus, pageIndex, pageSize);
    }

    @Override
    protected PresenterMonthPlan getPresenter() {
        // Every call returns a new instance attached to this view.
        PresenterMonthPlan presenterMonthPlan = new PresenterMonthPlan();
        presenterMonthPlan.attachView(this);
        return presenterMonthPlan;
    }


    /**
     * Bound in initDialog from the add-plan layout; tvcompany shows the names picked in the
     * company popup.
     */
    TextView tvdate, tvcompany;

    /*弹窗，增删改*/
    View view_reject_step;
    /**
     * All dialog views below are reassigned by initDialog on each showDialog; an id missing from
     * the inflated layout leaves its field null.
     */
    LinearLayout cb;
    TextView tv_reject_step;
    EditText edt_opinion;
    CheckBox checkBox;
    Button btn_confirm;
    Dialog dialog;
    TextView txt_nextstep, tv_title;
    LinearLayout lldate, llcompany;

    /**
     * The content view is sized in initDialog to two thirds of the screen width and centred; here
     * the window is stretched to fill the screen with a transparent background around it.
     */
    void showDialog(boolean isAdd) {
        initDialog(isAdd);
        dialog.show();
        // Window attributes are changed after show and written back with setAttributes.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置对话框宽高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    Calendar calendar;
    String Btnqx;

    void initDialog(boolean isAdd) {
        View view;
        // The add-plan layout is used only for a "01" user with isAdd false; every other case gets
        // the operate layout.
        if (UserUtil.getUser(this).getBtnqx().equals("01") && !isAdd) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_add_month_plan, null, false);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_operate_sales_plan, null, false);

        }
        // Back cancels the dialog, but a touch outside it does not.
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // After setContentView the view's params come from the dialog's frame, hence the
        // FrameLayout cast. Width is screen width divided by 1.5, so 1080 px gives 720 px.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int) (ScreenUtils.getScreenWidth(this) / 1.5);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        ImageButton btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        cb = (LinearLayout) view.findViewById(R.id.checkBox);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        view_reject_step = view.findViewById(R.id.view_reject_step);
        tv_reject_step = (TextView) view.findViewById(R.id.tv_reject_step);
        edt_opinion = (EditText) view.findViewById(R.id.edt_opinion);
        checkBox = (CheckBox) view.findViewById(R.id.cb_sms);
        layout_tips = (LinearLayout) view.findViewById(R.id.layout_tips);
        txt_nextstep = (TextView) view.findViewById(R.id.txt_nextstep);
        lldate = (LinearLayout) view.findViewById(R.id.ll_date);
        llcompany = (LinearLayout) view.findViewById(R.id.ll_company);
        tvdate = (TextView) view.findViewById(R.id.tv_date);
        tvcompany = (TextView) view.findViewById(R.id.tv_company);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * Rebuilds status from step infos: a value of 99 is put at the front, a value of 0 is
     * appended, and all other values are skipped; null leaves an empty list. Integer.parseInt
     * throws on a non-numeric value.
     */
    void notifyStatus(ArrayList<StepInfo> stepInfos) {
        if (status != null) {
            status.clear();
        } else {
            status = new ArrayList<>();
        }
        if (stepInfos != null) {
            for (int i = 0; i < stepInfos.size(); i++) {
                if (Integer.parseInt(stepInfos.get(i).getValue()) == 99) {
                    status.add(0, stepInfos.get(i).getText());
                }
                if (Integer.parseInt(stepInfos.get(i).getValue()) == 0) {
                    status.add(stepInfos.get(i).getText());
                }
            }
        }

    }

    void getFilter() {
        // Builds the three filter lists, the shared popup and its adapter, then sets the default
        // filters for the user's Btnqx.
        calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        months = new ArrayList<>();
        months.add("全部");
        months.add("一月");
        months.add("二月");
        months.add("三月");
        months.add("四月");
        months.add("五月");
        months.add("六月");
        months.add("七月");
        months.add("八月");
        months.add("九月");
        months.add("十月");
        months.add("十一月");
        months.add("十二月");
        years = new ArrayList<>();
        years.add("全部");
        // With the current year Y the list is 全部 followed by Y+1 down to Y−8, ten years in all.
        for (int i = nowYear + 1; i >= nowYear - 8; i--) {
            years.add(i + "");
        }
        notifyStatus(null);
        // Index 0 is 全部, indices 1 to 5 are the steps matching Btnqx "01" to "05", and 结束 is last
        // at index 6.
        status = new ArrayList<>();
        status.add(" 全部 ");
        status.add("片区提交");
        status.add("分管副部长");
        status.add("主管部长");
        status.add("销售录入人员");
        status.add("销售主管");
        status.add("结束");
        // The popup and its adapter are built once here and reused by all three headers.
        popView = LayoutInflater.from(this).inflate(R.layout.popup_window_horizontal_list, null, false);
        pop_rv = (RecyclerView) popView.findViewById(R.id.recycleView);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //相应触控事件
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //不相应外部点击事件
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup resets the shadow, the header checks and
                // FilterType to -1.
                shadowView.setVisibility(View.GONE);
                tv_month.setChecked(false);
                tv_year.setChecked(false);
                tv_state.setChecked(false);
                FilterType = -1;
                popAdapter.setFilterType(FilterType);
            }
        });
        popupWindow.setContentView(popView);
        btns = (LinearLayout) popView.findViewById(R.id.ll_bt);
        Button reset = (Button) popView.findViewById(R.id.btn_reset);
        Button confirm = (Button) popView.findViewById(R.id.btn_confirm);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the month selection; nothing reloads until confirm is tapped.
                selectMonth.clear();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection blanks the month label; otherwise getMonthText joins the
                // picks before page 1 is reloaded.
                if (selectMonth.isEmpty()) {
                    tv_month.setText("");
                } else {
                    tv_month.setText(getMonthText());
                }
                popupWindow.dismiss();
                doRefresh();
            }
        });
        pop_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        popAdapter = new MyMutSelectAdapter<String>(getActivity(), null, R.layout.item_adapter_popup_recycler) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.ctv)).setText(Datas.get(position));//重写是只设置文字就行
            }

        };
        popAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                // Year and status picks apply at once and reload page 1; month picks only toggle
                // the selection.
                if (FilterType == 1) {
                    if (years.get(position).equals("全部")) {//全部特殊请空
                        selectYear = "";
                        tv_year.setText("全部");
                    } else {
                        selectYear = years.get(position);
                        tv_year.setText(selectYear);
                    }
                    popupWindow.dismiss();
                    doRefresh();
                } else if (FilterType == 2) {
                    // 多选
                    if (months.get(position).equals("全部") && !selectMonth.contains(months.get(position))) {
                        // Picking 全部 while it is unselected clears the other months first, and the
                        // lines below then add it. Picking a month while 全部 is selected adds it
                        // alongside.
                        selectMonth.clear();
                    }
                    if (selectMonth.contains(months.get(position))) {
                        selectMonth.remove(months.get(position));
                    } else {
                        selectMonth.add(months.get(position));
                    }
                } else {
                    // Position 0 clears the status filter, the last entry 结束 is sent as "0", and
                    // any other position is sent as its step number, e.g. 主管部长 at index 3 as "3".
                    if (position == 0) {
                        selectstatus = "";
                        tv_state.setText(" 全部 ");
                    } else if (position == status.size() - 1) {
                        selectstatus = "0";
                        tv_state.setText(status.get(position));
                    } else {
                        selectstatus = position + "";
                        tv_state.setText(status.get(position));
                    }
                    popupWindow.dismiss();
                    doRefresh();
                }
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            }
        });
        pop_rv.setAdapter(popAdapter);
        // selectMonth is handed to the adapter as its selection, so the month highlights follow
        // it.
        popAdapter.setSelectedItem(selectMonth);
        Calendar calendar = Calendar.getInstance();
        int currentyear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        // A "01" user starts filtered to the current month and year; everyone else starts with all
        // months and all years.
        if (UserUtil.getUser(this).getBtnqx().equals("01")) {
            // Calendar months are zero-based: January is 0, becomes 1 and maps to 一月, which
            // matches the entry in months.
            selectMonth.add(getCMonth(currentMonth + 1));
            tv_month.setText(selectMonth.get(0));
            selectYear = currentyear + "";
            tv_year.setText(selectYear);
        } else {
            selectMonth.add("全部");
            tv_month.setText("全部");
            selectYear = "";
            tv_year.setText("全部");
        }
        User user = UserUtil.getUser(this);
        Btnqx = user.getBtnqx();
        // The default status filter is the user's own step: "03" gives "3". "01" clears it, and
        // any other value leaves selectstatus unchanged, null on the first run.
        if (Btnqx.equals("01")) {
            tv_state.setText("全部");
            selectstatus = "";
        } else if (Btnqx.equals("02")) {
            tv_state.setText("分管副部长");
            selectstatus = "2";
        } else if (Btnqx.equals("03")) {
            tv_state.setText("主管部长");
            selectstatus = "3";
        } else if (Btnqx.equals("04")) {
            tv_state.setText("销售录入人员");
            selectstatus = "4";
        } else if (Btnqx.equals("05")) {
            tv_state.setText("销售主管");
            selectstatus = "5";
        }
    }

    /**
     * Joins the picks with "、" and drops the trailing one, so 一月 and 三月 give "一月、三月"; it returns
     * 全部 as soon as that is found. The only caller runs it just when selectMonth is not empty.
     */
    public String getMonthText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectMonth.size(); i++) {
            if (selectMonth.get(i).equals("全部")) {
                return "全部";
            }
            stringBuilder.append(selectMonth.get(i) + "、");
        }
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

    /**
     * Maps 1–12 to the same labels used in months; any other number gives an empty string.
     */
    public String getCMonth(int month) {
        String month_name = "";
        switch (month) {
            case 1:
                month_name = "一月";
                break;
            case 2:
                month_name = "二月";
                break;
            case 3:
                month_name = "三月";
                break;
            case 4:
                month_name = "四月";
                break;
            case 5:
                month_name = "五月";
                break;
            case 6:
                month_name = "六月";
                break;
            case 7:
                month_name = "七月";
                break;
            case 8:
                month_name = "八月";
                break;
            case 9:
                month_name = "九月";
                break;
            case 10:
                month_name = "十月";
                break;
            case 11:
                month_name = "十一月";
                break;
            case 12:
                month_name = "十二月";
                break;
        }
        return month_name;
    }


    PopupWindow popupWindow;
    View popView;
    RecyclerView pop_rv;
    MyMutSelectAdapter<String> popAdapter;
    LinearLayout btns;
    /**
     * An empty string in either means no filter on that field.
     */
    String selectstatus, selectYear;

    private void GetSFCompanyList(boolean isShow) {
        // The company list depends on the chosen month, so nothing is fetched until the date
        // picker has set one.
        if (TextUtils.isEmpty(add_year) || add_month == 0) {
            ToastUtil.showToast("请先选择时间");
            return;
        }
        showLoading("");

        // The company tree is fetched alongside the codes that already have a plan for the chosen
        // month; zipWith waits for both.
        Observable<Result<ArrayList<SFCompanyInfo>>> o1 = RetrofitHelper.getAnalysisService()
                .GetSFCompanyList(true, false)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable<Result<ArrayList<String>>> o2 = RetrofitHelper.getSpecificationsUrl()
                .GetMonthlySalesPlanCompany(add_year, add_month)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Both sources are observed on the main thread, so this combiner, which builds and shows
        // the popup, runs there too.
        o1.zipWith(o2, (companyResult, planResult) -> {
            ArrayList<SFCompanyInfo> sfCompanyInfos_list = companyResult.getItems();
            ArrayList<String> disabledMonthlyPlans = planResult.getItems();
            // Marks every company already planned for the month as disabled and reports whether
            // nothing is left to pick.
            boolean isAll = setDialogEnable(sfCompanyInfos_list, disabledMonthlyPlans);
            if (isAll) {//全部以生成
                ToastUtil.showToast("当月所有地区都已生成月度计划,请直接编辑");
            } else {
                // The popup is built once; later calls only replace its data with the new JSON.
                if (popupWindowListViewCompany == null) {
                    popupWindowListViewCompany = new ListViewPopupWindow<>(this, GsonHelper.getGson().toJson(sfCompanyInfos_list), APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
                    popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener<SFCompanyInfo>() {
                        @Override
                        public void onConfirm(List<SFCompanyInfo> list) {
                            ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) list;
                            StringBuilder sss = new StringBuilder();
                            add_BCOMS.clear();
                            for (int i = 0; i < sfCompanyInfos_list.size(); i++) {
                                // Disabled companies and those with lev "1" are skipped, so only
                                // selectable nodes go into add_BCOMS.
                                if (!sfCompanyInfos_list.get(i).isDisabled() && !sfCompanyInfos_list.get(i).getLev().equals("1")) {     //节点置灰的公司不能选
                                    sss.append(sfCompanyInfos_list.get(i).getName() + "、");
                                    add_BCOMS.add(sfCompanyInfos_list.get(i).getCode());
                                }
                            }
                            // Drops the trailing "、"; with no picks the label is cleared.
                            tvcompany.setText(sss.length() > 0 ? sss.substring(0, sss.length() - 1) : "");
                        }
                    });
                } else {
                    popupWindowListViewCompany.setData(GsonHelper.getGson().toJson(sfCompanyInfos_list));
                }
                popupWindowListViewCompany.setWidth(ScreenUtils.getScreenWidth(this));
                popupWindowListViewCompany.setHeight(ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this));      //高度去掉状态栏
                if (this.getWindow() != null) {
                    // Shown at the bottom of the dialog's own window so it appears over the add
                    // dialog rather than behind it.
                    popupWindowListViewCompany.showAtLocation(dialog.getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);//在dialog窗口的decorview底部显示
                }
            }
            // The combiner returns null; the subscriber only dismisses the loading indicator.
            return null;
        }).subscribe(new RxSubscribe<Object>(this) {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            protected void _onNext(Object o) {
                dismissDialog();
            }

            @Override
            protected void _onError(String msg) {
                // Any failure of either request shows its message and ends loading; no popup is
                // built.
                ToastUtil.showToast(msg);
                dismissDialog();
            }
        });
    }

    /**
     * 过滤选择控件 地区
     */
    private boolean setDialogEnable(ArrayList<SFCompanyInfo> sfCompanyInfos_list, ArrayList<String> disabledCodes) {
        // Returns true only if every node on this level has a non-empty code in disabledCodes and,
        // when it has children, all of them are disabled. E.g. codes A and B with disabled list
        // [A] give false, with B left selectable.
        boolean allDisabled = true;
        for (SFCompanyInfo bean : sfCompanyInfos_list) {
            if (!TextUtils.isEmpty(bean.getCode()) && disabledCodes.contains(bean.getCode())) {
                bean.setDisabled(true);
            } else {
                allDisabled = false;
            }
            // A parent's disabled state is recomputed from its children, overriding the code check
            // above.
            if (!isEmpty(bean.getChildlist())) {
                boolean childAllDisabled = setDialogEnable(bean.getChildlist(), disabledCodes);
                bean.setDisabled(childAllDisabled);
                if (!bean.isDisabled()) {       //如果有子节点未被禁用
                    allDisabled = false;
                }
            }
        }
        // Each level is sorted in place with SFCompanyInfo's natural order, children before their
        // parent.
        Collections.sort(sfCompanyInfos_list);
        return allDisabled;
    }

    //视图的显示和响应事件
    @Override
    public void showEmpty(String msg) {
        // The empty result still stops the spinner and re-evaluates the select-all checkbox.
        mSwipeRefreshLayout.setRefreshing(false);
        setEmptyView(monthPlanAdapter, msg);
        setCheckAllVisible();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }


    @Override
    public void onAccountLoginOtherPlace() {
        DialogUtils.getLogoutDialog(this);
    }

    @Override
    public void onDataGetSuccess(ArrayList<MonthlySalesPlan> salesPlans) {
        // Replaces the whole list for page 1; load-more pages are appended in the next method.
        monthPlanAdapter.setNewData(salesPlans);
        setCheckAllVisible();
    }

    @Override
    public void onDataLoadMoreSuccess(ArrayList<MonthlySalesPlan> salesPlans) {
        monthPlanAdapter.addData(salesPlans);
        setCheckAllVisible();
    }

    /**
     * Shows select-all only when a loaded plan sits at the user's own step and is not named 结束,
     * because only such plans can be acted on.
     */
    void setCheckAllVisible() {
        String btnqx = UserUtil.getUser(this).getBtnqx();
        ArrayList<MonthlySalesPlan> salesPlans = (ArrayList<MonthlySalesPlan>) monthPlanAdapter.getData();
        boolean contain = false;
        if (salesPlans != null && salesPlans.size() != 0) {
            for (int i = 0; i < salesPlans.size(); i++) {
                // Both sides are compared as numbers: Btnqx "03" matches a status of "3".
                if (Integer.parseInt(salesPlans.get(i).getStatus()) == Integer.parseInt(btnqx) && !salesPlans.get(i).getStatusName().equals("结束")) {
                    contain = true;
                    break;
                } else {
                    contain = false;
                }
            }
        }
        // Animates the checkbox appearing or disappearing on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(container);
        }
        if (contain) {
            selectAll.setVisibility(View.VISIBLE);
        } else {
            selectAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreFail() {
        // Undoes the increment from doLoadmore so a retry asks for the same page; pageIndex never
        // drops below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        monthPlanAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreComplete() {
        monthPlanAdapter.loadMoreComplete();
    }

    @Override
    public void onRefreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreEnd() {
        // Passing true hides the end-of-list footer instead of showing it.
        monthPlanAdapter.loadMoreEnd(true);
    }

    @Override
    public void onAccpetOrRejectEnd(int type, ArrayList<MonthlySalesPlan> salesPlans) {
        // The dialog is dismissed first; type 1 means passed, 2 rejected, and any other value is
        // reported as withdrawn.
        if (dialog != null) dialog.dismiss();
        if (type == 1) {
            ToastUtil.showToast("通过成功");
        } else if (type == 2) {
            ToastUtil.showToast("驳回成功");
        } else {
            ToastUtil.showToast("撤回成功");
        }

        //跨界面刷新  通知列表删除该汇总
        Bundle bundle = new Bundle();
        // Event MonthPlanRefresh tells listening screens to remove these plans. The list is sent
        // before the clear below.
        bundle.putSerializable("data", salesPlans);
        RxBus.getInstance().send(EventCode.MonthPlanRefresh, bundle);

        // The selected list is emptied and the adapter redrawn before page 1 is reloaded.
        if (salesPlans != null) {
            salesPlans.clear();
            mRecycleView.closeMenu();
            monthPlanAdapter.notifyDataSetChanged();
        }
        doRefresh();

    }

    @Override
    public void onGetStepSuccess(ArrayList<StepInfo> stepInfos) {
    }

    @Override
    public void onDeleteMonthlyPlan() {
        ToastUtil.showToast("删除成功");
        mRecycleView.closeMenu();
        // Reloads the current page; pageIndex is not reset.
        reloadData();
    }

    /**
     * Areas returned by the chooser, kept after BCOM has been rebuilt from them.
     */
    ArrayList<MergeBean> mergeBeans;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent is processed.
        if (data != null) {
            switch (requestCode) {
                case SELECT_AREA_REQUEST_CODE:                                           //可多选
                    // BCOM is rebuilt from each bean's bcom children and then its own C_CODE,
                    // skipping duplicates, and the label lists the names in the same order.
                    mergeBeans = (ArrayList<MergeBean>) data.getSerializableExtra("data");
                    BCOM.clear();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < mergeBeans.size(); i++) {
                        if (mergeBeans.get(i).getBcom() != null) {
                            for (int j = 0; j < mergeBeans.get(i).getBcom().size(); j++) {//如果是片区的话
                                if (!BCOM.contains(mergeBeans.get(i).getBcom().get(j).getC_CODE())) {//数组不存在该元素
                                    BCOM.add(mergeBeans.get(i).getBcom().get(j).getC_CODE());//初始化BCOM
                                    stringBuilder.append(mergeBeans.get(i).getBcom().get(j).getC_CAPTION() + "、");//包含了bcom 说明是根绝片去选择
                                }
                            }
                        }
                        if (mergeBeans.get(i).getC_CODE() != null) {
                            if (!BCOM.contains(mergeBeans.get(i).getC_CODE())) {
                                BCOM.add(mergeBeans.get(i).getC_CODE());
                                stringBuilder.append(mergeBeans.get(i).getC_CAPTION() + "、");
                            }
                        }

                    }
                    // With nothing added the area label keeps its old text, yet page 1 is reloaded
                    // either way.
                    if (!stringBuilder.toString().equals("")) {
                        tv_sales_areas.setText(stringBuilder.substring(0, stringBuilder.length() - 1).toString());
                    }
                    doRefresh();
                    break;
            }
        }
    }

}
