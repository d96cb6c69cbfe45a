/*
 * Shows a full list of one kind of customer record, passed in as a JSON string through the
 * launching Intent. onReady sets the layout and status bar colour, then calls initViews. initViews
 * reads the "type" and "data" extras, binds the two list views through findId and branches on
 * type. Types 0 (sale goods) and 1 (visit records) fill the plain ListView, and type 2 groups
 * invoicing records by date into the ExpandableListView. Any other type sets no title, shows
 * neither list and attaches no adapter.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_information.PosDetailInfoAdapter;
import com.rensarel.szcrm.adapter.customer_information.ProductListAdapter;
import com.rensarel.szcrm.adapter.customer_information.VisitRecordAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.Invoicing;
import com.rensarel.szcrm.bean.customer_information.InvoicingDeatil;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.bean.customer_information.VisitRecord;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySeeMore extends BaseActivity {
    private int type;
    private String data;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_more);
        // 初始化状态栏.
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // initViews has to run after setContentView, because findId looks up both lists in the
        // inflated layout and would get null views before it.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The type defaults to 0 when the extra is absent, so a missing "type" shows the
        // sale-goods list.
        type = getIntent().getIntExtra("type", 0);
        data = getIntent().getStringExtra("data");
        findId();
        switch (type) {
            case 0:
                title.setText(getString(R.string.sale_online));
                sellingGoodsListView.setVisibility(View.VISIBLE);
                // Gson returns null for a null data string, and the adapter is attached only to a
                // non-empty list, so an empty or missing payload leaves the visible list with no
                // rows.
                ProductList = GsonHelper.getGson().fromJson(data, new TypeToken<List<SaleGoods>>() {
                }.getType());
                if (ProductList != null && ProductList.size() > 0) {
                    productListAdapter = new ProductListAdapter(getActivity(), ProductList);
                    sellingGoodsListView.setAdapter(productListAdapter);
                }
                break;
            case 1:
                title.setText(getString(R.string.visit_record));
                sellingGoodsListView.setVisibility(View.VISIBLE);
                // Case 1 reuses the same ListView as case 0, only with a different title, bean
                // type and adapter.
                VisitRecordList = GsonHelper.getGson().fromJson(data, new TypeToken<List<VisitRecord>>() {
                }.getType());
                if (VisitRecordList != null && VisitRecordList.size() > 0) {
                    visitRecordAdapter = new VisitRecordAdapter(getActivity(), VisitRecordList);
                    sellingGoodsListView.setAdapter(visitRecordAdapter);
                }
                break;
            case 2:
                title.setText(getString(R.string.invoicing));
                invoicingListView.setVisibility(View.VISIBLE);
                recordInvoicingList = GsonHelper.getGson().fromJson(data, new TypeToken<List<Invoicing>>() {
                }.getType());
                // Each invoicing date becomes one group keyed by that date. Records with the same
                // date share one group that holds all of their details.
                groupDatas = new ArrayList<>();
                // For example, records dated A, B, A give groupDatas [A, B], and childDatas maps A
                // to the details of the first and third records. The HashMap keeps no order, so
                // group order comes from groupDatas, which follows first appearance.
                childDatas = new HashMap<>();
                if (recordInvoicingList != null) {
                    for (Invoicing mInvoicingList : recordInvoicingList) {
                        String date = mInvoicingList.getInvoicingDate();
                        if (!childDatas.containsKey(date)) {
                            groupDatas.add(date);
                            childDatas.put(date, new ArrayList<InvoicingDeatil>());
                        }
                        // A record with a null detail list still creates its date group, which
                        // then shows with no children.
                        if (mInvoicingList.getInvoicingDeatilList() != null) {
                            childDatas.get(date).addAll(mInvoicingList.getInvoicingDeatilList());
                        }
                    }
                    // The adapter is built only when parsing produced a list, so a null payload
                    // leaves the expandable list visible but without an adapter.
                    posDetailInfoAdapter = new PosDetailInfoAdapter(getActivity(), groupDatas, childDatas);
                    invoicingListView.setAdapter(posDetailInfoAdapter);
                }
                break;
        }
    }

    private PosDetailInfoAdapter posDetailInfoAdapter;
    private List<String> groupDatas;
    /**
     * Its key set always matches the entries of groupDatas, because both are filled in the same
     * branch of the loop.
     */
    private Map<String, List<InvoicingDeatil>> childDatas;
    private List<VisitRecord> VisitRecordList;
    private List<SaleGoods> ProductList;
    private VisitRecordAdapter visitRecordAdapter;
    private ProductListAdapter productListAdapter;

    void findId() {
        invoicingListView = (ExpandableListView) findViewById(R.id.invoicingListView);
        sellingGoodsListView = (ListView) findViewById(R.id.sellingGoodsListView);
    }

    private List<Invoicing> recordInvoicingList;
    ExpandableListView invoicingListView;
    ListView sellingGoodsListView;
}
