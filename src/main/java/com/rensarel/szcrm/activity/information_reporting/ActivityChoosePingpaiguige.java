/*
 * Lets the user pick brands and their specifications from a server list, either one item at a time
 * or as a checked set, and hands the choice back to the calling screen over RxBus. initViews reads
 * the intent extras into the mode fields, then wires a debounced search box to LoadData and the
 * confirm button to sending the checked list. LoadData fetches brands using the search text and
 * state, nests each brand's specifications under it as expandable child rows, marks brands whose
 * specifications are all already chosen, and installs a fresh ExpandableItemAdapter. The adapter's
 * checkbox and row listeners either edit the two shared chosen lists and refresh, or send an event
 * and finish.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ActivityChoosePingpaiguige extends TestActivity {
    EditText etSearch;
    RecyclerView mRecycleView;

    /**
     * Specifications checked so far. In multi-choice this starts from the "chooseddata" extra, or
     * empty, and it is what the confirm button sends. It is assigned only when wherefrom is
     * ActivityReportPrice and stays null otherwise.
     */
    ArrayList<SpecificationsInfo> choosedSpecificationsInfos;
    /**
     * Brands whose checkbox shows as checked. This is non-null only when wherefrom is
     * ActivityReportPrice, and LoadData appends to it on each load without clearing it first.
     */
    ArrayList<BrandSpecificationsInfo> choosedbrandSpecificationsInfos;
/**
 * Caller name from the "wherefrom" extra, empty when the extra is absent. It selects both the
 * choice mode and which event code a selection sends.
 */
String wherefrom="";
/**
 * When false, clicking a brand row returns that brand at once instead of expanding it.
 */
boolean isCanExpand=true;
boolean IsSingleChoose=false;
/**
 * Passed unchanged to GetBrandSpecifications. It stays -1 unless the caller is ActivityReportPrice
 * or expansion is off, in which case it becomes 1.
 */
int state=-1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_choosepingpaiguige;
    }
/**
 * Must run before anything touches etSearch or mRecycleView, which is why initViews calls it
 * first.
 */
void findId(){
    mRecycleView= (RecyclerView) findViewById(R.id.mRecycleView);
    etSearch= (EditText) findViewById(R.id.et_search);

}
    @Override
    protected void initViews() {
        super.initViews();
        findId();
etSearch.setHint(R.string.pinpaiguige);
// The extra is read twice so that a missing value becomes an empty string, and the equals checks
// below never see null.
wherefrom =getIntent().getStringExtra("wherefrom")==null?"":getIntent().getStringExtra("wherefrom");
        // Only ActivityReportPrice gets multi-choice, where both chosen lists exist and earlier
        // choices from "chooseddata" reappear checked. Every other caller gets single choice with
        // both chosen lists left null.
        if (wherefrom.equals("ActivityReportPrice")){
            IsSingleChoose=false;
            choosedbrandSpecificationsInfos=new ArrayList<BrandSpecificationsInfo>();
            choosedSpecificationsInfos=(ArrayList<SpecificationsInfo>)getIntent().getSerializableExtra("chooseddata");
            if(choosedSpecificationsInfos==null){
                choosedSpecificationsInfos=new ArrayList<SpecificationsInfo>();
            }
            state=1;
        }else {
            IsSingleChoose=true;
        }

        // Defaults to true when the caller does not pass the extra.
        isCanExpand=getIntent().getBooleanExtra("isCanExpand",true);
        // Either condition forces state 1. For example, a caller other than ActivityReportPrice
        // that passes isCanExpand=false loads with state 1 but stays in single choice.
        if (isCanExpand==false||wherefrom.equals("ActivityReportPrice")){
            state=1;
        }
        // Each edit restarts a 500 ms wait, so typing two characters quickly causes one reload
        // with both characters rather than two reloads.
        RxTextView.textChanges(etSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        LoadData();
                    }
                });
        // Confirm sends the whole specification list under "guige" with event code
        // ReportChooseGuige, then closes.
        RxView.clicks(rightButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("guige",choosedSpecificationsInfos);
                        RxBus.getInstance().send(EventCode.ReportChooseGuige,bundle);
                        finish();
                    }
                });
        // First load, using whatever text the search box holds at this point.
        LoadData();
    }

    /**
     * Every call builds a new adapter from scratch, so expansion state and scroll position reset
     * on each search. The chosen lists survive because they are activity fields, not adapter
     * state.
     */
    void LoadData(){
        // The loading dialog is dismissed only on the success path; on an error showExitDialog is
        // shown instead.
        showLoading("");
        RetrofitHelper.getCommonService().GetBrandSpecifications(etSearch.getText().toString(), state)

                .compose(this.bindToLifecycle())
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<BrandSpecificationsInfo>>, Observable<ArrayList<BrandSpecificationsInfo>>>() {
                    @Override
                    public Observable<ArrayList<BrandSpecificationsInfo>> call(Result<ArrayList<BrandSpecificationsInfo>> arrayListResult) {
                        Observable<ArrayList<BrandSpecificationsInfo>> o = null;
                        // Error 0 passes the items on. Error 401 opens the logout dialog, and any
                        // other code shows the server message as a toast. Both failure cases
                        // continue with an empty list, so the screen still gets an empty adapter
                        // and the loading dialog closes.
                        if (arrayListResult.getError() == 0) {
                            o = Observable.just(arrayListResult.getItems());
                        } else if (arrayListResult.getError() == 401) {
                            DialogUtils.getLogoutDialog(ActivityChoosePingpaiguige.this);
                            o = Observable.just(new ArrayList<BrandSpecificationsInfo>());
                        } else {
                            Toast.makeText(ActivityChoosePingpaiguige.this, arrayListResult.getMsg(), Toast.LENGTH_SHORT).show();
                            o = Observable.just(new ArrayList<BrandSpecificationsInfo>());
                        }
                        return o;
                    }
                })
                .flatMap(new Func1<ArrayList<BrandSpecificationsInfo>, Observable<ArrayList<MultiItemEntity>>>() {
                    @Override
                    public Observable<ArrayList<MultiItemEntity>> call(ArrayList<BrandSpecificationsInfo> brandSpecificationsInfos) {
                        ArrayList<MultiItemEntity> multiItemEntities=new ArrayList<MultiItemEntity>();
                                    // IDs of the already chosen specifications are collected once,
                                    // so each brand below is compared by ID rather than by object
                                    // identity.
                                    ArrayList<String> ids=new ArrayList<String>();
                            if (choosedSpecificationsInfos!=null){
                                for (int i = 0; i < choosedSpecificationsInfos.size(); i++) {
                                    ids.add(choosedSpecificationsInfos.get(i).getID());
                                }
                            }

                        for (BrandSpecificationsInfo brandSpecificationsInfo : brandSpecificationsInfos) {
                            for (SpecificationsInfo level1 : brandSpecificationsInfo.getSpecificationsInfo()) {
                                // Adding the specifications as sub-items is what lets the adapter
                                // expand a brand into level-1 rows.
                                brandSpecificationsInfo.addSubItem(level1);
                            }
                            // a brand counts as chosen when all of its specifications are chosen
                            if (choosedbrandSpecificationsInfos!=null&&containAll(ids,brandSpecificationsInfo.getSpecificationsInfo())){
                                choosedbrandSpecificationsInfos.add(brandSpecificationsInfo);
                            }
                            multiItemEntities.add(brandSpecificationsInfo);

                        }
                        return Observable.just(multiItemEntities);
                    }
                })
                .subscribe(new Action1<ArrayList<MultiItemEntity>>() {
                    @Override
                    public void call(ArrayList<MultiItemEntity> multiItemEntities) {
                        // The adapter reads IsSingleChoose in its constructor, so the mode must
                        // already be set when a load completes.
                        ExpandableItemAdapter adapter = new ExpandableItemAdapter( multiItemEntities);
                        mRecycleView.setLayoutManager(new LinearLayoutManager(ActivityChoosePingpaiguige.this));
                        mRecycleView.setAdapter(adapter);
                        dismissDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showExitDialog(throwable.getMessage());
                    }
                });
    }
    /**
     * Returns true when every specification ID in l1 appears in ids, so an empty l1 yields true.
     * For example, ids [a, b] with l1 IDs [a, c] stops at c and returns false.
     */
    boolean containAll(ArrayList<String> ids,ArrayList<SpecificationsInfo> l1){
        boolean isAllcontain=true;
        for (int i = 0; i < l1.size(); i++) {
            if (!ids.contains(l1.get(i).getID())){
                isAllcontain=false;
                break;
            }
        }
        return isAllcontain;
    }
    /**
     * An inner class, so its listeners read and change the activity's mode flags and chosen lists
     * directly. Level 0 rows are brands and level 1 rows are specifications.
     */
    public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            // Multi-choice uses the item_select layouts; convert looks up cb_select only in that
            // mode.
            addItemType(TYPE_LEVEL_0, IsSingleChoose?R.layout.item_level0:R.layout.item_select_level0);
            addItemType(TYPE_LEVEL_1,IsSingleChoose?R.layout.item_level1:R.layout.item_select_level1);
        }

        /**
         * Matches by ID, so a specification from a fresh load still matches one that arrived
         * through "chooseddata".
         */
        boolean isContainIn(ArrayList<SpecificationsInfo> choosedSpecificationsInfos,SpecificationsInfo brandSpecificationsInfo){
            boolean is=false;
            for (SpecificationsInfo brandSpecificationsInfo1 : choosedSpecificationsInfos) {
                if (brandSpecificationsInfo1.getID().equals(brandSpecificationsInfo.getID())){
                    is=true;
                    break;
                }
            }
            return is;
        }
        /**
         * Removes only the first brand whose ID matches; later entries with the same ID stay.
         */
        void reMoveChild(ArrayList<BrandSpecificationsInfo> choosedSpecificationsInfos,BrandSpecificationsInfo brandSpecificationsInfo){
            for (int i = 0; i < choosedSpecificationsInfos.size(); i++) {
                if (choosedSpecificationsInfos.get(i).getID().equals(brandSpecificationsInfo.getID())){
                    choosedSpecificationsInfos.remove(i);
                    break;
                }
            }

        }
        /**
         * Removes only the first specification whose ID matches; later duplicates stay.
         */
        void reMoveCholdIn(ArrayList<SpecificationsInfo> choosedSpecificationsInfos,SpecificationsInfo brandSpecificationsInfo){
            for (int i = 0; i < choosedSpecificationsInfos.size(); i++) {
                if (choosedSpecificationsInfos.get(i).getID().equals(brandSpecificationsInfo.getID())){
                    choosedSpecificationsInfos.remove(i);
                    break;
                }
            }

        }
        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            // Listeners are set again on every bind, so on a recycled view they always capture the
            // item currently shown.
            switch (helper.getItemViewType()) {
                case TYPE_LEVEL_0:
                    final BrandSpecificationsInfo brandSpecificationsInfo = (BrandSpecificationsInfo) item;
                    helper.setText(R.id.tv_name, brandSpecificationsInfo.getBrand())
                            .setImageResource(R.id.image, brandSpecificationsInfo.isExpanded() ? R.mipmap.arrow_up : R.mipmap.arrow_down);

                    if (!IsSingleChoose){
                        // The checked state is recomputed from the list on every bind, which is
                        // what notifyDataSetChanged after a click relies on to redraw the boxes.
                        helper.setChecked(R.id.cb_select,choosedbrandSpecificationsInfos.contains(brandSpecificationsInfo));
                        // This is a click listener rather than a change listener, so the
                        // setChecked call during binding does not trigger it.
                        helper.itemView.findViewById(R.id.cb_select).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((CheckBox)v).isChecked()){
                                    choosedbrandSpecificationsInfos.add(brandSpecificationsInfo);
                                    // Checking a brand adds each of its specifications that is not
                                    // already present by ID, so a specification checked earlier is
                                    // not added twice.
                                    for (int i = 0; i < brandSpecificationsInfo.getSubItems().size(); i++) {
                                        if (!isContainIn(choosedSpecificationsInfos,brandSpecificationsInfo.getSubItems().get(i))){
                                            choosedSpecificationsInfos.add(brandSpecificationsInfo.getSubItems().get(i));
                                        }
                                    }
                                }else {
                                    // The i-- after each remove keeps the index on the element
                                    // that shifted into the freed slot. This way every entry with
                                    // this brand ID is removed, not just the first one.
                                    for (int i = 0; i < choosedbrandSpecificationsInfos.size(); i++) {
                                        if (choosedbrandSpecificationsInfos.get(i).getID().equals(brandSpecificationsInfo.getID() )){
                                            choosedbrandSpecificationsInfos.remove(i);
                                            i--;
                                        }
                                    }
                                    // For each child of the brand, every chosen specification with
                                    // that child's ID is removed, again stepping back after each
                                    // removal.
                                    for (int i = 0; i <brandSpecificationsInfo.getSubItems().size(); i++) {

                                        for (int j = 0; j < choosedSpecificationsInfos.size(); j++) {
                                            if (choosedSpecificationsInfos.get(j).getID().equals(brandSpecificationsInfo.getSubItem(i).getID())){
                                                choosedSpecificationsInfos.remove(j);
                                                j--;
                                            }
                                        }
                                    }
                                }
                                // Refreshes all rows so the child checkboxes follow the brand's
                                // new state.
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // The arrow area always toggles expansion, even in single choice or with
                    // isCanExpand false.
                    helper.itemView.findViewById(R.id.re_arrow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time because a row's position shifts
                            // as other brands expand or collapse above it.
                            int pos = helper.getAdapterPosition();
                            if (brandSpecificationsInfo.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = helper.getAdapterPosition();
                            // With expansion off, a row click picks the brand (code ChoosePinpai).
                            // In single choice only ActivityPriceInfo and
                            // ActivityYingxiaodongtaiOrOther get the brand (code getGuigeFilter),
                            // and other callers see nothing happen. In multi-choice the click
                            // toggles expansion.
                            if (!isCanExpand){
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("pinpai",brandSpecificationsInfo);
                                RxBus.getInstance().send(EventCode.ChoosePinpai,bundle);
                                finish();
                            }else if (IsSingleChoose) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("pinpai", brandSpecificationsInfo);
                                if (wherefrom.equals("ActivityPriceInfo")||wherefrom.equals("ActivityYingxiaodongtaiOrOther")) {
                                    RxBus.getInstance().send(EventCode.getGuigeFilter, bundle);
                                    finish();
                                }
                            }else {
                                if (brandSpecificationsInfo.isExpanded()) {
                                    collapse(pos);
                                } else {
                                    expand(pos);
                                }
                            }
                        }
                    });
                    break;
                case TYPE_LEVEL_1:
                    final SpecificationsInfo specificationsInfo = (SpecificationsInfo)item;
                    helper.setText(R.id.tv_name, specificationsInfo.getC_CIG_MODE());

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A specification row click acts only in single choice. The event code
                            // follows "wherefrom": ReportChooseGuige, getGuigeFilter, or else
                            // ChoosePinpai.
                            if (IsSingleChoose){
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("guige", specificationsInfo);
                                if (wherefrom.equals("ActivityReportPrice")) {
                                    RxBus.getInstance().send(EventCode.ReportChooseGuige, bundle);
                                }else if(wherefrom.equals("ActivityPriceInfo")||wherefrom.equals("ActivityYingxiaodongtaiOrOther")) {
                                    RxBus.getInstance().send(EventCode.getGuigeFilter, bundle);
                                }else {
                                    RxBus.getInstance().send(EventCode.ChoosePinpai, bundle);
                                }
                                finish();
                            }

                        }
                    });
                    if (!IsSingleChoose){
                        // The checked state is decided by ID, so items passed in through
                        // "chooseddata" show as checked after a reload.
                        helper.setChecked(R.id.cb_select,isContainIn(choosedSpecificationsInfos,specificationsInfo)?true:false);
                        helper.itemView.findViewById(R.id.cb_select).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((CheckBox)v).isChecked()){
                                    // Checking one specification does not mark its brand, even
                                    // when it completes the brand's set. The brand is only marked
                                    // by containAll on the next LoadData.
                                    choosedSpecificationsInfos.add(specificationsInfo);
                                }else {
                                    reMoveCholdIn(choosedSpecificationsInfos,specificationsInfo);
                                    for (int i = 0; i < choosedbrandSpecificationsInfos.size(); i++) {
                                        // Unchecking one specification also unchecks its parent
                                        // brand. The parent is found by comparing brand IDs with
                                        // the specification's getZ_BRD value, and every matching
                                        // entry is removed.
                                        if (choosedbrandSpecificationsInfos.get(i).getID().equals(specificationsInfo.getZ_BRD())){
                                            choosedbrandSpecificationsInfos.remove(i);
                                            i--;
                                        }
                                    }
                                }
                                notifyDataSetChanged();

                            }
                        });
                    }

                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view setup and the first data load run from initViews.
        initViews();
    }
}
