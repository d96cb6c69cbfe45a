/*
 * Shows the customer visits one user made on one day. The id and day come from the launching
 * intent, and initData calls getTodayVisit once to post them. The parsed TodayVisit fills the date
 * and name texts. Commercial companies and retailers are then flattened into the single Bcoms list
 * the adapter already holds, each non-empty group preceded by a caption row of type 1, and the
 * adapter is told to redraw.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.Job_log.CustomerVisitAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.Job_log.Bcoms;
import com.rensarel.szcrm.bean.Job_log.Retailers;
import com.rensarel.szcrm.bean.Job_log.TodayVisit;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日拜访界面
 *
 */

public class ActivityJobCustomerVisit extends BaseActivity {
    ListView listView;
    TextView userName;//拜访人
    TextView chosedTime;//选择的时间

    /**
     * The same list instance is handed to the adapter; rows are added to it in place and then
     * notifyDataSetChanged is called.
     */
    private List<Bcoms> dataLists;
    private TodayVisit todayVisit;
    private String id;
    private String time;
    private CustomerVisitAdapter adapter;

    void findView() {
        listView = (ListView) findViewById(R.id.listView);
        userName = (TextView) findViewById(R.id.userName);
        chosedTime = (TextView) findViewById(R.id.chosedTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcustomer_visit);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findView();
        // initViews sets the title, so it runs after findView and before initData starts the
        // request.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.custom_visit));
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        time = getIntent().getStringExtra("time");
        dataLists = new ArrayList<>();
        adapter=new CustomerVisitAdapter(getActivity(),dataLists);
        listView.setAdapter(adapter);
        getTodayVisit();
    }

    // ----------------------------------- 网络请求方法区 -----------------------------------

    /**
     * 获取今日拜访的客户信息
     */
    private void getTodayVisit() {
        showLoading(getString(R.string.please_waitting));
        // The body is just id and time; the time is the same string the log screen passed, not
        // reformatted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetTodayVisit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // 如果界面已经被其他关闭掉了，这里就不再弹出提示框
                        if ((getActivity() == null || !getActivity().isFinishing())) {
                            // On failure the exit dialog is shown and the list stays empty.
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // 界面已被关闭时不再处理返回结果
                        if ((getActivity() == null || !getActivity().isFinishing())) {
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {

                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    // items holds the TodayVisit object as JSON; a null result
                                    // leaves the screen untouched.
                                    todayVisit = GsonHelper.getGson().fromJson(items, new TypeToken<TodayVisit>() {
                                    }.getType());
                                    if (todayVisit != null) {
                                        // The shown date comes from the server's today field
                                        // through formatServerTimeShot, not from the requested
                                        // time.
                                        chosedTime.setText(TimeHelper.formatServerTimeShot(todayVisit.getToday()));
                                        userName.setText(todayVisit.getName());
                                        List<Bcoms> bcoms = todayVisit.getBcoms();
                                        List<Retailers> retailers = todayVisit.getRetailers();
                                        if (bcoms != null && bcoms.size() > 0) {
                                            // Caption row: type 1 marks it, and C_CAPTION holds
                                            // the section title. The server's Bcoms entries follow
                                            // unchanged.
                                            Bcoms mbcoms = new Bcoms();
                                            mbcoms.setType(1);
                                            mbcoms.setC_CAPTION("商业公司");
                                            dataLists.add(mbcoms);
                                            dataLists.addAll(bcoms);
                                        }
                                        // For example, 2 companies and 3 retailers give 7 rows: a
                                        // header, 2 companies, a header and 3 converted retailers.
                                        // A null or empty group adds no header.
                                        if (retailers != null && retailers.size() > 0) {
                                            Bcoms mbcoms = new Bcoms();
                                            mbcoms.setType(1);
                                            mbcoms.setC_CAPTION("零售户");
                                            dataLists.add(mbcoms);
                                            for (Retailers etailers : retailers) {
                                                // Each Retailers is copied into a Bcoms with
                                                // companyOrCustomer 1 so one adapter can render both
                                                // kinds. The retailer id goes into bizId.
                                                Bcoms mbcom = new Bcoms();
                                                mbcom.setCompanyOrCustomer(1);
                                                mbcom.setC_CAPTION(etailers.getC_CAPTION());
                                                mbcom.setCreatedOn(etailers.getCreatedOn());
                                                mbcom.setBizId(etailers.getMS_SM_RETAILERId());
                                                dataLists.add(mbcom);
                                            }
                                        }
                                        // Called once, after both groups have been added.
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    // The server message is shown and the list stays empty.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }


}
