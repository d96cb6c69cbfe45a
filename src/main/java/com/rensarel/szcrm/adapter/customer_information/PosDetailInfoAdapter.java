/*
 * Feeds an ExpandableListView with month labels as groups and per-brand purchase, sale and stock
 * figures as children. The groups list fixes the order and supplies the keys into the children
 * map, so group i shows children.get(groups.get(i)). Both collections are kept as the references
 * passed to the constructor. Ids are plain positions and no child can be selected, so the view
 * only displays figures.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_information.InvoicingDeatil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 进销存：每组是一个月份，组下每行是一个品牌的进货（进）、销货（销）和结存（存）。
 */
public class PosDetailInfoAdapter extends BaseExpandableListAdapter {
    /**
     * The "0.##" pattern prints at most two decimals and drops trailing zeros, so 12.50 becomes
     * "12.5" and 3.0 becomes "3".
     */
    private static final DecimalFormat NUMBER = new DecimalFormat("0.##");
    private Context context;
    private List<String> groups;
    /**
     * Keyed by the group label strings in groups; a month with no entry in this map shows no child
     * rows.
     */
    private Map<String, List<InvoicingDeatil>> children;

    public PosDetailInfoAdapter(Context context, List<String> groups, Map<String, List<InvoicingDeatil>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups, so the list view asks for no group or child
        // positions.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<InvoicingDeatil> list = children.get(groups.get(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public InvoicingDeatil getChild(int groupPosition, int childPosition) {
        // There is no null check here. The list view asks only for child positions below
        // getChildrenCount, and that count is 0 when the month has no list.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView is kept and only the month text is rewritten on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pos_invoicing_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_month)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pos_invoicing_child, parent, false);
        }
        // Each figure is prefixed with its one-character label, so a purchase of 40.0 shows as "进
        // 40".
        InvoicingDeatil detail = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_brand)).setText(detail.getBrand());
        ((TextView) convertView.findViewById(R.id.tv_purchase)).setText("进 " + NUMBER.format(detail.getPurchase()));
        ((TextView) convertView.findViewById(R.id.tv_sale)).setText("销 " + NUMBER.format(detail.getSale()));
        ((TextView) convertView.findViewById(R.id.tv_stock)).setText("存 " + NUMBER.format(detail.getStock()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
