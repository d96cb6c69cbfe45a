/*
 * Home screen fragment that shows a role-dependent grid of feature shortcuts, an auto-scrolling
 * image banner and per-entry message counts. onCreateView inflates the layout, fills the banner
 * image list and asks the server for the user's role. Only when the role arrives does it build the
 * menu lists, bind the grid, set up the banner and fetch message counts. A separate request saves
 * the audit role in parallel. The two menu lists are index-aligned, because grid clicks find their
 * target by looking up the image id at the clicked position, and onResume/onStop start and stop
 * the banner while refreshing the counts.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityJobLogMain;
import com.rensarel.szcrm.activity.advertising.ActivityAdvertisingMain;
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceManage;
import com.rensarel.szcrm.activity.customer_information.ActivityCustomerInformation;
import com.rensarel.szcrm.activity.customer_visit.ActivityCustomerVisit;
import com.rensarel.szcrm.activity.data_analysis.ActivityDataAnalysisMain;
import com.rensarel.szcrm.activity.data_chart.ActivityDataChartMain;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportLead;
import com.rensarel.szcrm.activity.plan_summary.ActivityPlanSummaryMain;
import com.rensarel.szcrm.activity.sales_plan.ActivitySalesPlanMain;
import com.rensarel.szcrm.adapter.user.HomeMenuAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.bean.user.HomeMessageNum;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class FragmentMain extends BaseFragment implements XBanner.XBannerAdapter {

    /**
     * One Intent is reused for every menu launch; setClass overwrites the target each time and
     * this file adds no extras, so nothing carries over between launches.
     */
    private Intent intent = new Intent();
    private MyGridView gridview_home_menu;
    /**
     * Parallel to homeMenuTextList: index i of both lists describes the same grid cell, and the
     * image id also serves as the key in the grid click switch.
     */
    public ArrayList<Integer> homeMenuImageIdList;
    public ArrayList<String> homeMenuTextList;
    private HomeMenuAdapter mHomeMenuAdapter;
    /**
     * Drawable resource ids of the banner pages, read by position in loadBanner.
     */
    private ArrayList<Integer> imgUrlsInt = new ArrayList<>();
    private View fragmentView;
    private XBanner xBanner;

    /**
     * Creates the fragment with the given bundle attached as its arguments.
     */
    public static FragmentMain newInstance(Bundle args) {
        FragmentMain fragment = new FragmentMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("dev_tag", "---------- fragment ----------");
        fragmentView = inflater.inflate(R.layout.fragment_main, container, false);
        // The list is a field that lives as long as the fragment, so clearing it keeps a second
        // onCreateView on the same instance from showing six banner pages instead of three.
        imgUrlsInt.clear();
        imgUrlsInt.add(R.mipmap.img_home_top_one);
        imgUrlsInt.add(R.mipmap.img_home_top_two);
        imgUrlsInt.add(R.mipmap.img_home_top_three);
        // The menu, grid and banner exist only after this callback runs. Until then
        // gridview_home_menu, mHomeMenuAdapter and xBanner are null, which is why onResume and
        // GetHomeMessageNum check for null.
        UserUtil.getUserRoleFromServer(getActivity(), true, new UserUtil.GetRoleCallback() {
            @Override
            public void onGet(UserRole userRole) {
                // setData must run before initViews, because the adapter is built from the lists
                // that setData creates.
                setData();
                initViews();
                initXBanner(fragmentView);
                GetHomeMessageNum(); //获取消息
            }

            @Override
            public void onFail(String error) {
                ((BaseActivity) getActivity()).showExitDialog(R.string.get_role_failure_and_please_login_again);
                LoginHelper.getInstance().logout();
            }
        });
        // Sent right away without waiting for the role request, so the two responses may arrive in
        // either order.
        GetAuditRole();
        return fragmentView;
    }

    //获取审核角色并保存
    private void GetAuditRole() {
        // POST with no parameters. A transport error shows an exit dialog, while a server-level
        // failure reported through ResponseUtil only shows a toast.
        OkHttpUtils.post()
                .url(APIConstant.GetAuditRole)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int count, String successMsg, int NodeId) {
                                // The success payload is parsed as AuditRole and stored only when
                                // it is non-null, so an empty payload leaves whatever was stored
                                // before.
                                AuditRole auditRole = GsonHelper.getGson().fromJson(items, new TypeToken<AuditRole>() {
                                }.getType());
                                if (auditRole != null) {
                                    UserUtil.putAuditRole(getActivity(), auditRole);
                                }
                            }

                            @Override
                            public void onFailure(String items, int count, String failureMsg, int NodeId) {
                                ToastUtil.showToast(failureMsg);
                            }
                        });
                    }
                });
    }


    /**
     * Fetches the message counts shown on menu entries. It is called once the menu exists and
     * again on every resume, so the counts refresh whenever the user returns to this screen.
     */
    private void GetHomeMessageNum() {
        OkHttpUtils.post()
                .url(APIConstant.GetHomeMessageNum)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int count, String successMsg, int NodeId) {
                        HomeMessageNum homeMessageNum = GsonHelper.getGson().fromJson(items, HomeMessageNum.class);
                        // The first onResume can run before the role callback has created the
                        // adapter. That result is then dropped, and the call made in the role
                        // callback fills the counts instead.
                        if (mHomeMenuAdapter != null) {
                            mHomeMenuAdapter.updateMsgNum(homeMessageNum);
                        }
                    }

                    @Override
                    public void onFailure(String items, int count, String failureMsg, int NodeId) {
                        ToastUtil.showToast(failureMsg);
                    }
                }));
    }

    private void initXBanner(View fragmentView) {
        // Auto-plays every 3000 ms with page indicator dots. Pages come from imgUrlsInt and are
        // drawn by this fragment's loadBanner.
        xBanner = (XBanner) fragmentView.findViewById(R.id.xBanner);
        xBanner.setmAdapter(this);
        xBanner.setPointsIsVisible(true);
        xBanner.setmAutoPalyTime(3000);
        xBanner.setData(imgUrlsInt, null);
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Called from the role callback, after setData has filled both menu lists.
        gridview_home_menu = (MyGridView) fragmentView.findViewById(R.id.gridview_home_menu);
        gridview_home_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target is chosen by the image id at the clicked position, not by the
                // position itself, so the entry order in setData can change freely. Padding cells
                // use icon_white, which matches no case, so tapping them does nothing.
                switch (homeMenuImageIdList.get(position)) {
                    case R.mipmap.img_home_information_report:
                        intent.setClass(getActivity(), ActivityReportLead.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_customer_information:
                        intent.setClass(getActivity(), ActivityCustomerInformation.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_customer_visit:
                        intent.setClass(getActivity(), ActivityCustomerVisit.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_attendance_manager:
                        intent.setClass(getActivity(), ActivityAttendanceManage.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_weekly_work_plan:
                        intent.setClass(getActivity(), ActivityPlanSummaryMain.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_advertising:
                        intent.setClass(getActivity(), ActivityAdvertisingMain.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_data_chart:
                        intent.setClass(getActivity(), ActivityDataChartMain.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_sales_plan:
                        intent.setClass(getActivity(), ActivitySalesPlanMain.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_work_log:
                        intent.setClass(getActivity(), ActivityJobLogMain.class);
                        startActivity(intent);
                        break;
                    case R.mipmap.img_home_data_analysis:
                        intent.setClass(getActivity(), ActivityDataAnalysisMain.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        // The adapter is given the same list objects that the click handler reads, so both see one
        // shared order.
        mHomeMenuAdapter = new HomeMenuAdapter(getContext(), homeMenuTextList, homeMenuImageIdList, null);
        gridview_home_menu.setAdapter(mHomeMenuAdapter);
    }

    //此处设置图标名称及顺序
    public void setData() {
        // Builds fresh lists on each call. Seven entries are always present, in this order, before
        // the role check.
        homeMenuTextList = new ArrayList<>();
        homeMenuImageIdList = new ArrayList<>();
        homeMenuTextList.add(this.getResources().getString(R.string.attendance_manager));
        homeMenuImageIdList.add(R.mipmap.img_home_attendance_manager);
        homeMenuTextList.add(this.getResources().getString(R.string.customer_information));
        homeMenuImageIdList.add(R.mipmap.img_home_customer_information);
        homeMenuTextList.add(this.getResources().getString(R.string.customer_visit));
        homeMenuImageIdList.add(R.mipmap.img_home_customer_visit);
        homeMenuTextList.add(this.getResources().getString(R.string.information_report));
        homeMenuImageIdList.add(R.mipmap.img_home_information_report);
        homeMenuTextList.add(this.getResources().getString(R.string.work_log));
        homeMenuImageIdList.add(R.mipmap.img_home_work_log);
        homeMenuTextList.add(this.getResources().getString(R.string.plan_and_summary));
        homeMenuImageIdList.add(R.mipmap.img_home_weekly_work_plan);
        homeMenuTextList.add(this.getResources().getString(R.string.advertising));
        homeMenuImageIdList.add(R.mipmap.img_home_advertising);
        // The role is read locally here rather than taken from the callback argument.
        UserRole userRole = UserUtil.getUserRole(getActivity());
        if (userRole != null) {
            // An empty role, or the literal external-staff role compared without case, gets no
            // sales plan, data analysis or data chart entries. A null role is handled the same
            // way.
            if (StringHelper.isEmpty(userRole.getRole()) || "外聘人员".equalsIgnoreCase(userRole.getRole())) {
                if (homeMenuTextList.contains(this.getResources().getString(R.string.sales_plan))) {
                    homeMenuTextList.remove(this.getResources().getString(R.string.sales_plan));
                }
                if (homeMenuImageIdList.contains(R.mipmap.img_home_sales_plan)) {
                    homeMenuImageIdList.remove(R.mipmap.img_home_sales_plan);
                }

                if (homeMenuTextList.contains(this.getResources().getString(R.string.data_analysis))) {
                    homeMenuTextList.remove(this.getResources().getString(R.string.data_analysis));
                }
                if (homeMenuImageIdList.contains(R.mipmap.img_home_data_analysis)) {
                    homeMenuImageIdList.remove(R.mipmap.img_home_data_analysis);
                }

                if (homeMenuTextList.contains(this.getResources().getString(R.string.data_chart))) {
                    homeMenuTextList.remove(this.getResources().getString(R.string.data_chart));
                }
                if (homeMenuImageIdList.contains(R.mipmap.img_home_data_chart)) {
                    homeMenuImageIdList.remove(R.mipmap.img_home_data_chart);
                }
            } else {
                // Every other role has the three entries appended after the seven base ones,
                // giving ten entries before padding.
                homeMenuTextList.add(this.getResources().getString(R.string.sales_plan));
                homeMenuImageIdList.add(R.mipmap.img_home_sales_plan);

                homeMenuTextList.add(this.getResources().getString(R.string.data_analysis));
                homeMenuImageIdList.add(R.mipmap.img_home_data_analysis);

                homeMenuTextList.add(this.getResources().getString(R.string.data_chart));
                homeMenuImageIdList.add(R.mipmap.img_home_data_chart);
            }
        } else {
            if (homeMenuTextList.contains(this.getResources().getString(R.string.sales_plan))) {
                homeMenuTextList.remove(this.getResources().getString(R.string.sales_plan));
            }
            if (homeMenuImageIdList.contains(R.mipmap.img_home_sales_plan)) {
                homeMenuImageIdList.remove(R.mipmap.img_home_sales_plan);
            }

            if (homeMenuTextList.contains(this.getResources().getString(R.string.data_analysis))) {
                homeMenuTextList.remove(this.getResources().getString(R.string.data_analysis));
            }
            if (homeMenuImageIdList.contains(R.mipmap.img_home_data_analysis)) {
                homeMenuImageIdList.remove(R.mipmap.img_home_data_analysis);
            }

            if (homeMenuTextList.contains(this.getResources().getString(R.string.data_chart))) {
                homeMenuTextList.remove(this.getResources().getString(R.string.data_chart));
            }
            if (homeMenuImageIdList.contains(R.mipmap.img_home_data_chart)) {
                homeMenuImageIdList.remove(R.mipmap.img_home_data_chart);
            }
        }


        // 补齐空白格，使菜单数为3的倍数
        switch (homeMenuTextList.size() % 3) {
            // Two entries short of a full row of three, so one blank cell is added. For example,
            // eight entries become nine.
            case 2:
                homeMenuTextList.add("");
                homeMenuImageIdList.add(R.mipmap.icon_white);
                break;
            // One entry over a full row, so two blank cells are added to each list. A restricted
            // user's seven entries become nine, and the other roles' ten become twelve. A
            // remainder of zero needs no padding.
            case 1:
                homeMenuTextList.add("");
                homeMenuTextList.add("");
                homeMenuImageIdList.add(R.mipmap.icon_white);
                homeMenuImageIdList.add(R.mipmap.icon_white);
                break;
        }
    }

    @Override
    public void onResume() {
        // Restarts the banner once it has been created, reapplies the immersive status bar to the
        // host activity and refreshes the message counts.
        super.onResume();
        if (xBanner != null) {
            xBanner.startAutoPlay();
        }
        ImmersionStatus.getInstance().isImmerseLayout(getActivity());
        GetHomeMessageNum();
    }

    @Override
    public void onStop() {
        // Stops the banner timer while the fragment is not visible. It is restarted in onResume.
        super.onStop();
        if (xBanner != null) {
            xBanner.stopAutoPlay();
        }
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        ImageView imgView = (ImageView) view;
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the drawable resource id and shows the default image both while loading and
        // if the load fails.
        Glide.with(getActivity()).load(imgUrlsInt.get(position)).placeholder(R.mipmap.img_default_image).error(R.mipmap.img_default_image).into(imgView);
    }
}
