/*
 * Shows a paged list of MatrrielapplyInfo records fetched from the server, lets the user filter
 * it, open or create records, and approve checked records in one batch. Filter values (company,
 * district, keyword and the screen-popup choices) are kept in fields, and every filter change
 * calls onRefresh, which resets to page 1 and has GetMatrrielapplyList post them as one JSON body.
 * The success callback replaces or extends the list and hands it to the adapter. Checking rows in
 * the adapter shows the submit button and rebuilds the Ids array, which AuditMaterialApply sends
 * once the consent dialog returns its text and SMS flag.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityChooseAreaCompany;
import com.rensarel.szcrm.adapter.advertising.PropagandaMaterialAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 宣传品申请列表
 */

public class ActivityPropagandaMaterial extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener {

    /**
     * 搜索
     */
    private EditText mEtSearch;
    private LinearLayout layoutview;
    private TextView txt_sales_areas, txt_district_and_county, txt_filtrate;
    private AutoLoadListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;


    /**
     * Company and district filters; each starts from the logged-in user's own values in initViews,
     * and an empty AreaId means no district filter.
     */
    private String CompanyId, AreaId, keyWord = "";
    /**
     * pageIndex is 1-based: onRefresh sets it to 1 and onLoadMore increments it before each
     * request, 20 rows per page.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Backing list for the adapter and for item-click lookups; on page 1 it is replaced by the
     * list parsed from the response rather than cleared.
     */
    private List<MatrrielapplyInfo> matrrie_Infos = new ArrayList<>();
    private PropagandaMaterialAdapter adapter;
    private Drawable drawableUp, drawableDown;
    private ScreenPop screenPop;
    /**
     * Taken from the audit role; initViews uses it to hide the create button for users who are not
     * salespeople.
     */
    private boolean IsSalesperson;
    private Button btn_tijiao;

    /**
     * Both request codes open child screens whose RESULT_OK makes onActivityResult reload the
     * list.
     */
    private static final int NEW_REQUEST_CODE = 100;
    private static final int MATERIEL_DETAIL_REQUEST_CODE = 0X65;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_propaganda_material);
        // The user and audit role must be read before initViews, which reads user fields and
        // IsSalesperson.
        user = UserUtil.getUser(getActivity());
        btnqx = user.getBtnqx();
        auditRole = UserUtil.getAuditRole(getActivity());
        IsSalesperson = auditRole.isSalesmen();
        initViews();
        initEvent();
        loadList();
    }

    @Override
    protected void loadList() {
        // Shows the loading dialog and then fetches page 1; the response callbacks dismiss it on
        // success and on failure.
        super.loadList();
        showLoading();
        onRefresh();

    }

    @Override
    protected void initViews() {
        super.initViews();
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setHint("宣传品");
        layoutview = (LinearLayout) findViewById(R.id.choseView1);
        txt_sales_areas = (TextView) findViewById(R.id.txt_sales_areas);
        txt_sales_areas.setOnClickListener(this);
        txt_district_and_county = (TextView) findViewById(R.id.txt_district_and_county);
        txt_district_and_county.setOnClickListener(this);
        txt_filtrate = (TextView) findViewById(R.id.txt_filtrate);
        txt_filtrate.setOnClickListener(this);
        btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(this);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // rightButton opens the create screen in onClick; INVISIBLE rather than GONE keeps its
        // space in the title bar.
        if (!IsSalesperson) {
            rightButton.setVisibility(View.INVISIBLE);
        }
        username = user.getFullName();
        CompanyId = user.getZ_BCOM();
        txt_sales_areas.setText(user.getS_BCOM());
        AreaId = user.getZ_CITYAREA();
        txt_district_and_county.setText(user.getS_CITYAREA());
        // setCompoundDrawables draws nothing sized unless bounds are set, so both arrows get their
        // own minimum size here once.
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A record in state "01" opens the editable form with isAdd false; any other
                // state, including an empty one, opens the read-only detail screen with the
                // applicant and time.
                if (!TextUtils.isEmpty(matrrie_Infos.get(position).getState()) && matrrie_Infos.get(position).getState().equals("01")) {
                    Intent intent = new Intent(getActivity(), ActivityMaterialsFor.class);
                    intent.putExtra("Id", matrrie_Infos.get(position).getId());
                    intent.putExtra("isAdd", false);
                    startActivityForResult(intent, NEW_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityMaterialsForInfo.class);
                    intent.putExtra("Id", matrrie_Infos.get(position).getId());
                    intent.putExtra("type", 1);
                    intent.putExtra("applicant", matrrie_Infos.get(position).getUsername());
                    intent.putExtra("applicantDate", matrrie_Infos.get(position).getTime());
                    startActivityForResult(intent, MATERIEL_DETAIL_REQUEST_CODE);
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts from page 1 with the new trimmed keyword, so typing
                // three characters sends three requests.
                keyWord = mEtSearch.getText().toString().trim();
                onRefresh();
            }
        });
        // The adapter reports the checked rows through this callback; the submit button is shown
        // only while at least one row is checked, and Ids is rebuilt on every change.
        adapter = new PropagandaMaterialAdapter(getActivity(), new CheckBoxIsChanged() {
            @Override
            public void CheckBox(List<MatrrielapplyInfo> data) {
                if (data != null && data.size() != 0) {
                    btn_tijiao.setVisibility(View.VISIBLE);
                } else {
                    btn_tijiao.setVisibility(View.GONE);
                }
                getCheckBoxId();
            }
        });
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                Intent intent = new Intent(getActivity(), ActivityMaterialsFor.class);
                intent.putExtra("isAdd", true);
                startActivityForResult(intent, NEW_REQUEST_CODE);

                break;
            case R.id.txt_sales_areas:
                // Started without a result; the chosen company comes back through the
                // ChooseAreaCompanyCode RxBus event handled in initEvent.
                startActivity(new Intent(getActivity(), ActivityChooseAreaCompany.class));
                break;
            case R.id.txt_district_and_county:
                // A district can only be picked inside a company, so the selection screen gets
                // CompanyId and request code 1, which onActivityResult handles.
                if (TextUtils.isEmpty(txt_sales_areas.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                            .putExtra("type", 2).putExtra("Z_BCOM", CompanyId), 1);
                }
                break;
            case R.id.txt_filtrate:
                // The arrow points up while the popup is open; the dismiss callback below turns it
                // back down.
                txt_filtrate.setCompoundDrawables(null, null, drawableUp, null);
                // The popup is built once and reused, so its filter selections stay in place
                // between openings.
                if (screenPop == null) {
                    screenPop = new ScreenPop(layoutview, getActivity(), true, new ScreenPop.ChosedData() {
                        @Override
                        public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                            // The popup index is shifted by one so that Apply 0 or -1 means no
                            // type filter: index 0 gives Apply 1 and the request sends type "1",
                            // while index -1 gives 0 and sends "".
                            Apply = applicationProcessIndex + 1;
                            Process = keyProductionType;
                            starttime = startTime;
                            endtime = endTime;
                            onRefresh();
                        }
                    }, new ScreenPop.toDoWhenPopDimiss() {
                        @Override
                        public void toDo() {
                            txt_filtrate.setCompoundDrawables(null, null, drawableDown, null);
                        }
                    });
                }
                screenPop.showPopu();
                break;
            case R.id.btn_tijiao:
                // Rebuilds Ids from the adapter's current checks so the dialog submits exactly the
                // rows checked now.
                getCheckBoxId();
                // The dialog is created once; its callback stores the SMS flag before
                // AuditMaterialApply reads it.
                if (dialogConsentApplication == null) {
                    dialogConsentApplication = new DialogConsentApplication(ActivityPropagandaMaterial.this.getActivity(), 1, new DialogConsentApplication.toDo() {
                        @Override
                        public void choseData(String content, boolean isSms) {
                            IsSms = isSms;
                            AuditMaterialApply(content);
                        }
                    });
                }
                dialogConsentApplication.show("");
                break;
        }
    }

    void initEvent() {
        // Subscription to company choices, ended automatically when the activity is destroyed.
        RxBus.with(getActivity())
                .setEvent(EventCode.ChooseAreaCompanyCode)
                .setEndEvent(ActivityEvent.DESTROY)//生命周期
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        Bundle b = (Bundle) events.getContent();
                        MergeBean bcomInfo = (MergeBean) b.getSerializable("data");
                        CompanyId = bcomInfo.getC_CODE();
                        txt_sales_areas.setText(bcomInfo.getC_CAPTION());
                        // The previous district belongs to the old company, so it is cleared and
                        // the label reset before reloading.
                        AreaId = "";
                        txt_district_and_county.setText("区县");
                        loadList();
                    }
                }).create();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data reloads the list, and RESULT_OK reloads again below, so a
        // RESULT_OK result with data starts two requests.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // The selection screen answers with result code 2 and a CityAreaInfo under
                    // "data"; other codes leave the district as it was.
                    if (resultCode == 2) {
                        cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                        AreaName = cityAreaInfo.getS_CITYAREA();
                        AreaId = cityAreaInfo.getZ_CITYAREA();
                        txt_district_and_county.setText(AreaName);
                    }
                    break;

            }

            loadList();
        }

        if (resultCode == Activity.RESULT_OK) {
            loadList();
        }
    }


    private String AreaName;
    private CityAreaInfo cityAreaInfo;
    private String username;
    private String company = "", citycode = "", type = "", state = "";
    private String starttime = "", endtime = "";

    /**
     * Builds the request body from the current filter fields and posts it, then merges the
     * response into matrrie_Infos by pageIndex. If a JSONException is thrown, the body is sent
     * with only the keys put so far.
     */
    private void GetMatrrielapplyList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RegIds", "");
            // A set id is wrapped in a one-element array, e.g. "A1" becomes ["A1"]; an empty id is
            // put as the raw value, and a null one removes the key, as org.json does for null.
            if (TextUtils.isEmpty(CompanyId)) {
                jsonObject.put("company", CompanyId);
            } else {
                JSONArray company = new JSONArray();
                company.put(CompanyId);
                jsonObject.put("company", company);
            }
            if (TextUtils.isEmpty(AreaId)) {
                jsonObject.put("citycode", AreaId);
            } else {
                JSONArray citycode = new JSONArray();
                citycode.put(AreaId);
                jsonObject.put("citycode", citycode);
            }
            jsonObject.put("keyWord", keyWord);
            if (Apply == -1 || Apply == 0) {
                jsonObject.put("type", "");
            } else {
                jsonObject.put("type", "" + Apply);
            }
            // Process is sent as an array, empty until the popup has been used.
            jsonObject.put("state", new JSONArray(Process));
            jsonObject.put("starttime", starttime);
            jsonObject.put("endtime", endtime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMatrrielapplyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {

                        List<MatrrielapplyInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<MatrrielapplyInfo>>() {
                        }.getType());
                        // Page 1 replaces the list, so a refresh drops old rows; later pages are
                        // appended to the same list the adapter already holds.
                        if (pageIndex == 1) {
                            matrrie_Infos = list;
                        } else {
                            matrrie_Infos.addAll(list);
                        }
                        adapter.SetData(matrrie_Infos);
                        dismissDialog();
                        swipeHelper.onComplete();
                        // The server's total is handed to swipeHelper with the current page and
                        // size to settle the load-more state.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // Undoing the increment from onLoadMore lets the next scroll ask for the
                        // same page again; page 1 is left as it is.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                    }
                }));

    }

    @Override
    public void onResume() {
        super.onResume();
        // swipeHelper is assigned here, not in onCreate, and the response callbacks call it, so
        // they depend on onResume having run before the reply arrives.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onResume never having run before destruction.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
    }

    /**
     * Apply stays -1 until the popup reports a choice, and -1 sends an empty type.
     */
    private int Apply = -1;
    private List<String> Process = new ArrayList<>();

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success callback replace the list instead of appending.
        pageIndex = 1;
        GetMatrrielapplyList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onFailure decrements it again.
        pageIndex++;
        GetMatrrielapplyList();
    }

    /**
     * Filled by getCheckBoxId and read by AuditMaterialApply; null until getCheckBoxId has run
     * with a non-null checked list.
     */
    private String[] Ids;
    private DialogConsentApplication dialogConsentApplication;
    private boolean IsSms;
    private User user;
    private AuditRole auditRole;
    private String btnqx;
    private List<MatrrielapplyInfo> data = new ArrayList<>();

    /**
     * Posts the checked ids with the dialog's content and SMS flag, and on success reloads from
     * page 1 so approved rows show their new state. Ids is turned into JSON text by Gson and
     * parsed back into a JSONArray, e.g. {"a","b"} becomes ["a","b"].
     */
    private void AuditMaterialApply(String content) {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Ids", new JSONArray(GsonHelper.getGson().toJson(Ids)));
            jsonObject.put("content", content);
            jsonObject.put("IsSms", IsSms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.AuditMaterialApply)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast("操作成功");
                        loadList();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));

    }

    /**
     * Callback the adapter gets in initViews, called with the currently checked rows.
     */
    public interface CheckBoxIsChanged {
        void CheckBox(List<MatrrielapplyInfo> data);
    }

    /**
     * Sizes Ids to the checked count and copies each row's id in order; if the adapter returns
     * null, Ids keeps its previous contents.
     */
    private void getCheckBoxId() {
        data = adapter.getListChecked();
        if (data != null) {
            Ids = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                Ids[i] = data.get(i).getId();
            }
        }
        Log.d("dev", "Ids: " + GsonHelper.getGson().toJson(Ids));
        // Redraws the rows so the list matches the current check state.
        adapter.notifyDataSetChanged();
    }
}
