/*
 * Drives an expandable brand/specification picker in which each group is a BrandSpecificationsInfo
 * and its children are that brand's SpecificationsInfo entries. The two chosen lists come from the
 * caller and the click listeners change them in place, so the caller's lists hold the selection;
 * the two getters return the same lists. Tapping a group's check toggles the brand together with
 * all of its specs. Tapping a child toggles one spec and then works out again whether the brand
 * counts as ticked. Every click ends in notifyDataSetChanged, so getGroupView and getChildView
 * repaint their ticks from the lists through contains, which relies on the beans' equals.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;

import java.util.ArrayList;

/**
 *@des：选择品牌或规格提交数据适配器
 *
 */
public class AdapterSelectBrand extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Source data for the whole list; group positions index this list and child positions index
     * each brand's spec list.
     */
    private ArrayList<BrandSpecificationsInfo> list_BrandSpecificationsInfos = null; // 所有的总组
    /**
     * Brands currently ticked. Within this adapter a brand is added here only when its group check
     * is tapped or when its last unticked spec becomes ticked.
     */
    private ArrayList<BrandSpecificationsInfo> list_BrandSpecificationsInfosChoosed = null;// 选择的总组
    /**
     * Specs currently ticked, kept in one flat list across all brands.
     */
    private ArrayList<SpecificationsInfo> list_SpecificationsInfosInfosChoosed = null;// 选择的总子组
    private LayoutInflater inflater = null;

    /**
     * All three lists are stored by reference, not copied, so changes made by the listeners show
     * up in the caller's lists.
     */
    public AdapterSelectBrand(Context context,
                              ArrayList<BrandSpecificationsInfo> list_BrandSpecificationsInfos,
                              ArrayList<BrandSpecificationsInfo> list_BrandSpecificationsInfosChoosed,
                              ArrayList<SpecificationsInfo> list_SpecificationsInfosInfosChoosed) {
        super();
        this.context = context;
        this.list_BrandSpecificationsInfos = list_BrandSpecificationsInfos;
        this.list_BrandSpecificationsInfosChoosed = list_BrandSpecificationsInfosChoosed;
        this.list_SpecificationsInfosInfosChoosed = list_SpecificationsInfosInfosChoosed;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 品牌
     *
     * @return
     */
    public ArrayList<BrandSpecificationsInfo> getlist_BrandSpecificationsInfosInfosChoosed() {
        return list_BrandSpecificationsInfosChoosed;
    }

    /**
     * 规格
     *
     * @return
     */
    public ArrayList<SpecificationsInfo> getlist_SpecificationsInfosChoosed() {
        return list_SpecificationsInfosInfosChoosed;
    }

    @Override
    public int getGroupCount() {
        // A null source list gives zero groups, so nothing else is asked for.
        return list_BrandSpecificationsInfos == null ? 0 : list_BrandSpecificationsInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are its brand's spec list, so an empty spec list gives a group with
        // no rows; ticking such a brand adds the brand and no specs.
        return list_BrandSpecificationsInfos.get(groupPosition)
                .getSpecificationsInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_BrandSpecificationsInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list_BrandSpecificationsInfos.get(groupPosition)
                .getSpecificationsInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its index inside the group, so the first child of every group has id
        // 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Inflates the group row once and caches its views in the tag; when a row is reused, the
        // holder from the tag replaces this new one.
        GroupViewHolder viewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_select_brand, parent, false);
            viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow follows the expansion state that the list view passes in.
        if (isExpanded) {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);
        }

        BrandSpecificationsInfo brandSpecificationsInfo = list_BrandSpecificationsInfos.get(groupPosition);
        viewHolder.tv_brand.setText(brandSpecificationsInfo.getBrand());
        // A new listener is bound on every bind, so a recycled row always toggles the brand at its
        // current position. The brand's tick depends only on whether it is in the chosen-brand
        // list, not on how many of its specs are ticked.
        viewHolder.tv_check.setOnClickListener(new GroupOnClickListener(groupPosition));

        // 判断是否被选中
        if (list_BrandSpecificationsInfosChoosed.contains(brandSpecificationsInfo)) {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
        } else {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
        }

        return convertView;
    }


    /**
     * 组监听
     */
    class GroupOnClickListener implements View.OnClickListener {
        /**
         * Position of the brand this check toggles, captured when the row was bound.
         */
        int groupPosition;

        public GroupOnClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            if (list_BrandSpecificationsInfosChoosed.contains(list_BrandSpecificationsInfos.get(groupPosition))) {// 取消选中品牌
                // Unticking a brand also removes every one of its specs, including specs that were
                // ticked one by one.
                list_BrandSpecificationsInfosChoosed.remove(list_BrandSpecificationsInfos.get(groupPosition));
                // 去除选择的子组
                list_SpecificationsInfosInfosChoosed.removeAll(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo());
            } else {// 选中品牌
                // removeAll runs before addAll so that each spec ends up in the list once. For
                // example, with specs A and B where A is already ticked, removeAll takes A out and
                // addAll then adds A and B once each.
                list_BrandSpecificationsInfosChoosed.add(list_BrandSpecificationsInfos.get(groupPosition));
                // 去除选择的子组
                list_SpecificationsInfosInfosChoosed.removeAll(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo());
                // 选中品牌的同时添加该组所有子组
                list_SpecificationsInfosInfosChoosed.addAll(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo());
            }
            // Redraws both group and child rows so that every tick matches the updated lists.
            notifyDataSetChanged();
        }
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolderChild;
        if (convertView == null) {
            viewHolderChild = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_adapter_child_select_brand, parent, false);
            viewHolderChild.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolderChild.tv_check_child = (TextView) convertView.findViewById(R.id.tv_check_child);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ChildViewHolder) convertView.getTag();
        }

        SpecificationsInfo specificationsInfo = list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().get(childPosition);
        viewHolderChild.tv_brand.setText(specificationsInfo.getC_CIG_MODE());
        // The whole child row takes the click, while for groups only the check view does.
        convertView.setOnClickListener(new ChildOnClickListener(groupPosition, childPosition));

        // 判断是否被选中
        if (list_SpecificationsInfosInfosChoosed.contains(specificationsInfo)) {
            viewHolderChild.tv_check_child.setBackgroundResource(R.mipmap.img_item_checked_green);
        } else {
            viewHolderChild.tv_check_child.setBackgroundResource(R.mipmap.img_item_unchecked);
        }

        return convertView;
    }

    /**
     * 子监听
     */
    class ChildOnClickListener implements View.OnClickListener {
        /**
         * Toggles one spec and keeps the brand's tick in step with its specs.
         */
        int groupPosition, childPosition;

        public ChildOnClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (!list_SpecificationsInfosInfosChoosed.contains(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().get(childPosition))) {// 选中规格
                list_SpecificationsInfosInfosChoosed.add(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().get(childPosition));

                // After a tick, scans the brand's specs in order. The first unticked spec removes
                // the brand and stops the loop; reaching the last index with every spec ticked
                // adds the brand. For example, with specs A, B and C where A and B are ticked,
                // tapping C passes i = 0, 1, 2 and adds the brand at i = 2. Tapping B with only A
                // ticked stops at i = 2 and removes the brand.
                int i = 0;
                for (i = 0; i < list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().size(); i++) {
                    if (!list_SpecificationsInfosInfosChoosed.contains(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().get(i))) {
                        list_BrandSpecificationsInfosChoosed.remove(list_BrandSpecificationsInfos.get(groupPosition));
                        break;
                    }

                    if (i == list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().size() - 1) {
                        list_BrandSpecificationsInfosChoosed.add(list_BrandSpecificationsInfos.get(groupPosition));
                    }
                }

            } else {// 取消选中规格
                // Unticking any spec also unticks its brand, because the brand no longer has all
                // of its specs ticked.
                list_SpecificationsInfosInfosChoosed.remove(list_BrandSpecificationsInfos.get(groupPosition).getSpecificationsInfo().get(childPosition));

                list_BrandSpecificationsInfosChoosed.remove(list_BrandSpecificationsInfos.get(groupPosition));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a group row's views so that findViewById runs only when the row is first inflated.
     */
    class GroupViewHolder {
        private ImageView img_arrow;
        private TextView tv_brand, tv_check;
    }

    class ChildViewHolder {
        private TextView tv_brand, tv_check_child;
    }

}
