/*
 * Loads the sales area and company tree from the server, narrows it for users whose permission
 * code is "01", and flattens it into a LevelAdapter shown in a swipe-to-refresh list. The intent
 * extra TYPE_MULTI_SELECT picks the mode. With value 2, checked rows are confirmed by the
 * title-bar button. Any other value returns the single row that was tapped. The extra
 * isCanOnClickParent decides whether rows with children can be picked. Every load, whether at
 * start or from pull-to-refresh, empties the adapter and its checks before refilling it.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Area and company picker built on a tree list. The choice goes out two ways, as RxBus event
 * ChooseAreaCompanyCode and as result code SALES_COMPANY with extra "data", so either kind of
 * listener receives it.
 */
public class ActivityChooseAreaCompany extends TestActivity implements View.OnClickListener {
    Button left_rightButton;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView mListView;
    LevelAdapter<MergeBean> levelAdapter;
    /**
     * Read from the intent in onCreate, with -1 as the default; it is passed to the adapter and
     * compared with 2 to choose between single-pick and multi-select.
     */
    private int TYPE_MULTI_SELECT;
    private boolean isCanOnClickParent;
    /**
     * Holds the list that LoadData last delivered to the adapter.
     */
    ArrayList<MergeBean> mymergeBeen;

    void findId() {
        left_rightButton = (Button) findViewById(R.id.left_rightButton);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chooseareacompany;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to be read before initViews, because the adapter built there takes the mode and
        // the listener choice depends on it.
        TYPE_MULTI_SELECT = getIntent().getIntExtra("TYPE_MULTI_SELECT", -1);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();

        title.setText(R.string.areabusiness);
        isCanOnClickParent = getIntent().getBooleanExtra("isCanOnClickParent", false);

        // Created once with no data and then refilled by each LoadData call.
        levelAdapter = new LevelAdapter<MergeBean>(this, R.layout.item_adapter_level_dpm, TYPE_MULTI_SELECT, null);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });
        // In any mode other than 2, a tap finishes the screen with that row. Mode 2 uses the
        // confirm button instead.
        if (TYPE_MULTI_SELECT != 2) {
            levelAdapter.setItemClickListener(new LevelAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // When parents are allowed, any row is returned, leaf or not.
                    if (isCanOnClickParent) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", levelAdapter.getItem(position));
                        com.rensarel.szcrm.utils.RxBus.getInstance().send(EventCode.ChooseAreaCompanyCode, bundle);

                        Intent intent = new Intent();
                        intent.putExtra("data", levelAdapter.getItem(position));

                        setResult(APPConstants.SALES_COMPANY, intent);
                        finish();
                    } else if (levelAdapter.getItem(position).getChild() == null && levelAdapter.getItem(position).getBcom() == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", levelAdapter.getItem(position));
                        com.rensarel.szcrm.utils.RxBus.getInstance().send(EventCode.ChooseAreaCompanyCode, bundle);

                        Intent intent = new Intent();
                        intent.putExtra("data", levelAdapter.getItem(position));

                        setResult(APPConstants.SALES_COMPANY, intent);
                        finish();
                    }

                }
            });
        } else {
            // Multi-select mode: the title-bar button returns every checked row through onClick.
            left_rightButton.setText("确认");
            left_rightButton.setOnClickListener(this);
        }
        LoadData();

    }

    /**
     * 权限为01时，遍历到第三级，只返回ID与所在地区ID相同的节点
     */
    ArrayList<MergeBean> init01Data(ArrayList<MergeBean> mergeBeens, String Id) {

        // The loop walks exactly three levels: top nodes, their children and their grandchildren.
        // Under each second-level node it keeps the first grandchild whose ID equals Id and then
        // stops. For example, two regions each holding one matching district give two results. The
        // matches are returned as top-level items, without their ancestors.
        ArrayList<MergeBean> result = new ArrayList<MergeBean>();

        for (int i = 0; i < mergeBeens.size(); i++) {
            for (int j = 0; j < mergeBeens.get(i).getChild().size(); j++) {
                for (int k = 0; k < mergeBeens.get(i).getChild().get(j).getChild().size(); k++) {
                    if (mergeBeens.get(i).getChild().get(j).getChild().get(k).getID().equals(Id)) {
                        result.add(mergeBeens.get(i).getChild().get(j).getChild().get(k));
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Also called by pull-to-refresh; every run shows the loading dialog, and each of the two
     * subscriber callbacks closes it.
     */
    void LoadData() {
        showLoading("");
        RetrofitHelper.getCommonService().GetSalesAreaAndBcom()
                .compose(bindToLifecycle()).compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<MergeBean>>, Observable<ArrayList<MergeBean>>>() {
                    @Override
                    public Observable<ArrayList<MergeBean>> call(Result<ArrayList<MergeBean>> mergeBeanResult) {
                        Observable<ArrayList<MergeBean>> retObser;
                        // Error 0 means success. Error 401 shows the logout dialog, and any other
                        // error shows the server message as a toast. Both failure paths emit an
                        // empty list, so the subscriber still clears the list and stops the
                        // spinner.
                        if (mergeBeanResult.getError() == 0) {
                            // Users with permission "01" see only the third-level nodes that match
                            // their registered area ID.
                            if (UserUtil.getUser(ActivityChooseAreaCompany.this).getBtnqx().equals("01")) {
                                String Id = UserUtil.getUser(ActivityChooseAreaCompany.this).getR_REG_AREA();  //id为地区id
                                retObser = Observable.just(init01Data(mergeBeanResult.getItems(), Id));

                            } else {
                                retObser = Observable.just(mergeBeanResult.getItems());
                            }
                        } else if (mergeBeanResult.getError() == 401) {
                            DialogUtils.getLogoutDialog(ActivityChooseAreaCompany.this);
                            retObser = Observable.just(new ArrayList<MergeBean>());
                        } else {
                            Toast.makeText(ActivityChooseAreaCompany.this, mergeBeanResult.getMsg(), Toast.LENGTH_SHORT).show();
                            retObser = Observable.just(new ArrayList<MergeBean>());
                        }
                        return retObser;

                    }
                })
                .compose(bindToLifecycle()).compose(applySchedulers_IoMain()).subscribe(new Action1<ArrayList<MergeBean>>() {
            @Override
            public void call(ArrayList<MergeBean> mergeBeans) {
                mymergeBeen = mergeBeans;
                // Clearing both the checked rows and the items keeps a refresh from holding on to
                // old rows or selections.
                levelAdapter.clearCheckedList();
                levelAdapter.clearList();
                levelAdapter.getAllDataAndSetLevel(mergeBeans, 0, false, 1);
                mListView.setAdapter(levelAdapter);
                mSwipeRefreshLayout.setRefreshing(false);
                dismissDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A thrown error only stops the spinner and closes the dialog, so the rows already
                // on screen stay as they were.
                mSwipeRefreshLayout.setRefreshing(false);
                dismissDialog();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first and handles its own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_rightButton:
                // This can be empty when nothing is checked; the empty list is still sent on the
                // bus and returned as the result.
                ArrayList<MergeBean> employeeRows = levelAdapter.getDataChecked();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", employeeRows);
                com.rensarel.szcrm.utils.RxBus.getInstance().send(EventCode.ChooseAreaCompanyCode, bundle);

                Intent intent = new Intent();
                intent.putExtra("data", employeeRows);

                setResult(APPConstants.SALES_COMPANY, intent);
                finish();
                break;

        }
    }
}
