/*
 * Shows one advertising-material application, loaded by the Id passed in the intent, and lets the
 * viewer reject it, approve it, confirm its size or accept it, depending on its stage. onReady
 * sets the layout, binds the views in findId and then runs initViews. initViews reads the intent
 * extras, attaches adapters to the field lists and requests the detail. The detail callback stores
 * adMakeDetailInfo, can set the buttons through showTxetBtn, fills the views and appends to the
 * adapter lists. Clicks open dialogs whose callbacks post a reject or a submit, and a successful
 * post returns result code 1 and closes the screen.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.advertising.PhotoAdapter;
import com.rensarel.szcrm.adapter.advertising.PlacementAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.AdMakeDetailInfo;
import com.rensarel.szcrm.bean.advertising.AdMakeTrackInfo;
import com.rensarel.szcrm.bean.advertising.MakeTypeInfo;
import com.rensarel.szcrm.bean.advertising.PositionInfo;
import com.rensarel.szcrm.bean.customer_information.ImgUrl;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//广宣品申请详情
public class ActivityAdApplicationDetail extends BaseActivity {

    //广宣品类型
    TextView advertisingType;
    /**
     * Lists the selected material types through advertisingTypeAdapter; it is filled only when the
     * detail response arrives.
     */
    MyListView advertisingTypeListView;
    //刊例位置
    TextView placement;
    /**
     * Lists the placement positions through placementAdapter, which reads applicationTypeSelected.
     */
    MyListView placementListView;

    //标题栏
    //主标题
    TextView text;
    //辅助标题
    TextView rightButton;
    //左边返回键
    RelativeLayout backButton;

    /**
     * These text views are written once, in the success callback of GetAdMakeDetail, from the
     * matching getters of adMakeDetailInfo.
     */
    TextView contacts;
    TextView address;
    TextView retailer;
    TextView applicationType;
    TextView responsibleDistrict;
    TextView districtAndCounty;
    TextView commercialCompany;
    TextView choseAalesAreas;

    //布局
    RelativeLayout rlSalesAreas;
    RelativeLayout rlCommercialCompany;
    RelativeLayout rlDistrictAndCounty;
    RelativeLayout rlResponsibleDistrict;
    RelativeLayout rlAddress;
    RelativeLayout rlApplicationType;
    RelativeLayout rlRetailer;
    RelativeLayout rlContacts;
    RelativeLayout rlPlacement;
    RelativeLayout rlAdvertisingType;
    RelativeLayout rlEstimatedSize;


    /**
     * Receives the application's remark from the detail response; nothing here reads it back or
     * sends it.
     */
    EditText contentRemarks;

    //照片墙
    LinearLayout llPhoto;
    /**
     * Photo wall laid out horizontally in initViews and fed by photoAdapter from list_ImgUrls and
     * networkListPath.
     */
    RecyclerView mRecycleView;

    //预计尺寸
    EditText estimatedSize;

    //驳回or同意
    Button btnReset;
    /**
     * Visibility and text of btnSure and btnReset are set by showTxetBtn and then possibly
     * overridden by isSummary in the detail callback.
     */
    Button btnSure;

    //对话框  流程跟踪
    private DialogProcessTracking dialogProcessTracking;
    /**
     * Replaced as a whole by each process-tracking response, so it can become null when a response
     * parses to null.
     */
    private List<AdMakeTrackInfo> dialogProcessTrackingdData = new ArrayList<>();
    private DialogRejectApplication dialogRejectApplication;
    /**
     * The detail callback appends to applicationTypeSelected and then calls notifyDataSetChanged,
     * so this adapter is relied on to read that same list object.
     */
    private PlacementAdapter placementAdapter;
    /**
     * Despite its name, this list holds the PositionInfo entries from getPositionInfo and backs
     * placementAdapter.
     */
    private List<PositionInfo> applicationTypeSelected = new ArrayList<>();
    private PlacementAdapter advertisingTypeAdapter;
    private List<MakeTypeInfo> advertisingTypeSelected = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    //图片相关
    private ArrayList<ImgUrl> list_ImgUrls = new ArrayList<ImgUrl>();
    private ArrayList<String> networkListPath = new ArrayList<>();
    /**
     * Read from UserUtil in initViews; its audit limits decide whether the viewer may act on
     * stages 1 and 2.
     */
    private AuditRole auditRole;
    private AdMakeDetailInfo adMakeDetailInfo;
    /**
     * Starts false and is only ever set to true, inside showTxetBtn.
     */
    private boolean permissions;//拥有审核权限
    private String Id;
    private boolean isShowBtn;
    private boolean isMyself;
    /**
     * Stage from the intent, default 0; showTxetBtn and the btnSure branch in onClick act only on
     * values 1 to 5 and 1 to 4, and it also sets the reject dialog's stage string.
     */
    private int process;
    private boolean isSummary;
    /**
     * Created lazily on the first btnSure tap and reused afterwards, so every later tap runs the
     * callback built on that first tap.
     */
    private DialogConsentApplication dialogConsentApplication;

    /**
     * Must run after setContentView and before initViews, because initViews sets adapters and
     * listeners on these views.
     */
    void findId() {
        btnSure = (Button) findViewById(R.id.btnSure);
        btnReset = (Button) findViewById(R.id.btnReset);
        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        contentRemarks = (EditText) findViewById(R.id.contentRemarks);
        rlEstimatedSize = (RelativeLayout) findViewById(R.id.rlEstimatedSize);
        estimatedSize = (EditText) findViewById(R.id.estimatedSize);
        text = (TextView) findViewById(R.id.text);
        advertisingTypeListView = (MyListView) findViewById(R.id.advertisingTypeListView);
        rlAdvertisingType = (RelativeLayout) findViewById(R.id.rlAdvertisingType);
        advertisingType = (TextView) findViewById(R.id.advertisingType);
        placementListView = (MyListView) findViewById(R.id.placementListView);
        rlPlacement = (RelativeLayout) findViewById(R.id.rlPlacement);
        placement = (TextView) findViewById(R.id.placement);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        address = (TextView) findViewById(R.id.address);
        rlContacts = (RelativeLayout) findViewById(R.id.rlContacts);
        contacts = (TextView) findViewById(R.id.contacts);
        rlRetailer = (RelativeLayout) findViewById(R.id.rlRetailer);
        retailer = (TextView) findViewById(R.id.retailer);
        rlApplicationType = (RelativeLayout) findViewById(R.id.rlApplicationType);
        applicationType = (TextView) findViewById(R.id.applicationType);
        rlResponsibleDistrict = (RelativeLayout) findViewById(R.id.rlResponsibleDistrict);
        responsibleDistrict = (TextView) findViewById(R.id.responsibleDistrict);
        rlDistrictAndCounty = (RelativeLayout) findViewById(R.id.rlDistrictAndCounty);
        districtAndCounty = (TextView) findViewById(R.id.districtAndCounty);
        rlCommercialCompany = (RelativeLayout) findViewById(R.id.rlCommercialCompany);
        rlSalesAreas = (RelativeLayout) findViewById(R.id.rlSalesAreas);
        commercialCompany = (TextView) findViewById(R.id.commercialCompany);
        choseAalesAreas = (TextView) findViewById(R.id.choseAalesAreas);
        rightButton = (TextView) findViewById(R.id.rightButton);
        backButton = (RelativeLayout) findViewById(R.id.backButton);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The layout must be inflated before findId, or every findViewById call returns null.
        setContentView(R.layout.activity_ad_application_detail);
        findId();
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        // title is not declared in this class, so it comes from BaseActivity.
        super.initViews();
        title.setText(getString(R.string.shop_advertising_application));
        // Id is sent in every request this screen makes: detail, track, reject and submit.
        Id = getIntent().getStringExtra("Id");
        // With the default of 0, no stage case matches, so the buttons keep their layout state and
        // a btnSure tap does nothing.
        process = getIntent().getIntExtra("process",0);
        isMyself = getIntent().getBooleanExtra("isMyself", false);
        // isShowBtn decides whether showTxetBtn runs at all, and isSummary, applied after it,
        // hides both buttons whatever showTxetBtn chose.
        isShowBtn = getIntent().getBooleanExtra("isShowBtn",false);
        isSummary = getIntent().getBooleanExtra("isSummary",false);

        // Only the audit role's getAuditLimit entries are used, in showTxetBtn.
        auditRole = UserUtil.getAuditRole(getActivity());
        /*所选广宣品位置适配器*/
        placementAdapter = new PlacementAdapter<PositionInfo>(getActivity(), applicationTypeSelected, false);
        placementListView.setAdapter(placementAdapter);
        /*所选广宣品类型适配器*/
        advertisingTypeAdapter = new PlacementAdapter<MakeTypeInfo>(getActivity(), advertisingTypeSelected, false);
        advertisingTypeListView.setAdapter(advertisingTypeAdapter);
        // 设置“横向滚动”（默认是垂直）
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        /*照片墙适配器*/
        photoAdapter = new PhotoAdapter(getActivity(), list_ImgUrls, networkListPath, false);
        mRecycleView.setAdapter(photoAdapter);

        // All four clicks are dispatched by id in onClick.
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        // Requested last, after every adapter exists, because its callback appends to the adapter
        // lists and notifies them.
        GetAdMakeDetail();
    }

    /**
     * Runs only from the detail callback after adMakeDetailInfo is checked non-null, since it
     * reads getAreaId and getNextApprover is needed later by btnSure.
     */
    private void showTxetBtn() {
        // Stage 1 needs an audit entry whose processes equal "10", and whose area list contains
        // the application's area id or which covers all areas; any one matching entry is enough,
        // and the loop never clears the flag.
        if (process==1&&auditRole.getAuditLimit().size()!=0){
            for (int i = 0; i < auditRole.getAuditLimit().size(); i++) {
                if (auditRole.getAuditLimit().get(i).getProcesses().equals("10")&&
                        (auditRole.getAuditLimit().get(i).isAllArea()||auditRole.getAuditLimit().get(i).getArea().contains(adMakeDetailInfo.getAreaId()))){
                    permissions=true;
                }
            }
        }
        // Stage 2 uses the same test with "02"; for example, an entry with processes "02",
        // isAllArea false and an area list holding the application's area id sets permissions to
        // true, so both buttons become visible.
        if (process==2&&auditRole.getAuditLimit().size()!=0){
            for (int i = 0; i < auditRole.getAuditLimit().size(); i++) {
                if (auditRole.getAuditLimit().get(i).getProcesses().equals("02")&&
                        (auditRole.getAuditLimit().get(i).isAllArea()||auditRole.getAuditLimit().get(i).getArea().contains(adMakeDetailInfo.getAreaId()))){
                    permissions=true;
                }
            }
        }

        // Values outside 1 to 5 match no case and leave both buttons as the layout set them.
        switch (process){
            case 1:
            case 2:
                if (permissions){
                    btnReset.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.VISIBLE);
                }else {
                    // Without permission, btnReset stays visible but is disabled, darkened and
                    // relabelled as a status text, while btnSure is hidden.
                    btnReset.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.GONE);
                    btnReset.setEnabled(false);
                    btnReset.setTextColor(Color.parseColor("#1a1a1a"));
                    btnReset.setText("审核中");
                }
                break;
            case 3:
                // In stages 3 and 4 only the applicant's own view (isMyself) gets btnSure,
                // relabelled for confirming the size or for acceptance; btnReset is always hidden.
                if (isMyself){
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText("确认尺寸");
                    btnReset.setVisibility(View.GONE);
                }else {
                    btnReset.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (isMyself){
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText("验收");
                    btnReset.setVisibility(View.GONE);
                }else {
                    btnReset.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                }

                break;
            case 5:
                // Stage 5 shows no action.
                btnReset.setVisibility(View.GONE);
                btnSure.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton:
                // The dialog must exist before the request, because the track callback calls show
                // on it.
                if (null == dialogProcessTracking) {
                    dialogProcessTracking = new DialogProcessTracking(getActivity());
                }
                GetAdMakeTrack();
                break;
            case R.id.btnReset:
                if (null == dialogRejectApplication) {
                    // Built once with the stage as text; its callback passes on the chosen step
                    // and the content, and PostAdMakeReject does not put IsSms into the request.
                    dialogRejectApplication = new DialogRejectApplication(getActivity(),process+"", true, new DialogRejectApplication.toDo() {
                        @Override
                        public void sureToDo(int step, String content, boolean IsSms) {
                            PostAdMakeReject(step,content,IsSms);//广宣品申请驳回请求
                        }
                    });
                }
                dialogRejectApplication.show();
                break;
            case R.id.btnSure:
                // Both branches open the same consent dialog and end in PostAdMakeSubmit; only the
                // button text from showTxetBtn tells the stages apart.
                switch (process){
                    case 1:
                    case 2:
                        if (null == dialogConsentApplication) {
                            dialogConsentApplication = new DialogConsentApplication(getActivity(),2,new DialogConsentApplication.toDo() {
                                @Override
                                public void choseData(String content, boolean IsSms) {
                                    PostAdMakeSubmit(content);//广宣品申请确认同意请求
                                }
                            });
                        }
                        // Passes the next approver taken from the loaded detail, so
                        // adMakeDetailInfo has to be set before this tap.
                        dialogConsentApplication.show(adMakeDetailInfo.getNextApprover());
                        break;
                    case 3:
                    case 4:
                        if (null == dialogConsentApplication) {
                            dialogConsentApplication = new DialogConsentApplication(getActivity(),2, new DialogConsentApplication.toDo() {
                                @Override
                                public void choseData(String content, boolean IsSms) {
                                    PostAdMakeSubmit(content);//实施广告 确认尺寸/验收请求
                                }
                            });
                        }
                        dialogConsentApplication.show(adMakeDetailInfo.getNextApprover());
                        break;
                }
        }
    }

    //广宣品申请详情
    private void GetAdMakeDetail() {
        // Every showLoading in this file is paired with dismissDialog in both the success and the
        // failure callback.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON body {"Id": Id} with the media type from resources; the reply reaches
        // DealCallBacks through MyStringCallback.
        OkHttpUtils.postString().url(APIConstant.GetAdMakeDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // items is parsed as one AdMakeDetailInfo; a null result leaves the screen
                        // blank and the buttons untouched.
                        adMakeDetailInfo = GsonHelper.getGson().fromJson(items, new TypeToken<AdMakeDetailInfo>() {
                        }.getType());
                        if (adMakeDetailInfo != null) {
                            if (isShowBtn){
                                showTxetBtn();
                            }
                            if (isSummary){
                                btnReset.setVisibility(View.GONE);
                                btnSure.setVisibility(View.GONE);
                            }
                            //销售区域
                            choseAalesAreas.setText(adMakeDetailInfo.getArea());
                            //商业公司
                            commercialCompany.setText(adMakeDetailInfo.getCompany());
                            //所属区县
                            districtAndCounty.setText(adMakeDetailInfo.getCounty());
                            //所属区域
                            responsibleDistrict.setText(adMakeDetailInfo.getDistrict());
                            //获取申请的类型
                            int ApplyType = adMakeDetailInfo.getApplyType();
                            //判断申请的类型
                            switch (ApplyType) {
                                //常规
                                case 1:
                                    // Only apply types 1 and 2 have labels; any other value leaves
                                    // applicationType with its layout text.
                                    applicationType.setText("常规");
                                    break;
                                //加急
                                case 2:
                                    applicationType.setText("加急");
                                    break;
                            }
                            //申请单位
                            retailer.setText(adMakeDetailInfo.getRetailer());
                            //联系人
                            contacts.setText(adMakeDetailInfo.getName() +"  "+adMakeDetailInfo.getTel());
                            //地址
                            address.setText(adMakeDetailInfo.getAddress());
                            //投放位置的适配器赋值
                            applicationTypeSelected.addAll(adMakeDetailInfo.getPositionInfo());
                            // The lists are appended to, not cleared, so a second successful
                            // detail response would show the entries twice.
                            placementAdapter.notifyDataSetChanged();
                            //广宣品类型的适配器赋值
                            advertisingTypeSelected.addAll(adMakeDetailInfo.getMakeTypeInfo());
                            advertisingTypeAdapter.notifyDataSetChanged();
                            //预计尺寸
                            estimatedSize.setText(adMakeDetailInfo.getSize());
                            //内容备注
                            contentRemarks.setText(adMakeDetailInfo.getRemark());
                            //照片墙
                            List<String> imgUrls = adMakeDetailInfo.getImgUrls();
                            // With no URLs nothing is added and the photo adapter is not notified;
                            // otherwise each URL is stored both as an ImgUrl wrapper and as a
                            // plain path.
                            if (imgUrls != null) {
                                for (int i = 0; i < imgUrls.size(); i++) {
                                    ImgUrl mImgUrl = new ImgUrl();
                                    mImgUrl.setTextUrl(imgUrls.get(i));
                                    list_ImgUrls.add(mImgUrl);
                                    networkListPath.add(imgUrls.get(i));
                                }
                                photoAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // Any failure closes the loading dialog and shows the server's message; no
                        // view is changed.
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    //广宣品申请 流程跟踪
    private void GetAdMakeTrack() {
        // The track dialog was created in onClick before this call, so the callback can show it
        // directly.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetAdMakeTrack)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        dialogProcessTrackingdData = GsonHelper.getGson().fromJson(items, new TypeToken<List<AdMakeTrackInfo>>() {
                        }.getType());
                        // A null parse result gives a toast instead of the dialog, while an empty
                        // list still opens the dialog with no rows.
                        if (null!=dialogProcessTrackingdData){
                            dialogProcessTracking.show(dialogProcessTrackingdData);
                        }else {
                            ToastUtil.showToast("暂无流程");
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    //广宣品申请驳回请求
    private void PostAdMakeReject(int step,String content,boolean IsSms ) {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            // A step of 0 is sent as "0"; any other step gets a leading "0", so 2 becomes "02" and
            // 12 becomes "012".
            if (step==0){
                jsonObject.put("step", "0");
            }else {
                jsonObject.put("step", "0" + step);
            }
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.PostAdMakeReject)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast("驳回成功");
                        // Result code 1 is returned before finish, so the activity that opened
                        // this screen sees that the reject succeeded.
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure the screen stays open, and the reject dialog can be shown
                        // again with its first callback.
                        ToastUtil.showToast(msg);
                    }
                }));
    }
    //广宣品申请确认同意请求
    private void PostAdMakeSubmit(String content) {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // The single Id is wrapped as element 0 of an array under "Ids", next to "Content";
            // the request has no stage field, so the same body serves approval, size confirmation
            // and acceptance.
            jsonArray.put(0,Id);
            jsonObject.put("Ids", jsonArray);
            jsonObject.put("Content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.PostAdMakeSubmit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast("操作成功");
                        // Like the reject path, success returns result code 1 and closes the
                        // screen, while failure only shows a toast.
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }
}
