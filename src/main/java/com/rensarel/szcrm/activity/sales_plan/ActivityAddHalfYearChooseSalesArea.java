/*
 * Loads two things in parallel: a tree of sales areas and business points, and the IDs or codes
 * that already have a half-year spec for the given `halfYear`. Matching tree nodes are then marked
 * disabled and the result is shown through a `LevelAdapter`. `onCreate` reads the
 * `TYPE_MULTI_SELECT` and `halfYear` extras before `initViews`, which also reads
 * `isCanOnClickParent`, builds the adapter and starts the first load. In single-select mode a row
 * tap returns that bean. In multi-select mode (`TYPE_MULTI_SELECT` equal to 2) the
 * `left_rightButton` returns the checked list. Either way the selection goes out on `RxBus` and as
 * the activity result, and pull-to-refresh reruns `LoadData`.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.RxBus;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Function:半年计划 添加 选择通路营业点
 */
public class ActivityAddHalfYearChooseSalesArea extends TestActivity implements View.OnClickListener{
    /**是否可以选择父类*/
    private boolean isCanOnClickParent;

    /**
     * Read from the intent with -1 when absent; only the value 2 takes the multi-select path, and
     * every other value, including -1, is single-select.
     */
    private int TYPE_MULTI_SELECT;
    /**
     * Passed as the argument of `GetHasHalfYearSpecCompany`, so it decides which IDs or codes end
     * up disabled.
     */
    private String halfYear;
    Button left_rightButton;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView mListView;


    /**销售区域和商务点 返回的data数据*/
    ArrayList<MergeBean>  mymergeBeen = new ArrayList<>();
    /**字符串类型 如果包含对应的ID或编码 则该项不可以被响应*/
    ArrayList<String> myStrings = new ArrayList<>();

    LevelAdapter<MergeBean> levelAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chooseareacompany;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be read before `initViews`, which uses `TYPE_MULTI_SELECT` to build the
        // adapter and choose a branch, and `halfYear` for the request.
        TYPE_MULTI_SELECT = getIntent().getIntExtra("TYPE_MULTI_SELECT", -1);
        halfYear = getIntent().getStringExtra("halfYear");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        title.setText(R.string.areabusiness);
        //传递进来的值是否可以选中父层级
        isCanOnClickParent = getIntent().getBooleanExtra("isCanOnClickParent", false);

        // The adapter is created once here and reused on every reload, and `setData` resets its
        // contents each time.
        levelAdapter = new LevelAdapter<>(this, R.layout.item_adapter_level_dpm, TYPE_MULTI_SELECT, null);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });

        if (TYPE_MULTI_SELECT != 2) {

            //单选回调
            levelAdapter.setItemClickListener(new LevelAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (isCanOnClickParent) {
                        //如果可以选父类 则可以被选择
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", levelAdapter.getItem(position));
                        // The chosen bean is sent both on RxBus event ChooseAreaCompanyCode and as
                        // result code SALES_COMPANY.
                        RxBus.getInstance().send(EventCode.ChooseAreaCompanyCode, bundle);
                        Intent intent = new Intent();
                        intent.putExtra("data", levelAdapter.getItem(position));
                        setResult(APPConstants.SALES_COMPANY, intent);
                        finish();
                    } else {
                        //如果不可以选父类，则没有child和bcom的可以被选择
                        if (levelAdapter.getItem(position).getChild() == null
                                &&levelAdapter.getItem(position).getBcom()==null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", levelAdapter.getItem(position));
                            RxBus.getInstance().send(EventCode.ChooseAreaCompanyCode, bundle);
                            Intent intent = new Intent();
                            intent.putExtra("data", levelAdapter.getItem(position));
                            setResult(APPConstants.SALES_COMPANY, intent);
                            finish();
                        }
                    }
                }
            });
        } else {

            //多选回调
            left_rightButton.setText("确认");
            // In multi-select mode no item listener is set, so row taps only change check state
            // and the selection is returned from `onClick`.
            left_rightButton.setOnClickListener(this);
        }

        LoadData();
    }

    /**
     * GetSalesAreaAndBcom 获取销售区域和商务点
     */
    void LoadData(){
        // This loading dialog is closed by `setData` on a normal result or by `doOnError` when a
        // request throws.
        showLoading("");
        Observable<Result<ArrayList<MergeBean>>> observable1 = RetrofitHelper
                .getCommonService()
                .GetSalesAreaAndBcom()
                .compose(this.<Result<ArrayList<MergeBean>>>bindToLifecycle())
                .compose(applySchedulers_IoMain());
        Observable<Result<ArrayList<String>>> observable2 = RetrofitHelper
                .getSpecificationsUrl()
                .GetHasHalfYearSpecCompany(halfYear)
                .compose(this.<Result<ArrayList<String>>>bindToLifecycle())
                .compose(applySchedulers_IoMain());
        // `zip` waits for one emission from each request and pairs them, so the list is only built
        // once both have arrived. The combiner does all the work, including `setData`, and returns
        // null, which the subscriber ignores.
        Observable
                .zip(observable1,observable2,new Func2<Result<ArrayList<MergeBean>>, Result<ArrayList<String>>, String>() {
                    @Override
                    public String call(Result<ArrayList<MergeBean>> arrayListResult, Result<ArrayList<String>> arrayListResult2) {
                        // Both lists are cleared before checking errors, so a failed response
                        // renders an empty list rather than stale rows.
                        mymergeBeen.clear();
                        myStrings.clear();
                        if((arrayListResult.getError() != 0) || arrayListResult2.getError() != 0) {
                            // A 401 from either request takes precedence and shows the logout
                            // dialog. Otherwise the first response's message is shown if it
                            // failed, else the second's.
                            if ((arrayListResult.getError() == 401) || (arrayListResult2.getError() == 401))
                                DialogUtils.getLogoutDialog(getActivity());
                            else if (arrayListResult.getError() != 0) {
                                Toast
                                        .makeText(getActivity(), arrayListResult.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast
                                        .makeText(getActivity(), arrayListResult2.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            // The fields now reference the response lists directly, replacing the
                            // ones just cleared.
                            mymergeBeen = arrayListResult.getItems();
                            myStrings = arrayListResult2.getItems();
                        }
                        setData();
                        return null;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        dismissDialog();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void setData() {
        // Disabled flags are set before the adapter is filled, so the rows it builds see them.
        // Checked and list state are cleared first so a refresh does not keep old selections or
        // rows.
        setListEnabled(mymergeBeen);
        levelAdapter.clearCheckedList();
        levelAdapter.clearList();
        levelAdapter.getAllDataAndSetLevel(mymergeBeen, 0, false,1);
        mListView.setAdapter(levelAdapter);
        //加载数据后将加载框关闭
        mSwipeRefreshLayout.setRefreshing(false);
        dismissDialog();
    }

    /**
     * 设置isDisabled  通过已经存在的id或code, 递归处理所有层级
     * @param mergeBeans
     */
    private void setListEnabled(ArrayList<MergeBean> mergeBeans) {
        // Walks both the child list and the bcom list recursively. A node is disabled if its ID or
        // its `C_CODE` is in `myStrings`. For example, with `myStrings` = ["A1"], a bcom whose
        // `C_CODE` is "A1" is disabled while its parent area stays enabled. Flags are only ever
        // set to true here.
        for (MergeBean mergeBean : mergeBeans) {
            if(!TextUtils.isEmpty(mergeBean.getID()) && myStrings.contains(mergeBean.getID())){
                mergeBean.setDisabled(true);
            }
            if(!isEmpty(mergeBean.getChild())){
                setListEnabled(mergeBean.getChild());
            }
            if(!TextUtils.isEmpty(mergeBean.getC_CODE()) && myStrings.contains(mergeBean.getC_CODE())){
                mergeBean.setDisabled(true);
            }
            if(!isEmpty(mergeBean.getBcom())){
                setListEnabled(mergeBean.getBcom());
            }
        }
    }

    /**
     * Must run before any code touches these views; `initViews` calls it first.
     */
    void findId(){
        left_rightButton = (Button) findViewById(R.id.left_rightButton);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then only `left_rightButton` is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_rightButton:
                //多选状态下将选中的数据传递
                ArrayList<MergeBean> list = levelAdapter.getDataChecked();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                RxBus.getInstance().send(EventCode.ChooseAreaCompanyCode, bundle);
                Intent intent = new Intent();
                intent.putExtra("data", list);
                setResult(APPConstants.SALES_COMPANY, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
