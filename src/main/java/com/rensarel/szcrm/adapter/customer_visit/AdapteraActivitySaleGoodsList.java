/*
 * Drives a two-level expandable list where each group is a SaleGoods brand and each child is one
 * of its SaleGoodsChild specs, with selection kept apart in list_SaleGoodsChoosed. That list holds
 * at most one entry per brand id, and each entry lists only the specs picked so far. The view
 * builders read it to paint the green or unchecked marks. The group and child click listeners edit
 * it and then call notifyDataSetChanged to redraw. The two-list notifyDataSetChanged overload also
 * expands, once, every group that already has a selection.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.bean.customer_information.SaleGoodsChild;

import java.util.ArrayList;

/**
 * @description 选择品牌  可选
 */
public class AdapteraActivitySaleGoodsList extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<SaleGoods> list_SaleGoods = null;
    /**
     * Selection state: one SaleGoods per brand id, holding only the chosen children. The listeners
     * mutate the list reference passed to the constructor in place, so the caller's list sees
     * every change.
     */
    private ArrayList<SaleGoods> list_SaleGoodsChoosed = null;
    private LayoutInflater inflater = null;
    private ExpandableListView expandableListView;
    /**
     * Guards the auto-expansion in the notifyDataSetChanged overload so it runs just once.
     */
    private boolean isFirst = true;

    public AdapteraActivitySaleGoodsList(Context context, ArrayList<SaleGoods> list_SaleGoods, ArrayList<SaleGoods> list_SaleGoodsChoosed,ExpandableListView expandableListView) {
        this.context = context;
        this.list_SaleGoods = list_SaleGoods;
        this.list_SaleGoodsChoosed = list_SaleGoodsChoosed;
        this.expandableListView = expandableListView;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the same list the click listeners edit, so it reflects the selection as it stands
     * now rather than a snapshot.
     */
    public ArrayList<SaleGoods> getlist_SaleGoodsChoosed() {
        return list_SaleGoodsChoosed;
    }

    @Override
    public int getGroupCount() {
        return list_SaleGoods == null ? 0 : list_SaleGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list_SaleGoods.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_SaleGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list_SaleGoods.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id means nothing once the
        // list changes.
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
            convertView = inflater.inflate(R.layout.item_adapter_select_brand, parent, false);
            viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        SaleGoods saleGoods = list_SaleGoods.get(groupPosition);
        viewHolder.tv_brand.setText(saleGoods.getBrandName());
        // A fresh listener is bound on every call, so a recycled row always toggles the group it
        // currently shows. Only the check view toggles the selection, not the whole group row.
        viewHolder.tv_check.setOnClickListener(new GroupOnClickListener(groupPosition));
        // Reset first because a recycled view keeps its previous background. The loop below only
        // ever switches it to green.
        viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
        for (int i = 0; i < list_SaleGoodsChoosed.size(); i++) {
            if(list_SaleGoodsChoosed.get(i).getBrandId().equals(saleGoods.getBrandId())){
                // The mark turns green only when the whole brand is chosen. With 3 of 3 specs
                // chosen it is green, while 2 of 3 stays unchecked, so a partial pick shows no
                // group mark.
                if(list_SaleGoodsChoosed.get(i).getChildList().size() == saleGoods.getChildList().size()){
                    viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
                }
                break;
            }
        }
        if (isExpanded) {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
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
        SaleGoodsChild saleGoodsChild  = list_SaleGoods.get(groupPosition).getChildList().get(childPosition);
        viewHolderChild.tv_brand.setText(saleGoodsChild.getSpecName());
        // For children the whole row is the toggle target, unlike group rows where only tv_check
        // is.
        convertView.setOnClickListener(new ChildOnClickListener(groupPosition,childPosition));
        viewHolderChild.tv_check_child.setBackgroundResource(R.mipmap.img_item_unchecked);
        //是否选中
        for (int i = 0; i < list_SaleGoodsChoosed.size(); i++) {
            // Matches the brand first, then the spec id inside that entry. The outer break is
            // enough because the listeners keep at most one entry per brand.
            if(list_SaleGoodsChoosed.get(i).getBrandId().equals(saleGoodsChild.getBrandId())){
                for (int j = 0; j < list_SaleGoodsChoosed.get(i).getChildList().size(); j++) {
                    if(list_SaleGoodsChoosed.get(i).getChildList().get(j).getSpecId().equals(saleGoodsChild.getSpecId())){
                        viewHolderChild.tv_check_child.setBackgroundResource(R.mipmap.img_item_checked_green);
                        break;
                    }
                }
                break;
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void notifyDataSetChanged(final ArrayList<SaleGoods> list_SaleGoods, final ArrayList<SaleGoods> list_SaleGoodsChoosed) {
        super.notifyDataSetChanged();
        // Later calls only refresh; they no longer expand anything.
        if(isFirst)
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the lists passed to this method, not the fields. It
                    // collects the chosen brand ids, then expands each group whose brand id is
                    // among them.
                    ArrayList<String> list_GroupIds = new ArrayList<>();
                    for (int j = 0; j <  list_SaleGoodsChoosed.size(); j++) {
                        list_GroupIds.add( list_SaleGoodsChoosed.get(j).getBrandId());
                    }
                    for (int k = 0; k < getGroupCount(); k++) {
                        if(list_GroupIds.contains(list_SaleGoods.get(k).getBrandId()))
                            expandableListView.expandGroup(k);
                    }
                    // Cleared once expansion is done, so later refreshes leave the user's own
                    // expand and collapse state alone.
                    isFirst = false;
                }
            });
    }

    class GroupViewHolder {
        private ImageView img_arrow;
        private TextView tv_brand, tv_check;
    }

    class ChildViewHolder {
        private TextView tv_brand,tv_check_child;
    }

    class ChildOnClickListener implements View.OnClickListener {

        int groupPosition,childPosition;

        public ChildOnClickListener(int groupPosition,int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            // Set to true when this brand already has an entry in the selection. If it stays
            // false, the brand gets a new entry below.
            boolean isMatch = false;
            for (int i = 0; i < list_SaleGoodsChoosed.size(); i++) {
                if(list_SaleGoodsChoosed.get(i).getBrandId().equals(list_SaleGoods.get(groupPosition).getBrandId())){
                    isMatch = true;
                    boolean isHasLogic = false;
                    for (int j = 0; j < list_SaleGoodsChoosed.get(i).getChildList().size(); j++) {
                        if(list_SaleGoodsChoosed.get(i).getChildList().get(j).getSpecId().equals(list_SaleGoods.get(groupPosition).getChildList().get(childPosition).getSpecId())){
                            isHasLogic = true;
                            //存在之前选中的商品
                            list_SaleGoodsChoosed.get(i).getChildList().remove(list_SaleGoodsChoosed.get(i).getChildList().get(j));
                            if(list_SaleGoodsChoosed.get(i).getChildList().size() == 0){
                                list_SaleGoodsChoosed.get(i).getChildList().clear();
                                list_SaleGoodsChoosed.remove(list_SaleGoodsChoosed.get(i));
                            }
                            break;
                        }
                    }
                    // The spec was not yet chosen, so the element from the full list is appended
                    // to the existing brand entry.
                    if(!isHasLogic)
                        list_SaleGoodsChoosed.get(i).getChildList().add(list_SaleGoods.get(groupPosition).getChildList().get(childPosition));
                    break;
                }
            }
            if(!isMatch){
                // This is the first pick in the brand. The new entry gets its own one-element
                // list, so later toggles never change the brand's full child list in
                // list_SaleGoods.
                SaleGoods saleGoods = new SaleGoods();
                saleGoods.setBrandName(list_SaleGoods.get(groupPosition).getBrandName());
                saleGoods.setBrandId(list_SaleGoods.get(groupPosition).getBrandId());
                ArrayList<SaleGoodsChild> list_Child = new ArrayList<>();
                list_Child.add(list_SaleGoods.get(groupPosition).getChildList().get(childPosition));
                saleGoods.setChildList(list_Child);
                list_SaleGoodsChoosed.add(saleGoods);
            }
            //刷新数据
            notifyDataSetChanged();
        }
    }



    class GroupOnClickListener implements View.OnClickListener{

        int groupPosition;

        public GroupOnClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            boolean isMatch = false;
            for (int i = 0; i < list_SaleGoodsChoosed.size(); i++) {
                if(list_SaleGoodsChoosed.get(i).getBrandId().equals(list_SaleGoods.get(groupPosition).getBrandId())){
                    isMatch = true;
                    // Group click toggles all or nothing. For a brand of 4 specs with 2 chosen, 2
                    // < 4, so the entry is rebuilt with all 4; a second click finds 4 of 4 and
                    // removes it.
                    if(list_SaleGoodsChoosed.get(i).getChildList().size() < list_SaleGoods.get(groupPosition).getChildList().size()){
                        list_SaleGoodsChoosed.get(i).getChildList().clear();
                        list_SaleGoodsChoosed.remove(list_SaleGoodsChoosed.get(i));
                        // The rebuilt entry is appended at the end, so the brand's position in the
                        // selection list can change.
                        SaleGoods saleGoods = new SaleGoods();
                        saleGoods.setBrandName(list_SaleGoods.get(groupPosition).getBrandName());
                        saleGoods.setBrandId(list_SaleGoods.get(groupPosition).getBrandId());
                        ArrayList<SaleGoodsChild> list_Child = new ArrayList<>();
                        // addAll copies the child references into a new list, so the chosen entry
                        // and list_SaleGoods never share a list object.
                        list_Child.addAll(list_SaleGoods.get(groupPosition).getChildList());
                        saleGoods.setChildList(list_Child);
                        list_SaleGoodsChoosed.add(saleGoods);
                    }else{
                        list_SaleGoodsChoosed.get(i).getChildList().clear();
                        list_SaleGoodsChoosed.remove(list_SaleGoodsChoosed.get(i));
                    }
                    break;
                }
            }
            // Nothing in this brand was chosen yet, so every spec is selected.
            if(!isMatch){
                SaleGoods saleGoods = new SaleGoods();
                saleGoods.setBrandName(list_SaleGoods.get(groupPosition).getBrandName());
                saleGoods.setBrandId(list_SaleGoods.get(groupPosition).getBrandId());
                ArrayList<SaleGoodsChild> list_Child = new ArrayList<>();
                list_Child.addAll(list_SaleGoods.get(groupPosition).getChildList());
                saleGoods.setChildList(list_Child);
                list_SaleGoodsChoosed.add(saleGoods);
            }
            //刷新数据
            notifyDataSetChanged();
        }
    }
}
