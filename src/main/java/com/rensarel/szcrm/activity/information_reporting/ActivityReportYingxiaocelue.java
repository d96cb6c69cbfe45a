/*
 * Collects and submits a report on a competing brand's marketing strategy. The sales area and
 * business company start from the logged-in user and can be changed through a selection screen
 * whose reply comes back in onActivityResult. Brand and optional specification come from a
 * separate picker as an RxBus ChoosePinpai event, and a brand's specifications fill a list shown
 * in a centred popup over a dimming overlay. The fields REG_SALES_REGIONId, C_CODE, ID and GuigeID
 * hold the chosen ids, which ReportCelue checks and posts with the typed content. initPop must run
 * before initEvent, because the handlers use the popup and adapter it builds.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ActivityReportYingxiaocelue extends TestActivity {

    /**
     * Selected ids sent with the report. An empty string means nothing is chosen yet: ReportCelue
     * rejects that for the area, company and brand, but GuigeID may stay empty because a
     * specification is optional.
     */
    String REG_SALES_REGIONId = "";
    String C_CODE = "";
    String ID = "";
    String GuigeID = "";

    MaterialEditText etContent;
    LinearLayout llGuige;
    TextView tvGuige;
    LinearLayout llPinpai;
    TextView tvPingpai;
    LinearLayout llCompany;
    TextView tvBusinessCompany;
    LinearLayout llXiaoqu;
    TextView tvXiaoqu;

    /**
     * Full-window semi-transparent view that is added to the decor view while the specification
     * popup shows and removed when the popup is dismissed.
     */
    View viewbg;
    ListView popcontent;
    PopupWindow popupWindow;
    FliterAdaptere fliterAdaptere;
    /**
     * Both are set from the ChoosePinpai event; the handler treats one of them as set. Which one
     * is set decides whether the specification row opens the popup or is already filled in.
     */
    BrandSpecificationsInfo brandSpecificationsInfo;
    SpecificationsInfo specificationsInfo;

    void findId() {
        etContent = (MaterialEditText) findViewById(R.id.et_content);
        llGuige = (LinearLayout) findViewById(R.id.ll_guige);
        tvGuige = (TextView) findViewById(R.id.tv_guige);
        llPinpai = (LinearLayout) findViewById(R.id.ll_pinpai);
        tvPingpai = (TextView) findViewById(R.id.tv_pingpai);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        tvBusinessCompany = (TextView) findViewById(R.id.tv_business_company);
        llXiaoqu = (LinearLayout) findViewById(R.id.ll_xiaoqu);
        tvXiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_yingxiaocelue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPop();
        initEvent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        setRightButtonText(R.string.report);
        title.setText(R.string.jingzhengpinpaiyinxiaocelue);


        viewbg=new View(this);
        viewbg.setBackgroundResource(R.color.alpha_black);

        // The area id and company code start from the logged-in user's profile, so a report can be
        // sent without opening either selector. The R_ and Z_ getters give the ids that are sent,
        // and the S_ getters give the names that are displayed.
        REG_SALES_REGIONId=UserUtil.getUser(this).getR_REG_AREA();
         tvXiaoqu.setText(UserUtil.getUser(this).getS_REG_AREA());

        C_CODE= UserUtil.getUser(this).getZ_BCOM();
          tvBusinessCompany.setText(UserUtil.getUser(this).getS_BCOM());

    }

    void initEvent()
    {

        // The report button is bound with bindToLifecycle, while the row clicks below are bound
        // until DESTROY.
        RxView.clicks(rightButton).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ReportCelue();
            }
        });
        RxView.clicks(llXiaoqu).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {//小区
                    @Override
                    public void call(Object o) {
                        // The area and company pickers share request code 1. The type extra tells
                        // the screen which list to show, and onActivityResult tells the replies
                        // apart by result code: 0 for area, 1 for company.
                        startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
                    }
                });

        RxView.clicks(llCompany).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Void>() {//公司
                    @Override
                    public void call(Void aVoid) {
                        // Companies are listed for the area passed as R_AREA, so without an area
                        // id the picker is not opened and a hint is shown instead.
                        if (!REG_SALES_REGIONId.equals(""))
                            startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", REG_SALES_REGIONId), 1);
                        else
                            Toast.makeText(getActivity(), R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
                    }
                });

        // The chosen brand or specification does not come back through onActivityResult; it
        // arrives as RxBus event ChoosePinpai, handled below.
        RxView.clicks(llPinpai).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {//品牌（isCanExpand false：品牌不可以展开）
                        startActivity(new Intent(getActivity(), ActivityChoosePingpaiguige.class).putExtra("isCanExpand", false));
                    }
                });

        RxView.clicks(llGuige).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {//规格
                        // With a whole brand chosen, a click toggles the popup. It opens only when
                        // the brand has specifications and the popup is not already showing, with
                        // viewbg added first so the window is dimmed. Any other click dismisses
                        // it, and the dismiss listener removes the overlay.
                        if (brandSpecificationsInfo != null) {
                            if (fliterAdaptere.getCount() != 0 && !popupWindow.isShowing()) {
                                ((ViewGroup) getWindow().getDecorView()).addView(viewbg);
                                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            } else
                                popupWindow.dismiss();
                        } else {
                            // When the picker returned a single specification instead of a brand,
                            // the row already shows it and the click does nothing. Only when
                            // neither is set is the user asked to pick a brand.
                            if (specificationsInfo == null)
                                Toast.makeText(ActivityReportYingxiaocelue.this, R.string.pleasechoosepinpaifirst, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        RxBus.with(this).setEvent(EventCode.ChoosePinpai).setEndEvent(ActivityEvent.DESTROY).
                onNext(new Action1<Events<?>>()
                {
                    @Override
                    public void call(Events<?> events)
                    {
                        // The event carries a Bundle with the serializable entries "pinpai" and
                        // "guige".
                        Bundle bundle = (Bundle) events.getContent();
                        brandSpecificationsInfo = (BrandSpecificationsInfo) bundle.getSerializable("pinpai");
                        specificationsInfo = (SpecificationsInfo) bundle.getSerializable("guige");
                        // Picking a brand clears any earlier specification, since it may belong to
                        // another brand, and loads that brand's specifications into the popup
                        // list. Picking a specification fills both rows at once and takes the
                        // brand id from its Z_BRD.
                        if (brandSpecificationsInfo != null)
                        {
                            tvPingpai.setText(brandSpecificationsInfo.getBrand());
                            ID = brandSpecificationsInfo.getID();
                            GuigeID = "";
                            tvGuige.setText("");
                            fliterAdaptere.refresh(brandSpecificationsInfo.getSpecificationsInfo());
                        } else
                        {
                            tvPingpai.setText(specificationsInfo.getBrand());
                            tvGuige.setText(specificationsInfo.getC_CIG_MODE());
                            ID = specificationsInfo.getZ_BRD();
                            GuigeID = specificationsInfo.getID();
                        }
                    }
                }).create();
    }

    void initPop()
    {
        View getpopView = LayoutInflater.from(this).inflate(R.layout.spinner_listview, null, false);
        // The popup is 4/5 of the screen width and 2/5 of its height, so on a 1080 by 1920 screen
        // it is 864 by 768 pixels.
        popupWindow = new PopupWindow(getpopView, ScreenUtils.getScreenWidth(this) * 4 / 5, ScreenUtils.getScreenHeight(this) * 2 / 5);
        popcontent = (ListView) getpopView.findViewById(R.id.mListView);

        fliterAdaptere =new FliterAdaptere(null);
        popcontent.setAdapter(fliterAdaptere);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);//  设置此参数获得焦点，否则无法点击
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it. That dismissal in turn runs the listener that removes viewbg.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//关闭时移除背景遮罩
            @Override
            public void onDismiss() {
                ((ViewGroup) getWindow().getDecorView()).removeView(viewbg);
        }
        });
        popcontent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Choosing a row stores that specification's mode for display and its id for the
            // report, then closes the popup, which also removes the overlay.
            tvGuige.setText(fliterAdaptere.getItem(position).getC_CIG_MODE());
            GuigeID = fliterAdaptere.getItem(position).getID();
            popupWindow.dismiss();
        }
    });
    }

    /**
     * Lists specifications by their C_CIG_MODE text. A null list is replaced by an empty one in
     * both the constructor and refresh, so getCount returns 0 instead of failing. The
     * specification row uses that count to decide whether to open the popup.
     */
    class FliterAdaptere extends BaseAdapter
    {
        ArrayList<SpecificationsInfo> folderSetInfos;

        public FliterAdaptere(ArrayList<SpecificationsInfo> folderSetInfos) {
            this.folderSetInfos = folderSetInfos==null?new ArrayList<SpecificationsInfo>():folderSetInfos;
        }

        void refresh( ArrayList<SpecificationsInfo> folderSetInfos)
        {
            this.folderSetInfos=folderSetInfos==null?new ArrayList<SpecificationsInfo>():folderSetInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return folderSetInfos.size();
        }

        @Override
        public SpecificationsInfo getItem(int position) {
            return folderSetInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the list positions; nothing relies on them beyond that.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new simple_list_item_1 row and puts the specification's mode
            // text into its text1 view.
            convertView = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, null, false);
            TextView tv_folderName = (TextView) convertView.findViewById(android.R.id.text1);

            tv_folderName.setText(folderSetInfos.get(position).getC_CIG_MODE());
            return convertView;
        }
    }


    /**
     * Validates area, company, brand and content in that order, shows a hint for the first one
     * missing and stops; a blank specification id is passed through. While the request runs, the
     * report button is disabled and greyed to 0xffcccccc so it cannot be sent twice. It is
     * re-enabled in white on both the reply path and the error path.
     */
    void ReportCelue() {


        if (REG_SALES_REGIONId.equals("")) {
            Toast.makeText(this, R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
            return;
        } else if (C_CODE.equals("")) {
            Toast.makeText(this, R.string.please_choose_business_company, Toast.LENGTH_SHORT).show();
            return;
        }
        else  if(ID==null||ID.equals("")) {
            Toast.makeText(this, R.string.pleasechoosepinpaifirst, Toast.LENGTH_SHORT).show();
            return;
        }
         else if (etContent.getText().toString().equals("")) {
            Toast.makeText(this, R.string.please_input_content, Toast.LENGTH_SHORT).show();
            return;
        }
        rightButton.setEnabled(false);
        ((Button) rightButton).setTextColor(0xffcccccc);
        RetrofitHelper.getInfoReportService().PostMarketingStrategyReport(REG_SALES_REGIONId,
                C_CODE, ID, GuigeID, etContent.getText().toString())
                .compose(ActivityReportYingxiaocelue.this.<Result<String>>bindToLifecycle())
                .compose(ActivityReportYingxiaocelue.this.<Result<String>>applySchedulers_IoMain())
                .flatMap(new Func1<Result<String>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Result<String> stringResult) {
                        rightButton.setEnabled(true);
                        ((Button) rightButton).setTextColor(0xffffffff);
                        // Error 401 opens the logout dialog. Any other non-zero code shows the
                        // server's message and keeps the screen open for another try, and 0
                        // confirms success and closes the screen.
                        if (stringResult.getError() == 401) {
                            DialogUtils.getLogoutDialog(ActivityReportYingxiaocelue.this);
                        } else if (stringResult.getError() != 0)
                            Toast.makeText(ActivityReportYingxiaocelue.this, stringResult.getMsg(), Toast.LENGTH_SHORT).show();
                        else {
                             Toast.makeText(ActivityReportYingxiaocelue.this,R.string.reportsucess,Toast.LENGTH_SHORT).show();
                            // Event ReportSucessRefresh is sent before finish(), so listeners learn
                            // that a new report exists.
                            RxBus.getInstance().send(EventCode.ReportSucessRefresh, "");
                            finish();
                        }
                        return null;
                    }
                }).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        rightButton.setEnabled(true);
                        ((Button) rightButton).setTextColor(0xffffffff);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null data intent leaves the current selections unchanged, and so does any
                // result code other than 0 or 1.
                if (data != null) {
                    switch (resultCode) {
                        case 0:
                            // A new area changes which companies are valid, so the company code
                            // and name are cleared. For example, after switching area the report
                            // is refused with the choose-company hint until a company is picked
                            // again.
                            SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            tvXiaoqu.setText(salesAreaInfo.getC_CAPTION());
                            REG_SALES_REGIONId = salesAreaInfo.getREG_SALES_REGIONId();
                            C_CODE = "";
                            tvBusinessCompany.setText("");
                            break;
                        case 1:
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            // Picking a company keeps the area as it is and replaces only the
                            // company code sent with the report and the name shown.
                            C_CODE = bcomInfo.getC_CODE();
                            tvBusinessCompany.setText(bcomInfo.getC_CAPTION());
                            break;
                    }
                }
                break;
        }
    }
}
