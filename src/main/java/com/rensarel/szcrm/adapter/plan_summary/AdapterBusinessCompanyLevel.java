/*
 * Shows a tree of sales areas and business companies as one flat, indented list. Each entry
 * carries a depth level and an expanded flag, and the entry's type string says whether it is an
 * area or a company. getAllDataAndSetLevel must fill the shared flat list before rows are bound.
 * Tapping an area row either inserts its direct companies and child areas right below it, or
 * removes all its descendants. Tapping a company returns it to the hosting
 * ActivityCommonSingleSelectionLevel, unless the selection mode rejects it.
 */
package com.rensarel.szcrm.adapter.plan_summary;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SaleAreaAndBcomInfoOfParentClass;
import com.rensarel.szcrm.bean.common.SalesAreaAndBcomInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelectionLevel;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.widgets.CheckableImageView;

import java.util.ArrayList;

/**
 * 描述：商业公司级联数据展示
 */

public class AdapterBusinessCompanyLevel extends BaseAdapter {

    /**
     * The flat list of visible rows; its indexes are row positions. It is null until
     * getAllDataAndSetLevel runs, and expanding or collapsing a node changes it in place.
     */
    private ArrayList<SaleAreaAndBcomInfoOfParentClass> list_SalesAreaAndBcomInfo_all;

    /**
     * This constructor leaves type at 0, so any company can be selected.
     */
    public AdapterBusinessCompanyLevel(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    /**
     * When this is 2, the company whose code equals APPConstants.SZ_BUSINESS_COMPANY_ID cannot be
     * selected. No other value changes behaviour here.
     */
    private int type = 0;
    /**
     * Selecting a company casts this context to ActivityCommonSingleSelectionLevel, so the adapter
     * must be created with that activity.
     */
    Context context;

    public AdapterBusinessCompanyLevel(Context context, int layoutId, int type) {
        super(context, layoutId);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void fillData(BaseViewHolder holder, final int position) {
        View layout = holder.getView(R.id.layout);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        CheckableImageView img_check = (CheckableImageView) holder.getView(R.id.img_check);
        CheckableImageView img_arrow = (CheckableImageView) holder.getView(R.id.img_arrow);

        // The check icon may be missing from the layout, so it is null-checked. When present it is
        // always hidden, since one tap selects a company directly.
        if (img_check != null) {
            img_check.setVisibility(View.GONE);
        }
        // Area rows show the arrow, checked when the area is expanded. Company rows make the arrow
        // INVISIBLE rather than GONE, so the arrow keeps its space and the names stay aligned.
        if (list_SalesAreaAndBcomInfo_all.get(position).getType().equals("SalesAreaAndBcomInfo")) {
            img_arrow.setVisibility(View.VISIBLE);
            img_arrow.setChecked(list_SalesAreaAndBcomInfo_all.get(position).isDefaultExpande());
            img_arrow.setTag(position);
            tv_name.setText(((SalesAreaAndBcomInfo) list_SalesAreaAndBcomInfo_all.get(position)).getCaption());
        } else {
            img_arrow.setVisibility(View.INVISIBLE);
            tv_name.setText(((BcomInfo) list_SalesAreaAndBcomInfo_all.get(position)).getC_CAPTION());
        }
        int paddingBasic = 12;
        // The indent is 12 + level × 30 dp, converted to pixels. For example, a level-2 entry gets
        // 72 dp.
        tv_name.setPadding(DensityUtil.dip2px(mContext, paddingBasic + list_SalesAreaAndBcomInfo_all.get(position).getLevel() * 30), 0, 0, 0);
        // A new listener is attached on every bind so that it captures this row's current
        // position.
        layout.setOnClickListener(new MyClickListener(position));
    }

    class MyClickListener implements View.OnClickListener {

        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Collapsing clears the flag and removes every descendant that closeNode collects.
            // Expanding, or selecting a company, goes through getNextLevelData.
            if (list_SalesAreaAndBcomInfo_all.get(position).isDefaultExpande()) {
                list_SalesAreaAndBcomInfo_all.get(position).setDefaultExpande(false);
                list_SalesAreaAndBcomInfo_all.removeAll(closeNode(list_SalesAreaAndBcomInfo_all.get(position)));
            } else {
                getNextLevelData(list_SalesAreaAndBcomInfo_all.get(position), position);
            }
            // Refreshes the rows after either an insert or a removal.
            notifyDataSetChanged();
        }
    }

    /**
     * 获取其分支数据
     */
    public void getAllDataAndSetLevel(ArrayList<SaleAreaAndBcomInfoOfParentClass> listSalesAreaAndBcomInfo, int level, boolean isDefaultExpande) {
        // New entries are appended to the existing list, so calling this again adds rows rather
        // than replacing them. When expanding, each input entry must be an area, because it is
        // cast to one. An area's companies follow it directly, then its child areas recurse one
        // level deeper. For example, area A with companies c1 and c2 and child area B becomes
        // A(0), c1(1), c2(1), B(1), followed by B's entries at level 2.
        if (list_SalesAreaAndBcomInfo_all == null) {
            list_SalesAreaAndBcomInfo_all = new ArrayList<>();
        }
        for (int i = 0; i < listSalesAreaAndBcomInfo.size(); i++) {
            listSalesAreaAndBcomInfo.get(i).setLevel(level);
            listSalesAreaAndBcomInfo.get(i).setDefaultExpande(isDefaultExpande);
            list_SalesAreaAndBcomInfo_all.add(listSalesAreaAndBcomInfo.get(i));
            if (isDefaultExpande) {
                ArrayList<BcomInfo> listBcomInfos = ((SalesAreaAndBcomInfo) listSalesAreaAndBcomInfo.get(i)).getBcom();
                if (((SalesAreaAndBcomInfo) listSalesAreaAndBcomInfo.get(i)).getBcom() != null && !((SalesAreaAndBcomInfo) listSalesAreaAndBcomInfo.get(i)).getBcom().isEmpty()) {
                    for (BcomInfo mBcomInfo : listBcomInfos) {
                        mBcomInfo.setLevel(level + 1);
                        list_SalesAreaAndBcomInfo_all.add(mBcomInfo);
                    }
                }
                if (((SalesAreaAndBcomInfo) listSalesAreaAndBcomInfo.get(i)).getChild() != null && !((SalesAreaAndBcomInfo) listSalesAreaAndBcomInfo.get(i)).getChild().isEmpty()) {
                    ArrayList<SaleAreaAndBcomInfoOfParentClass> saleAreaAndBcomInfoOfParentClasses = new ArrayList<>();
                    saleAreaAndBcomInfoOfParentClasses.addAll(((SalesAreaAndBcomInfo) listSalesAreaAndBcomInfo.get(i)).getChild());
                    getAllDataAndSetLevel(saleAreaAndBcomInfoOfParentClasses, level + 1, isDefaultExpande);
                }
            }
        }
        // This call runs at the end of every recursive call as well, not only at the outermost
        // one.
        setListAndRefresh(list_SalesAreaAndBcomInfo_all);
    }

    /**
     * 加载下级内容
     *
     * @param mSaleAreaAndBcomInfoOfParentClass 本级的内容
     * @param position                          第几项
     */
    private void getNextLevelData(SaleAreaAndBcomInfoOfParentClass mSaleAreaAndBcomInfoOfParentClass, int position) {

        // Child areas are inserted at position + 1 first, collapsed, one level deeper. Then the
        // companies are inserted at the same index, which pushes the areas below them. For
        // example, an area at row 3 with two companies and one child area ends with the companies
        // at rows 4–5 and the child area at row 6.
        if (mSaleAreaAndBcomInfoOfParentClass.getType().equals("SalesAreaAndBcomInfo")) {
            mSaleAreaAndBcomInfoOfParentClass.setDefaultExpande(true);

            ArrayList<SalesAreaAndBcomInfo> listSalesAreaAndBcomInfo = ((SalesAreaAndBcomInfo) mSaleAreaAndBcomInfoOfParentClass).getChild();
            if (listSalesAreaAndBcomInfo != null && !listSalesAreaAndBcomInfo.isEmpty()) {
                for (SalesAreaAndBcomInfo mSalesAreaAndBcomInfo : listSalesAreaAndBcomInfo) {
                    mSalesAreaAndBcomInfo.setLevel(mSaleAreaAndBcomInfoOfParentClass.getLevel() + 1);
                    mSalesAreaAndBcomInfo.setDefaultExpande(false);
                }
                list_SalesAreaAndBcomInfo_all.addAll(position + 1, listSalesAreaAndBcomInfo);
            }
            ArrayList<BcomInfo> listBcomInfo = ((SalesAreaAndBcomInfo) mSaleAreaAndBcomInfoOfParentClass).getBcom();
            if (listBcomInfo != null && !listBcomInfo.isEmpty()) {
                for (BcomInfo mBcomInfo : listBcomInfo) {
                    mBcomInfo.setLevel(mSaleAreaAndBcomInfoOfParentClass.getLevel() + 1);
                }
                list_SalesAreaAndBcomInfo_all.addAll(position + 1, listBcomInfo);
            }
        } else {
            // This reads the same entry that was passed in, now treated as a company.
            BcomInfo mBcomInfo = (BcomInfo) list_SalesAreaAndBcomInfo_all.get(position);
            // 只能选取非深圳的商业公司
            if (type == 2 && mBcomInfo.getC_CODE().equals(APPConstants.SZ_BUSINESS_COMPANY_ID)) {
                ToastUtil.showToastMessageString(context, "只能选取非深圳的商业公司", Toast.LENGTH_SHORT);
            } else {
                // Result code 1 carries the chosen BcomInfo under "data". The host activity then
                // finishes, so no refresh is needed afterwards.
                Intent intent = new Intent();
                intent.putExtra("data", mBcomInfo);
                ((ActivityCommonSingleSelectionLevel) context).setResult(1, intent);
                ((ActivityCommonSingleSelectionLevel) context).finish();
            }
        }
    }

    /**
     * 关闭节点，去除所有子节点
     */
    private ArrayList<SaleAreaAndBcomInfoOfParentClass> closeNode(SaleAreaAndBcomInfoOfParentClass mSaleAreaAndBcomInfoOfParentClass) {
        // For a company node nothing is collected, so removeAll removes nothing.
        ArrayList<SaleAreaAndBcomInfoOfParentClass> listOperateData = new ArrayList<>();
        if (mSaleAreaAndBcomInfoOfParentClass.getType().equals("SalesAreaAndBcomInfo")) {
            mSaleAreaAndBcomInfoOfParentClass.setDefaultExpande(false);
            getOperateLists(mSaleAreaAndBcomInfoOfParentClass, listOperateData);
        }
        return listOperateData;
    }

    /**
     * 获取需要去除的数据
     *
     * @param mSaleAreaAndBcomInfoOfParentClass 本级数据
     * @param listOperateData                   需去除的数据
     */
    private void getOperateLists(SaleAreaAndBcomInfoOfParentClass mSaleAreaAndBcomInfoOfParentClass, ArrayList<SaleAreaAndBcomInfoOfParentClass> listOperateData) {
        // Collects all of an area's companies and child areas at every depth, whether or not they
        // are currently shown; removeAll ignores entries that are absent. Nested areas keep their
        // expanded flag here, and it is reset to false when their parent is expanded again.
        ArrayList<BcomInfo> listBcomInfo = ((SalesAreaAndBcomInfo) mSaleAreaAndBcomInfoOfParentClass).getBcom();
        if (listBcomInfo != null && !listBcomInfo.isEmpty()) {
            listOperateData.addAll(listBcomInfo);
        }
        ArrayList<SalesAreaAndBcomInfo> listSalesAreaAndBcomInfo = ((SalesAreaAndBcomInfo) mSaleAreaAndBcomInfoOfParentClass).getChild();
        if (listSalesAreaAndBcomInfo != null && !listSalesAreaAndBcomInfo.isEmpty()) {
            listOperateData.addAll(listSalesAreaAndBcomInfo);
            for (SalesAreaAndBcomInfo mSalesAreaAndBcomInfo : listSalesAreaAndBcomInfo) {
                getOperateLists(mSalesAreaAndBcomInfo, listOperateData);
            }
        }
    }
}
