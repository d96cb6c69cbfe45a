/*
 * Shows visit dates as the groups of an expandable list, each group with a single child that holds
 * a nested list of that date's products. date_list gives group order and header text, and
 * date_product_map maps each date to its ArrayList<Product>, which is handed to
 * AdapterRetailerVisitNextStepChildListView. In edit mode, tapping the child's add button opens
 * ActivitySelectBPSpec for a result and records which nested list was tapped; getListView and
 * getOnClickView expose that record. Long-pressing a product row other than row 0 removes it after
 * confirmation. In details mode the add button is hidden and the nested adapter is told to lock
 * its inputs.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.data_analysis.ActivitySelectBPSpec;
import com.rensarel.szcrm.bean.customer_visit.Product;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterRetailerVisitNextStep extends BaseExpandableListAdapter {

    /**
     * Group order and header text; each entry is also the key into date_product_map for that
     * group's products.
     */
    private ArrayList<String> date_list = new ArrayList<>();
    /**
     * Raw map from date string to that date's ArrayList<Product>; getChildView casts the values,
     * and the child adapters edit and delete from these same list objects.
     */
    private Map date_product_map = new HashMap();
    private Context context;
    private boolean isDetails;
    /**
     * Set only by the add-button click: the nested list of the tapped group and the tapped view,
     * so the code handling the selection result can tell which group to update.
     */
    private MyListView listView;
    private View onClickView;

    public MyListView getListView() {
        return listView;
    }

    public View getOnClickView() {
        return onClickView;
    }

    public void changeData(int purchaseNum, int saleNum, int stockNum){
    }

    public AdapterRetailerVisitNextStep(final Context context,  ArrayList<String> date_list, Map date_product_map, boolean isDetails) {
        this.context = context;
        this.date_list = date_list;
        this.date_product_map = date_product_map;
        this.isDetails = isDetails;
    }

    @Override
    public int getGroupCount() {
        // A null date list yields an empty list instead of failing.
        return date_list == null ? 0 : date_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the nested product list, so childPosition is always
        // 0.
        return 1;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_group_retailer_visit_next_step, parent, false);
            viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Arrow points up while the group is open and down while it is closed.
        if (isExpanded) {
            //展开组
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);
        }
        String date = date_list.get(groupPosition);
        viewHolder.tv_date.setText(date);

        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_child_retailer_visit_next_step, parent, false);
            viewHolder.ll_add_product_specifications = (LinearLayout) convertView.findViewById(R.id.ll_add_product_specifications);
            viewHolder.listView = (MyListView) convertView.findViewById(R.id.listView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Details mode disables and hides the add button, so no spec selection can be started.
        if (isDetails) {
            viewHolder.ll_add_product_specifications.setEnabled(false);
            viewHolder.ll_add_product_specifications.setVisibility(View.GONE);
        }

        // Looks up this group's products by its date string; the unchecked cast relies on every
        // map value being an ArrayList<Product>.
        final ArrayList<Product> product_list = (ArrayList) date_product_map.get(date_list.get(groupPosition));

        // A fresh child adapter is built on every bind, so the nested list always reflects the
        // current contents of this date's list.
        final AdapterRetailerVisitNextStepChildListView adapter = new AdapterRetailerVisitNextStepChildListView(context, product_list);
        viewHolder.listView.setAdapter(adapter);
        adapter.setDetails(isDetails);
        // the group position is kept as tag so the click handler can find this group's list view
        viewHolder.ll_add_product_specifications.setTag(groupPosition);
        // The nested list is stored under the key R.id.listView + groupPosition, so for group 2
        // the key is R.id.listView + 2; the click handler rebuilds the same key from the plain
        // tag.
        viewHolder.ll_add_product_specifications.setTag(R.id.listView+groupPosition, viewHolder.listView);
        viewHolder.ll_add_product_specifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按了添加型号管理的选择按钮
                listView = (MyListView) v.getTag((int) v.getTag()+R.id.listView);
                // Remember the tapped list and view for getListView and getOnClickView.
                onClickView = v;
                // The context must be an Activity for the cast below; the selection screen
                // receives the spec IDs already chosen and the product list, with request code 1.
                ArrayList<String> specId_list = new ArrayList();
                // Collect spec IDs from row 1 onward, because row 0 is the totals row; with one
                // product or none the list stays empty.
                if (product_list.size() > 1) {
                    for (int i = 1; i < product_list.size(); i++) {
                        specId_list.add(product_list.get(i).getSpecId());
                    }
                }
                ((Activity) AdapterRetailerVisitNextStep.this.context).startActivityForResult(new Intent(AdapterRetailerVisitNextStep.this.context, ActivitySelectBPSpec.class).putExtra("specIds", specId_list).putExtra("products",product_list), 1);
            }
        });
        viewHolder.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Row 0 is the totals row and cannot be deleted, though the long press is still
                // consumed.
                if (position == 0) {
                } else {
                    new AlertDialog(context).builder()
                            .setTitle("提示").setMsg("确认删除"+product_list.get(position).getSpecName()+"吗？")
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing from product_list changes the list held in
                                    // date_product_map, after which the nested adapter redraws.
                                    product_list.remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("", null).show();
                }

                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the add button and nested list of one inflated child view; it is kept as that view's
     * tag for reuse.
     */
    class ChildViewHolder {
        private LinearLayout ll_add_product_specifications;
        private MyListView listView;
    }

    public class GroupViewHolder {
        private ImageView img_arrow;
        private TextView tv_date;

        public TextView getTv_date() {
            return tv_date;
        }

        public ImageView getImg_arrow() {
            return img_arrow;
        }
    }

}
