/*
 * Lets the user review and edit the goods placed on sale for a customer, grouped by brand, with
 * each group holding specification children. The list comes from saved state or the launching
 * Intent and is shown in an ExpandableListView through AdapterActivityGoodsOnSale. A long press on
 * a group or child asks for confirmation and then removes it from the list. The top-right button
 * sends the adapter's chosen goods to ActivitySaleGoodsList and replaces the whole list with what
 * comes back. The confirm button returns the list to the caller with RESULT_OK, but refuses an
 * empty list.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterActivityGoodsOnSale;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.bean.customer_information.SaleGoodsChild;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.ArrayList;

/***
 *
 * 客户信息--上架商品
 *
 */
public class ActivityGoodsOnSale extends BaseActivity {
    /**
     * Request code for ActivitySaleGoodsList; onActivityResult acts only on this code.
     */
    private static final int ADD_ONSALEGOODS = 17;
    private Button btn_ok;
    /**
     * One Intent is reused to launch the picker and to carry the result back, so an extra set for
     * launching, such as "list_SaleGoodsChoosed", also travels with the returned result.
     */
    private Intent intent = new Intent();
    private ExpandableListView mExpandableListView;
    private AdapterActivityGoodsOnSale mAdapter = null;//上架商品适配器
    /**
     * The adapter is built on this same list object, so edits elsewhere are made in place (clear,
     * addAll, remove) rather than by assigning a new list.
     */
    private ArrayList<SaleGoods> list_SaleGoods = null;//上架商品数据源

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Uses the same key that getIntentValue reads back, so the current edits survive
        // recreation.
        outState.putParcelableArrayList("list_SaleGoods", list_SaleGoods);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key as the persistable overload above, so either save path restores the same way.
        outState.putParcelableArrayList("list_SaleGoods", list_SaleGoods);
        super.onSaveInstanceState(outState);
    }

    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Saved state takes priority over the launch extra, so edits made before recreation are
        // not replaced by the original list; either source may give null, which initViews handles.
        if (savedInstanceState != null) {
            list_SaleGoods = savedInstanceState.getParcelableArrayList("list_SaleGoods");
        } else {
            list_SaleGoods = getIntent().getParcelableArrayListExtra("list_SaleGoods");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_goods_on_sale);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // Must run before initViews, which builds the adapter from list_SaleGoods.
        getIntentValue(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.goods_on_sale);
        setRightButtonImage(R.mipmap.img_add);
        // Ensures a non-null list, so the adapter, isEmpty and clear calls later never see null.
        if (list_SaleGoods == null) list_SaleGoods = new ArrayList<>();
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
        mExpandableListView.setGroupIndicator(null);//去掉收索的箭头
        mAdapter = new AdapterActivityGoodsOnSale(getActivity(), list_SaleGoods);
        mExpandableListView.setAdapter(mAdapter);
        setExpandGroup();
        //列表长按事件
        mExpandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row view carries its group and child index as tags; a child index of -1
                // marks a brand group header row rather than a specification row.
                final int groupPosition = ((Integer) view.getTag(R.id.ll_group)).intValue();
                final int childPosition = ((Integer) view.getTag(R.id.ll_child)).intValue();
                if (childPosition == -1) {
                    //删除品牌组
                    showTipsTitleAndBtnDialog(getString(R.string.prompt),
                            getString(R.string.really_want_to_delete_x_group, list_SaleGoods.get(groupPosition).getBrandName()),
                            getString(R.string.ok),
                            true, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The group's children are emptied before the group itself is
                                    // removed.
                                    list_SaleGoods.get(groupPosition).getChildList().clear();
                                    list_SaleGoods.remove(list_SaleGoods.get(groupPosition));
                                    mAdapter.notifyDataSetChanged(list_SaleGoods);
                                }
                            });
                } else {
                    //删除规格
                    showTipsTitleAndBtnDialog(getString(R.string.prompt),
                            getString(R.string.really_want_to_delete_x, list_SaleGoods.get(groupPosition).getChildList().get(childPosition).getSpecName()),
                            getString(R.string.ok),
                            true, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing the last child also removes its brand group, so no
                                    // empty group is left; for example, a brand with one spec
                                    // disappears entirely once that spec is deleted.
                                    if (list_SaleGoods.get(groupPosition).getChildList().size() == 1) {
                                        list_SaleGoods.get(groupPosition).getChildList().remove(list_SaleGoods.get(groupPosition).getChildList().get(childPosition));
                                        list_SaleGoods.remove(list_SaleGoods.get(groupPosition));
                                    } else {
                                        list_SaleGoods.get(groupPosition).getChildList().remove(list_SaleGoods.get(groupPosition).getChildList().get(childPosition));
                                    }
                                    mAdapter.notifyDataSetChanged(list_SaleGoods);
                                }
                            });
                }
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://点击--右上角--添加按钮
                intent.setClass(getActivity(), ActivitySaleGoodsList.class);
                // Passes the goods the adapter reports as chosen, so the picker can show the
                // current selection.
                intent.putExtra("list_SaleGoodsChoosed", mAdapter.getlist_SaleGoodsChoosed());//把已选中的商品传给商品列表页面
                startActivityForResult(intent, ADD_ONSALEGOODS);
                break;
            case R.id.btn_ok://保存
                // An empty list cannot be saved; a toast is shown and the screen stays open.
                if (list_SaleGoods.isEmpty()) ToastUtil.showToastResId(getActivity(), R.string.sale_on_goods_not_null,0);
                else {
                    intent.putExtra("list_SaleGoods", list_SaleGoods);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the current list untouched.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case ADD_ONSALEGOODS://添加商品界面返回监听
                // The picker returns the full selection, so the list is replaced rather than
                // merged; for example, if the list held A and B and the picker returns B and C,
                // the list becomes B and C.
                list_SaleGoods.clear();
                list_SaleGoods.addAll(data.<SaleGoods>getParcelableArrayListExtra("list_SaleGoods"));
                mAdapter.notifyDataSetChanged();
                // Expands the groups again after the list is refilled.
                setExpandGroup();
                break;
        }
    }

    //列表默认展开
    private void setExpandGroup() {
        // With nothing to expand, returns early.
        if (list_SaleGoods == null || list_SaleGoods.isEmpty()) return;
        for (int i = 0; i < list_SaleGoods.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

}
