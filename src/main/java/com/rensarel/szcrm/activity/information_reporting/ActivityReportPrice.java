/*
 * Screen for reporting market prices of cigarette specifications. The user picks a sales area, a
 * business company, a date and a collection point, fills a list of specifications through a
 * chooser, types a market price on each row, and posts it all with the title bar's right button.
 * The selections live in shared fields. onActivityResult and the collection point popup write
 * them, and ReportPrice checks them and reads them. initViews sets the defaults and initEvent
 * binds the clicks. LoadCaijidian fetches the company's collection points and builds the popup
 * that the place row toggles, while DragAdapter writes typed prices back into each row's
 * SpecificationsInfo.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.SpecificationsReport;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.CollectionPointInfo;
import com.rensarel.szcrm.bean.information_reporting.Specifications;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ActivityReportPrice extends TestActivity {
    LinearLayout llPlace, llDate, llCompany, llXiaoqu;
    TextView textView, tvBusinessCompany, tvXiaoqu, tvDate, tvCaijidian;
    Button btnAdd;
    RecyclerView mRecycleView;
    DragAdapter dragAdapter;
    PopupWindow popupWindow;
    /**
     * Region id of the chosen sales area; an empty string means no area is chosen, which blocks
     * the company picker and the report.
     */
    String REG_SALES_REGIONId = "";
    /**
     * Business company code; collection points are loaded for this code, and an empty string
     * blocks the report.
     */
    String C_CODE = "";
    /**
     * Id of the collection point picked in the popup; it is cleared whenever the area or the
     * company changes.
     */
    String MS_PQ_CLLC_POINTId = "";
    /**
     * Report date text as year-month-day without zero padding, kept equal to what tvDate shows.
     */
    String Date = "";
    /**
     * True only after LoadCaijidian has built the popup; the place row shows the popup only while
     * this is true.
     */
    boolean getCaijidian = false;
    /**
     * Collection points from the last load; index i matches row i of the popup list, because the
     * names are built in the same order.
     */
    ArrayList<CollectionPointInfo> mcollectionPointInfos;

    void findId() {
        tvCaijidian = (TextView) findViewById(R.id.tv_caijidian);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvBusinessCompany = (TextView) findViewById(R.id.tv_business_company);
        tvXiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        llPlace = (LinearLayout) findViewById(R.id.ll_place);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        textView = (TextView) findViewById(R.id.textView);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        llXiaoqu = (LinearLayout) findViewById(R.id.ll_xiaoqu);
        btnAdd = (Button) findViewById(R.id.btn_add);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reportprice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent binds listeners to views that initViews finds, so initViews must run first.
        initViews();
        initEvent();
    }

    @Override
    protected void initViews() {

        super.initViews();
        title.setText(R.string.shichangjiage_report);
        setRightButtonText(R.string.report);
        findId();
        // The item touch helper is attached to the same adapter below, so rows can be dragged to
        // reorder and swiped.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list is filled later from RxBus event ReportChooseGuige sent by
        // the spec chooser.
        dragAdapter = new DragAdapter(null);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(dragAdapter));
        itemTouchHelper.attachToRecyclerView(mRecycleView);
        dragAdapter.enableDragItem(itemTouchHelper);
        dragAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });
        dragAdapter.enableSwipeItem();
        dragAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        mRecycleView.setAdapter(dragAdapter);
        // The area and company start as the logged-in user's own, so a user can report without
        // picking either.
        REG_SALES_REGIONId = UserUtil.getUser(this).getR_REG_AREA();
        tvXiaoqu.setText(UserUtil.getUser(this).getS_REG_AREA());
        C_CODE = UserUtil.getUser(this).getZ_BCOM();
        tvBusinessCompany.setText(UserUtil.getUser(this).getS_BCOM());
        // Collection points can only be fetched for a known company code; if the user has none,
        // the place row reports that nothing was fetched until a company is chosen.
        if (!C_CODE.isEmpty())
            LoadCaijidian();
        Date date = new Date();
        // getYear counts from 1900 and getMonth from 0, hence the offsets; a month index of 2
        // becomes "3" and days are not padded either.
        Date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
        tvDate.setText(Date);
    }

    void initEvent() {
        RxView.clicks(llXiaoqu).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Request code 1 with type 0 opens the area list; the selection comes back in
                // onActivityResult with result code 0.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
            }
        });
        RxView.clicks(llCompany).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Companies are listed per region, so the region id is passed as R_AREA and the
                // picker is refused until an area is set.
                if (!REG_SALES_REGIONId.equals(""))
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", REG_SALES_REGIONId), 1);
                else
                    Toast.makeText(getActivity(), R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();

            }
        });
        RxView.clicks(llDate).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The picker allows dates from two days before now to one day after now, so only
                // recent prices can be reported.
                Date datemin = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 2);
                Date datemax = new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                Intent intent = new Intent(getActivity(), ActivityDatePicker.class);
                intent.putExtra("type", 1);
                intent.putExtra("dateMinLimit", datemin);
                intent.putExtra("dateMaxLimit", datemax);
                // Request code 0 marks the date result in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        RxView.clicks(btnAdd).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(getActivity(), ActivityChoosePingpaiguige.class);
                intent.putExtra("wherefrom", ActivityReportPrice.this.getActivity().getClass().getSimpleName());
                // Passes the current selection to the chooser. Started without a result, so the
                // new selection returns through RxBus event ReportChooseGuige.
                intent.putExtra("chooseddata", (ArrayList) (dragAdapter.getData()));
                startActivity(intent);
            }
        });
        RxView.clicks(llPlace).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Three cases: points not loaded yet gives a toast, a loaded but empty list gives
                // a different toast, and otherwise each tap toggles the popup.
                if (getCaijidian) {
                    // A failed load or a non-zero error code still stores an empty list, so those
                    // cases end here rather than in the not-loaded branch.
                    if (mcollectionPointInfos != null && mcollectionPointInfos.size() == 0) {
                        Toast.makeText(ActivityReportPrice.this, R.string.thereisnocaijidian, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!popupWindow.isShowing())
                        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    else
                        popupWindow.dismiss();
                } else {
                    Toast.makeText(ActivityReportPrice.this, R.string.notgetcaijidian, Toast.LENGTH_SHORT).show();
                }


            }
        });
        RxView.clicks(rightButton).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Validation and posting happen in ReportPrice; this click only forwards.
                ReportPrice();
            }
        });
        RxBus.with(getActivity()).setEvent(EventCode.ReportChooseGuige).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                // The chooser sends the whole selection as a Bundle whose "guige" entry is an
                // ArrayList of SpecificationsInfo, and setNewData replaces the list rather than
                // adding to it, so rows removed in the chooser disappear here.
                ArrayList<SpecificationsInfo> specificationsInfos = (ArrayList<SpecificationsInfo>) ((Bundle) events.getContent()).getSerializable("guige");
                dragAdapter.setNewData(specificationsInfos);
            }
        }).onError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(ActivityReportPrice.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).setEndEvent(ActivityEvent.DESTROY).create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 0 is the date picker and 1 is the single selection screen; results
            // without data are ignored, so backing out keeps the old values.
            switch (requestCode) {
                case 0:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            String starttime = data.getStringExtra("time");
                            // Assigns the Date field and the view together so the check in
                            // ReportPrice sees the picked date.
                            tvDate.setText(Date = starttime);
                            break;
                    }
                    break;
                case 1:
                    switch (resultCode) {
                        // Changing the area clears the company, because companies depend on the
                        // region. It also clears the chosen collection point and marks collection
                        // points as not loaded.
                        case 0:
                            // Only collection points are reloaded on a company change; after an
                            // area change getCaijidian stays false until a company is picked.
                            SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            REG_SALES_REGIONId = salesAreaInfo.getREG_SALES_REGIONId();
                            getCaijidian = false;
                            tvCaijidian.setText(MS_PQ_CLLC_POINTId = "");
                            tvXiaoqu.setText(salesAreaInfo.getC_CAPTION());
                            C_CODE = "";
                            tvBusinessCompany.setText("");
                            break;
                        case 1:
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            // Result code 1 carries a BcomInfo, whose code becomes the key for the
                            // collection point request.
                            C_CODE = bcomInfo.getC_CODE();
                            getCaijidian = false;
                            tvCaijidian.setText(MS_PQ_CLLC_POINTId = "");
                            tvBusinessCompany.setText(bcomInfo.getC_CAPTION());
                            // A new company needs its own collection points, so the old company's
                            // point is cleared above. Until they load, the place row reports that
                            // none were fetched.
                            LoadCaijidian();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Fetches the collection points for C_CODE and turns them into a popup list. Error 0 yields
     * the items; error 401 opens the logout dialog and yields an empty list; any other error also
     * yields an empty list. Every stage is bound to the lifecycle, so an answer arriving after the
     * screen closes is dropped.
     */
    void LoadCaijidian() {
        RetrofitHelper.getInfoReportService().GetCollectionPoint(C_CODE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Result<ArrayList<CollectionPointInfo>>>bindToLifecycle())
                .flatMap(new Func1<Result<ArrayList<CollectionPointInfo>>, Observable<ArrayList<CollectionPointInfo>>>() {
                    @Override
                    public Observable<ArrayList<CollectionPointInfo>> call(Result<ArrayList<CollectionPointInfo>> arrayListResult) {
                        Observable<ArrayList<CollectionPointInfo>> observable;
                        if (arrayListResult.getError() == 0) {
                            observable = Observable.just(arrayListResult.getItems());
                        } else if (arrayListResult.getError() == 401) {
                            DialogUtils.getLogoutDialog(ActivityReportPrice.this);
                            observable = Observable.just(new ArrayList<CollectionPointInfo>());
                        } else {
                            observable = Observable.just(new ArrayList<CollectionPointInfo>());
                        }
                        return observable;
                    }
                })
                .compose(this.<ArrayList<CollectionPointInfo>>bindToLifecycle())
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<ArrayList<CollectionPointInfo>, Observable<ArrayList<String>>>() {
                    @Override
                    public Observable<ArrayList<String>> call(ArrayList<CollectionPointInfo> collectionPointInfos) {
                        // Kept in the field because the popup's click handler and the place row's
                        // empty check read the list later.
                        mcollectionPointInfos = collectionPointInfos;
                        ArrayList<String> strings = new ArrayList<String>();
                        for (CollectionPointInfo collectionPointInfo : collectionPointInfos) {
                            strings.add(collectionPointInfo.getCLLC_POINT_NAME());
                        }
                        return Observable.just(strings);
                    }
                })
                .compose(this.<ArrayList<String>>bindToLifecycle())
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<ArrayList<String>, Observable<PopupWindow>>() {
                    @Override
                    public Observable<PopupWindow> call(ArrayList<String> strings) {


                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_listview, null, false);
                        // The popup is 3/5 of the screen in each direction; on a 1080 by 1920
                        // screen that is 648 by 1152 pixels.
                        popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(getActivity()) * 3 / 5, ScreenUtils.getScreenHeight(getActivity()) * 3 / 5);
                        ListView listView = (ListView) view.findViewById(R.id.mListView);
                        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_list_center, R.id.ItemName, strings));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The row index selects the matching CollectionPointInfo, because
                                // the adapter's strings follow the list's order.
                                MS_PQ_CLLC_POINTId = mcollectionPointInfos.get(i).getMS_PQ_CLLC_POINTId();
                                tvCaijidian.setText(mcollectionPointInfos.get(i).getCLLC_POINT_NAME());
                                popupWindow.dismiss();
                            }
                        });
                        // Set only after the popup exists, since the place row's click calls
                        // popupWindow.isShowing.
                        getCaijidian = true;
                        return null;
                    }
                })
                .subscribe(new Action1<PopupWindow>() {
                    @Override
                    public void call(PopupWindow popupWindow) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing failures show the throwable's message; getCaijidian
                        // is left as it was.
                        Toast.makeText(ActivityReportPrice.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Checks the area, company and date in that order and stops at the first one missing with a
     * matching toast; the collection point is not required. It then needs at least one
     * specification row, converts each row to a Specifications, and posts the report.
     */
    void ReportPrice() {
        if (REG_SALES_REGIONId.equals("")) {
            Toast.makeText(this, R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
            return;
        }
        if (C_CODE.equals("")) {
            Toast.makeText(this, R.string.pleasechoosecompany, Toast.LENGTH_SHORT).show();
            return;
        }

        if (Date.equals("")) {
            Toast.makeText(this, R.string.pleasechoosedate, Toast.LENGTH_SHORT).show();
            return;
        }
        if (dragAdapter.getData() != null && dragAdapter.getData().size() != 0) {
            ArrayList<Specifications> specificationses = new ArrayList<>();
            for (SpecificationsInfo specificationsInfo : dragAdapter.getData()) {
                // A price of -1 means nothing was entered, and it is sent as 0.
                Specifications specifications = new Specifications(specificationsInfo.getZ_ICOM(), specificationsInfo.getS_ICOM(), specificationsInfo.getZ_BRD(), specificationsInfo.getBrand(), specificationsInfo.getZ_BRD_INDEX(), specificationsInfo.getID(), specificationsInfo.getC_CIG_MODE(), specificationsInfo.getN_WHOLESALE_PRICE(), specificationsInfo.getShichangjia() == -1 ? 0 : specificationsInfo.getShichangjia());
                specificationses.add(specifications);
            }
            // Names, date and collection point are taken from the text views, so the report
            // carries the collection point's displayed name rather than its id.
            SpecificationsReport specificationsReport = new SpecificationsReport(REG_SALES_REGIONId, tvXiaoqu.getText().toString(), "", C_CODE, tvBusinessCompany.getText().toString(), tvDate.getText().toString(), tvCaijidian.getText().toString());
            specificationsReport.setSpecifications(specificationses);
            // The button stays disabled and grey while the request runs, so a second tap cannot
            // post the same report twice.
            rightButton.setEnabled(false);
            ((Button) rightButton).setTextColor(Color.LTGRAY);
            RetrofitHelper.getInfoReportService().PostMarketPriceReport1(specificationsReport).compose(this.<Result<String>>bindToLifecycle())
                    .compose(applySchedulers_IoMain()).flatMap(new Func1<Result<String>, Observable<?>>() {
                @Override
                public Observable<?> call(Result<String> stringResult) {
                    // Re-enabled before the error code is checked, so the user can retry after a
                    // server-side rejection.
                    rightButton.setEnabled(true);
                    ((Button) rightButton).setTextColor(Color.WHITE);
                    if (stringResult.getError() == 0) {
                        Toast.makeText(ActivityReportPrice.this, R.string.reportsucess, Toast.LENGTH_SHORT).show();
                        // Event ReportSucessRefresh tells listening screens a report was sent,
                        // before this screen closes.
                        RxBus.getInstance().send(EventCode.ReportSucessRefresh,"");
                        finish();
                    } else if (stringResult.getError() == 401) {
                        DialogUtils.getLogoutDialog(ActivityReportPrice.this);
                    } else {
                        // Other error codes show the server's own message, and the screen stays
                        // open with the entered prices.
                        Toast.makeText(ActivityReportPrice.this, stringResult.getMsg(), Toast.LENGTH_SHORT).show();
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
                    // Transport failures re-enable the button too, otherwise the screen would be
                    // stuck without a way to resend.
                    rightButton.setEnabled(true);
                    ((Button) rightButton).setTextColor(Color.WHITE);
                    Toast.makeText(ActivityReportPrice.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.please_chooseguige, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Row adapter for the chosen specifications, with drag and swipe support from its base class.
     * Each row shows the spec name, the wholesale price and an editable market price.
     */
    class DragAdapter extends BaseItemDraggableAdapter<SpecificationsInfo, BaseViewHolder> {


        public DragAdapter(List<SpecificationsInfo> data) {
            super(R.layout.item_twotext_edittext_horizontal, data);
        }

        @Override
        public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            // Forwards swipe movement only when a swipe listener is set and swiping is on, so a
            // missing listener is skipped.
            if (null != mOnItemSwipeListener && itemSwipeEnabled) {
                mOnItemSwipeListener.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive);
            }
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SpecificationsInfo item) {
            helper.setText(R.id.tv_one, item.getC_CIG_MODE())
                    .setText(R.id.tv_two, item.getN_WHOLESALE_PRICE() + "");
            // Rows are recycled, so the watcher left by the previous item is removed first;
            // otherwise typing would also write into that older item.
            if (helper.itemView.findViewById(R.id.et_three).getTag() instanceof TextWatcher)
                ((EditText) helper.itemView.findViewById(R.id.et_three)).removeTextChangedListener((TextWatcher) helper.itemView.findViewById(R.id.et_three).getTag());
            // Text is set before the new watcher is attached, so filling the field does not
            // trigger a write back; -1 is shown as an empty field.
            helper.setText(R.id.et_three, item.getShichangjia() == -1 ? "" : item.getShichangjia() + "");
            TextWatcher textWatcher = new TextWatcher(item);
            ((EditText) helper.itemView.findViewById(R.id.et_three)).addTextChangedListener(textWatcher);
            // The watcher is kept in the view's tag so the next bind of this recycled view can
            // find and remove it.
            helper.itemView.findViewById(R.id.et_three).setTag(textWatcher);
            // Greys the row while it is pressed or moved and clears it on release or cancel, as
            // touch feedback during a drag.
            helper.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            helper.itemView.setBackgroundColor(getResources().getColor(R.color.light_grey));
                            break;
                        case MotionEvent.ACTION_UP:
                            helper.itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            break;
                        case MotionEvent.ACTION_MOVE:
                            helper.itemView.setBackgroundColor(getResources().getColor(R.color.light_grey));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            helper.itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            break;
                    }
                    // Returning false leaves the event unconsumed, so dragging, swiping and the
                    // EditText still receive the touch.
                    return false;
                }
            });
        }

        /**
         * Writes the typed market price into the SpecificationsInfo it was created for, which is
         * the same object ReportPrice later reads from the adapter's data.
         */
        class TextWatcher implements android.text.TextWatcher {
            SpecificationsInfo specificationsInfo;

            public TextWatcher(SpecificationsInfo specificationsInfo) {
                this.specificationsInfo = specificationsInfo;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared text is stored as -1, not 0, so an empty field stays distinct from an
                // entered zero. Text that is no number yet, such as a lone ".", counts as empty.
                if (!editable.toString().equals(""))
                    try {
                        specificationsInfo.setShichangjia(Double.parseDouble(editable.toString()));
                    } catch (NumberFormatException e) {
                        specificationsInfo.setShichangjia(-1);
                    }
                else
                    // -1 marks a price that has not been entered
                    specificationsInfo.setShichangjia(-1);

            }
        }
    }

}
