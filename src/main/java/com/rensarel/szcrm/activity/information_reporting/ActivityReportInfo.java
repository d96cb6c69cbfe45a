/*
 * Builds and sends a business-information report made of a date, one or more receivers, the
 * product specifications for that date and a text body. Receivers load from the server at start
 * and fill their grid. Choosing a date through ActivityDatePicker loads that day's specifications,
 * fills the spec grid and joins their details into the editable content. Either list can be
 * narrowed in ActivitySearchReceiverOrGuige. Its choice returns on the RxBus event
 * ChooseReceiverOrGuige and replaces the grid named by the first item's type. Submission checks
 * date, receivers, specs and content, then posts the date, the content and the receivers' phone
 * numbers.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReceiverOrGuige;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReportInfoBean;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyCustomAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.information_reporting.GetReceverInfo;
import com.rensarel.szcrm.bean.information_reporting.GetSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.ReceiverOrGuigeimp;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

//报送业务信息
public class ActivityReportInfo extends TestActivity {
    LinearLayout llChoosereceiver;
    LinearLayout llChooseguige;
    LinearLayout llDate;
    RecyclerView receiverRv;
    /**
     * Receiver grid adapter; its list holds GetReceverInfo items and is both what the submit check
     * looks at and where the sent phone numbers come from.
     */
    MyCustomAdapter<ReceiverOrGuigeimp> myCustomAdapter;
    TextView tvDate;
    RecyclerView guigeRv;
    MyCustomAdapter<ReceiverOrGuigeimp> myCustomAdapter1;  //  规格的适配器
    EditText etContent;
    /**
     * Date string returned by the date picker; it stays empty until a date is chosen, and an empty
     * value blocks submission.
     */
    String time = "";
    //  下载下来的所有的规格信息...
    ArrayList<ReceiverOrGuigeimp> mgetSpecificationsInfos;

    void findId() {
        llChoosereceiver = (LinearLayout) findViewById(R.id.ll_choosereceiver);
        llChooseguige = (LinearLayout) findViewById(R.id.ll_chooseguige);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        receiverRv = (RecyclerView) findViewById(R.id.receiver_rv);
        tvDate = (TextView) findViewById(R.id.tv_date);
        guigeRv = (RecyclerView) findViewById(R.id.guige_rv);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reportinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        title.setText(R.string.infobaosong);
        setRightButtonText(R.string.baosong);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportInfo();
            }
        });
        findViewById(R.id.ll_choosereceiver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections come back through RxBus event ChooseReceiverOrGuige, not as an
                // activity result, so startActivity is enough here.
                Intent intent = new Intent(ActivityReportInfo.this, ActivitySearchReceiverOrGuige.class);
                intent.putExtra("ReceOrGuige", ReceiverOrGuige.RECEIVER);
                //  有数据就带过去
                if (myCustomAdapter.getDate() != null && myCustomAdapter.getDate().size() != 0) {
                    intent.putExtra("data", myCustomAdapter.getDate());
                }
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_chooseguige).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityReportInfo.this, ActivitySearchReceiverOrGuige.class);
                //  有数据就带过去
                if (mgetSpecificationsInfos != null && mgetSpecificationsInfos.size() != 0) {
                    // Unlike the receiver row, which passes the current selection, this passes the
                    // full downloaded spec list; it is null until a date has been loaded, so no
                    // list is passed before then.
                    intent.putExtra("data", mgetSpecificationsInfos);
                }
                intent.putExtra("ReceOrGuige", ReceiverOrGuige.GUIGE);
                startActivity(intent);
            }
        });
        // Both grids use two columns.
        receiverRv.setLayoutManager(new GridLayoutManager(this, 2));
        myCustomAdapter = new MyCustomAdapter<ReceiverOrGuigeimp>(this, null, R.layout.text) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Every item is cast to GetReceverInfo, so this adapter must only ever hold
                // receivers. A two-character name gets four spaces between its characters,
                // presumably to line up with longer names: name AB with phone 123 shows "A
                // B(123)", while name ABC shows "ABC(123)".
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.text)).setText(((GetReceverInfo) getDate().get(position)).getFullName().length() == 2 ? ((GetReceverInfo) getDate().get(position)).getFullName().charAt(0) +
                        "    " + ((GetReceverInfo) getDate().get(position)).getFullName().charAt(1) + "(" + ((GetReceverInfo) getDate().get(position)).getMobilePhone() + ")" : ((GetReceverInfo) getDate().get(position)).getFullName() +
                        "(" + ((GetReceverInfo) getDate().get(position)).getMobilePhone() + ")");
            }
        };
        receiverRv.setAdapter(myCustomAdapter);
        myCustomAdapter1 = new MyCustomAdapter<ReceiverOrGuigeimp>(this, null, R.layout.text) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Every item is cast to GetSpecificationsInfo and shows only its details text.
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.text)).setText(((GetSpecificationsInfo) getDate().get(position)).getDetails());
            }
        };
        guigeRv.setLayoutManager(new GridLayoutManager(this, 2));
        guigeRv.setAdapter(myCustomAdapter1);
        // Receivers are loaded once, at start, and do not depend on the chosen date.
        LoadReceiver();
    }

    void initEvent() {
        RxView.clicks(llDate).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(getActivity(), ActivityDatePicker.class);
                intent.putExtra("type", 1);
                // The chosen date comes back as the "time" extra, which onActivityResult stores
                // and uses to load specs.
                startActivityForResult(intent, 0);
            }
        });
        //  获取选中的  接收人和规格的信息
        RxBus.with(this).setEvent(EventCode.ChooseReceiverOrGuige).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> o) {
                // The event content is a Bundle whose "data" is the chosen list; an empty list
                // leaves both grids as they were.
                ArrayList<ReceiverOrGuigeimp> receiverOrGuigeimps = (ArrayList<ReceiverOrGuigeimp>) ((Bundle) o.getContent()).getSerializable("data");
                if (receiverOrGuigeimps.size() != 0) {
                    // The whole list goes to one grid, chosen by the first item's type, so each
                    // event is expected to carry items of a single kind.
                    switch (receiverOrGuigeimps.get(0).getType()) {
                        //  规格信息
                        case GUIGE:
                            myCustomAdapter1.setListAndRefresh(receiverOrGuigeimps);
                            StringBuilder stringBuilder = new StringBuilder();
                            // Joins the details with "、" and no trailing separator: details X, Y,
                            // Z give "X、Y、Z". This overwrites anything the user typed in the
                            // content.
                            for (int i = 0; i < receiverOrGuigeimps.size(); i++) {
                                GetSpecificationsInfo getSpecificationsInfo = (GetSpecificationsInfo) receiverOrGuigeimps.get(i);
                                if (i == receiverOrGuigeimps.size() - 1) {

                                    stringBuilder.append(getSpecificationsInfo.getDetails());
                                } else {
                                    stringBuilder.append(getSpecificationsInfo.getDetails() + "、");
                                }
                            }
                            etContent.setText(stringBuilder.toString());
                            break;
                        case RECEIVER:
                            //  接收人
                            myCustomAdapter.setListAndRefresh(receiverOrGuigeimps);
                            break;
                    }
                }
            }
        }).create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer is read; the date picker's "time" extra becomes the report date.
        if (resultCode == Activity.RESULT_OK) {
            time = data.getStringExtra("time");
            tvDate.setText(time);
            // Each new date reloads the specs, replacing the spec grid, the stored full list and
            // the content text.
            LoadData(time);
        }
    }

    /**
     * Shows a loading dialog, fetches the specs for the date with an empty second argument, and
     * re-types the list as ReceiverOrGuigeimp so it fits the shared adapter type. _onNext and
     * _onError both close the dialog.
     */
    void LoadData(String Date) {
        showLoading(R.string.please_waitting);
        RetrofitHelper.getInfoReportService().GetSpecifications(Date, "").compose(PreHandleHelper.<ArrayList<GetSpecificationsInfo>>handleResult()).compose(applySchedulers_IoMain_destory())
                .flatMap(new Func1<ArrayList<GetSpecificationsInfo>, Observable<ArrayList<ReceiverOrGuigeimp>>>() {
                    @Override
                    public Observable<ArrayList<ReceiverOrGuigeimp>> call(ArrayList<GetSpecificationsInfo> getSpecificationsInfos) {
                        ArrayList<ReceiverOrGuigeimp> receiverOrGuigeimps = new ArrayList<ReceiverOrGuigeimp>();

                        for (GetSpecificationsInfo getSpecificationsInfo : getSpecificationsInfos) {
                            receiverOrGuigeimps.add(getSpecificationsInfo);
                        }
                        return Observable.just(receiverOrGuigeimps);
                    }
                }).subscribe(new RxSubscribe<ArrayList<ReceiverOrGuigeimp>>(this) {
            @Override
            protected void _onNext(ArrayList<ReceiverOrGuigeimp> receiverOrGuigeimps) {
                // Keeps the full list for the spec picker, apart from the adapter, which may later
                // hold only a chosen subset.
                mgetSpecificationsInfos = receiverOrGuigeimps;
                myCustomAdapter1.setListAndRefresh(receiverOrGuigeimps);
                // Same join as in the ChooseReceiverOrGuige handler; e.g. two specs A and B give
                // "A、B".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < receiverOrGuigeimps.size(); i++) {
                    GetSpecificationsInfo getSpecificationsInfo = (GetSpecificationsInfo) receiverOrGuigeimps.get(i);
                    if (i == receiverOrGuigeimps.size() - 1) {

                        stringBuilder.append(getSpecificationsInfo.getDetails());
                    } else {
                        stringBuilder.append(getSpecificationsInfo.getDetails() + "、");
                    }
                }
                etContent.setText(stringBuilder.toString());
                dismissDialog();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void _onError(String msg) {
                dismissDialog();
                Toast.makeText(ActivityReportInfo.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches receivers with an empty argument and puts the whole result in the grid, so every
     * receiver is selected for sending until the user narrows the list.
     */
    void LoadReceiver() {

        RetrofitHelper.getInfoReportService().GetRecever("").compose(applySchedulers_IoMain()).compose(PreHandleHelper.<ArrayList<GetReceverInfo>>handleResult()).flatMap(new Func1<ArrayList<GetReceverInfo>, Observable<ArrayList<ReceiverOrGuigeimp>>>() {
            @Override
            public Observable<ArrayList<ReceiverOrGuigeimp>> call(ArrayList<GetReceverInfo> getReceverInfos) {
                ArrayList<ReceiverOrGuigeimp> receiverOrGuigeimps = new ArrayList<ReceiverOrGuigeimp>();
                for (GetReceverInfo getReceverInfo : getReceverInfos) {
                    receiverOrGuigeimps.add(getReceverInfo);
                }
                return Observable.just(receiverOrGuigeimps);
            }
        }).compose(applySchedulers_IoMain()).subscribe(new RxSubscribe<ArrayList<ReceiverOrGuigeimp>>(this) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void _onNext(ArrayList<ReceiverOrGuigeimp> receiverOrGuigeimps) {
                myCustomAdapter.setListAndRefresh(receiverOrGuigeimps);
            }

            @Override
            protected void _onError(String msg) {
                Toast.makeText(ActivityReportInfo.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    //  提交
    void reportInfo() {
        // Checks are made in order: date, receivers, specs, then content. An empty spec grid
        // blocks submission, so a date with no specs cannot be reported.
        if (time.equals("")) {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
        } else if (myCustomAdapter.getDate() == null || myCustomAdapter.getDate().size() == 0) {
            Toast.makeText(this, "请选择接收人", Toast.LENGTH_SHORT).show();
        } else if (myCustomAdapter1.getDate() == null || myCustomAdapter1.getDate().size() == 0) {
            Toast.makeText(this, "当天无产品价格变动", Toast.LENGTH_SHORT).show();
        } else {
            // Only each receiver's mobile number is sent, as the Tel list.
            ArrayList<String> listreceiver = new ArrayList<>();
            for (ReceiverOrGuigeimp receiverOrGuigeimp : myCustomAdapter.getDate()) {
                GetReceverInfo getReceverInfo = (GetReceverInfo) receiverOrGuigeimp;
                listreceiver.add(getReceverInfo.getMobilePhone());
            }
            HashMap<String, ArrayList<String>> stringArrayListHashMap = new HashMap<>();
            stringArrayListHashMap.put("Tel", listreceiver);
            StringBuilder stringBuilder = new StringBuilder();
            for (ReceiverOrGuigeimp receiverOrGuigeimp : myCustomAdapter1.getDate()) {
                GetSpecificationsInfo getSpecificationsInfo = (GetSpecificationsInfo) receiverOrGuigeimp;
                stringBuilder.append(getSpecificationsInfo.getDetails());
            }
            // The content is checked last and sent exactly as shown, so any edits the user made to
            // the joined spec text are what gets reported.
            if (etContent.getText().toString().equals("")) {
                Toast.makeText(this, "报送内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                ReportInfoBean postInfoReport = new ReportInfoBean();
                postInfoReport.setDate(time);
                postInfoReport.setCigaretteInfo(etContent.getText().toString());
                postInfoReport.setTel(listreceiver);
                // The button is greyed and disabled for the duration of the request; both _onNext
                // and _onError turn it back on.
                rightButton.setEnabled(false);
                ((Button) rightButton).setTextColor(Color.LTGRAY);
                RetrofitHelper.getInfoReportService().PostInfoReport(postInfoReport).compose(applySchedulers_IoMain()).compose(PreHandleHelper.<String>handleResult()).subscribe(new RxSubscribe<String>(this) {
                    @Override
                    protected void _onNext(String s) {
                        Toast.makeText(ActivityReportInfo.this, R.string.reportsucess, Toast.LENGTH_SHORT).show();
                        rightButton.setEnabled(true);
                        ((Button) rightButton).setTextColor(Color.WHITE);
                        finish();
                    }

                    @Override
                    protected void _onError(String msg) {
                        rightButton.setEnabled(true);
                        ((Button) rightButton).setTextColor(Color.WHITE);
                        Toast.makeText(ActivityReportInfo.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        }
    }
}
