/*
 * Backs a two-level expandable list in which each SaleGoods is a group row showing its brand name
 * and an up or down arrow, and each SaleGoodsChild in that group's child list is a row showing its
 * spec name. The adapter keeps the list object it is given and reads it on every call, so rows
 * change only when that list is edited or replaced and a refresh follows. Each row view carries
 * its group and child position as keyed tags so event code can find the item. The two long-click
 * listener classes confirm through the hosting BaseActivity's dialog, then delete from that same
 * list and refresh.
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
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.bean.customer_information.SaleGoodsChild;

import java.util.ArrayList;

/**
 * 主题描述：选择货品分类适配器
 *
 */
public class AdapterActivityGoodsOnSale extends BaseExpandableListAdapter{

    /**
     * Used for inflation and, in the long-click listeners, cast to BaseActivity to show the
     * confirm dialog, so it must be a BaseActivity when those listeners run.
     */
    private Context context;
    /**
     * Stored as given, not copied, so deletions made here also change the caller's list.
     */
    private ArrayList<SaleGoods> list_SaleGoods = null;
    private LayoutInflater inflater = null;

    public AdapterActivityGoodsOnSale(Context context,ArrayList<SaleGoods> list_SaleGoods){
        this.context = context;
        this.list_SaleGoods = list_SaleGoods;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, including any removals made by the long-click deletions.
     */
    public ArrayList<SaleGoods> getlist_SaleGoodsChoosed() {
        return list_SaleGoods;
    }

    @Override
    public int getGroupCount() {
        return list_SaleGoods == null ? 0 : list_SaleGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes straight from the group's child list, so a group with an empty list
        // expands to no rows.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so for example the first child of every group has
        // id 0; a child is identified only together with its group position.
        return childPosition;
    }

    /**
     * Ids are plain positions that shift after a deletion, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = new GroupViewHolder();
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row pick up layout params
            // from the parent while the list adds the view itself.
            convertView =	inflater.inflate(R.layout.item_adapter_select_brand,parent,false);
            viewHolder.img_arrow =  (ImageView)convertView.findViewById(R.id.img_arrow);
            viewHolder.tv_brand = (TextView)convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_check = (TextView)convertView.findViewById(R.id.tv_check);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GroupViewHolder)convertView.getTag();
        }

        // The check mark is hidden on every bind because this adapter shows no selection state.
        viewHolder.tv_check.setVisibility(View.GONE);

        // Set on every bind because a recycled group view may come from a group in the other
        // expansion state.
        if(isExpanded)
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        else
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);

        SaleGoods mSaleGoods = list_SaleGoods.get(groupPosition);

        viewHolder.tv_brand.setText(mSaleGoods.getBrandName());

        // Keyed tags sit beside the holder tag without replacing it; group 2 is tagged (2, -1),
        // where -1 marks a group row, and its fourth child is tagged (2, 3).
        convertView.setTag(R.id.ll_group, groupPosition);
        convertView.setTag(R.id.ll_child, -1);

        return convertView;

    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolderChild;
        if (convertView == null) {

            viewHolderChild = new ChildViewHolder();
            convertView =	inflater.inflate(R.layout.item_adapter_child_select_brand,parent,false);

            viewHolderChild.tv_brand = (TextView)convertView.findViewById(R.id.tv_brand);
            viewHolderChild.tv_check_child = (TextView)convertView.findViewById(R.id.tv_check_child);

            convertView.setTag(viewHolderChild);
        }else{
            viewHolderChild = (ChildViewHolder)convertView.getTag();
        }
        // Hidden on every bind, as with the group check mark.
        viewHolderChild.tv_check_child.setVisibility(View.GONE);
        SaleGoodsChild mSaleGoodsChild = list_SaleGoods.get(groupPosition).getChildList().get(childPosition);

        viewHolderChild.tv_brand.setText(mSaleGoodsChild.getSpecName());

        convertView.setTag(R.id.ll_group, groupPosition);
        convertView.setTag(R.id.ll_child, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child-click callbacks can fire for all rows.
        return true;
    }

    /**
     * Swaps in the new list and refreshes through the superclass; the no-argument
     * notifyDataSetChanged only refreshes.
     */
    public void notifyDataSetChanged(ArrayList<SaleGoods> list){
        this.list_SaleGoods = list;
        super.notifyDataSetChanged();
    }
    public void setList_SaleGoods(ArrayList<SaleGoods> list_SaleGoods) {
        this.list_SaleGoods = list_SaleGoods;
        notifyDataSetChanged();
    }

    class GroupViewHolder{
        private TextView tv_brand;
        private TextView tv_check;
        private ImageView img_arrow;

    }
    class ChildViewHolder {
        private TextView tv_brand;
        private TextView tv_check_child;
    }

    /**
     * Holds the group position fixed at creation; if the list shifts before the click, it acts on
     * whatever group is at that position then.
     */
    class GroupItemOnLongClickListener implements View.OnLongClickListener {
        int groupPosition;
        public GroupItemOnLongClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public boolean onLongClick(View v) {

            ((BaseActivity)context).showTipsTitleAndBtnDialog(context.getString(R.string.prompt),
                    context.getString(R.string.really_want_to_delete_x_group, list_SaleGoods.get(groupPosition).getBrandName()),
                    context.getString(R.string.ok), true, null, new View.OnClickListener() {

                        public void onClick(View arg0) {
                            // The group's children are cleared first, then the group is removed by
                            // object, which removes the first element equal to it.
                            list_SaleGoods.get(groupPosition).getChildList().clear();
                            list_SaleGoods.remove(list_SaleGoods.get(groupPosition));
                            notifyDataSetChanged();
                        }
                    });
            // Returning false leaves the long click unconsumed, so the view's default long-click
            // handling may still run, unlike the child listener.
            return false;
        }
    }

    class ChildOnLongClickListener implements View.OnLongClickListener {
        int groupPosition;
        int childPosition;

        public ChildOnLongClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        public boolean onLongClick(View v) {
            // The dialog names the child by getBrandName, while the row itself shows getSpecName.
            String delItem = list_SaleGoods.get(groupPosition).getChildList().get(childPosition).getBrandName();
            ((BaseActivity)context).showTipsTitleAndBtnDialog(context.getString(R.string.prompt),
                    context.getString(R.string.really_want_to_delete_x, delItem),
                    context.getString(R.string.ok), true, null, new View.OnClickListener() {
                        public void onClick(View arg0) {
                            // Deleting the only child removes its group too, so no empty group is
                            // left; a group with three children just drops to two.
                            if(list_SaleGoods.get(groupPosition).getChildList().size()==1){

                                list_SaleGoods.get(groupPosition).getChildList().remove(list_SaleGoods.get(groupPosition).getChildList().get(childPosition));
                                list_SaleGoods.remove(list_SaleGoods.get(groupPosition));

                            }else{
                                list_SaleGoods.get(groupPosition).getChildList().remove(list_SaleGoods.get(groupPosition).getChildList().get(childPosition));
                            }
                            notifyDataSetChanged();
                        }
                    });
            return true;
        }
    }
}
