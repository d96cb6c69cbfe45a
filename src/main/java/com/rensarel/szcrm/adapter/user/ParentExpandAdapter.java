/*
 * Shows a two-level contact directory: each entry of contactList is one group row with an icon, a
 * caption and an arrow, and its single child row holds a nested MyExpandableListView. That nested
 * list is driven by a ChildExpandAdapter over the entry's getChild() list. A tap on the outer
 * arrow is passed to the caller's ContractionAndExpansion callback, while each nested list gets
 * its own callback that toggles its groups directly. Taps on nested groups and on their getArea()
 * items both open ActivityContactDepartment with type 4 and the tapped item's Id and caption.
 */
package com.rensarel.szcrm.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.user.ActivityContactDepartment;
import com.rensarel.szcrm.bean.user.ContactListInfo;
import com.rensarel.szcrm.widgets.MyExpandableListView;

import java.util.ArrayList;

public class ParentExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ContactListInfo> contactList;
    /**
     * Supplied by the caller; the outer arrow click passes its group position here instead of
     * expanding the row itself.
     */
    private ContractionAndExpansion contractionAndExpansion;
    /**
     * Reused across getChildView calls and overwritten on each one, which is why getChildView
     * copies it into a final local before building callbacks.
     */
    private ChildViewHolder childViewHolder;

    public ParentExpandAdapter(Context context, ArrayList<ContactListInfo> contactList_Infos, ContractionAndExpansion contractionAndExpansion) {
        this.context = context;
        this.contactList = contactList_Infos;
        this.contractionAndExpansion = contractionAndExpansion;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so nothing is shown.
        return contactList != null ? contactList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the row holding the nested list of that group's
        // getChild() items, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contactList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return contactList.get(groupPosition);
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
        // Ids are plain positions and change when entries move, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Views are inflated and cached only for a fresh row; a recycled convertView already
        // carries its GroupViewHolder in its tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_expand_adapter, parent, false);
            groupViewHolder.img_set = (ImageView) convertView.findViewById(R.id.img_set);
            groupViewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            groupViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow points down while collapsed and up while expanded, following the list's own
        // expansion state.
        if (!isExpanded) {
            groupViewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);
        } else {
            groupViewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        }
        // A group whose getChild() list is empty has nothing to open, so its arrow is hidden.
        if (contactList.get(groupPosition).getChild().size() <= 0) {
            groupViewHolder.img_arrow.setVisibility(View.GONE);
        } else {
            groupViewHolder.img_arrow.setVisibility(View.VISIBLE);
        }

        String caption = contactList.get(groupPosition).getCaption();
        groupViewHolder.tv_date.setText(caption);

        // Each of these five captions picks its own department icon; any other caption leaves
        // img_set as it was, which on a recycled row is the icon of the row shown before.
        if (caption.equals("公关部")) {
            groupViewHolder.img_set.setImageResource(R.mipmap.img_contact_public_relations_department);
        }
        if (caption.equals("营销部")) {
            groupViewHolder.img_set.setImageResource(R.mipmap.img_contact_marketing_department);
        }
        if (caption.equals("生产部")) {
            groupViewHolder.img_set.setImageResource(R.mipmap.img_contact_production_department);
        }

        if (caption.equals("销售部")) {
            groupViewHolder.img_set.setImageResource(R.mipmap.img_contact_sale_department);
        }

        if (caption.equals("市场部")) {
            groupViewHolder.img_set.setImageResource(R.mipmap.img_marketing_department);
        }


        // A new listener is set on every bind so the captured groupPosition matches the row now
        // shown, not the one the view was first inflated for.
        groupViewHolder.img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contractionAndExpansion.isContraction(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int parentPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_expand_adapter, parent, false);
            childViewHolder.expandable = (MyExpandableListView) convertView.findViewById(R.id.expand_list);
            childViewHolder.expandable.setGroupIndicator(null);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Captured as a final local because the field is replaced when the next row is bound; the
        // callback must keep pointing at this row's nested list.
        final ChildViewHolder holder = childViewHolder;
        // A fresh ChildExpandAdapter is built on every bind, so a recycled row shows the
        // sub-entries of parentPosition rather than those of its earlier row.
        ChildExpandAdapter childExpandAdapter = new ChildExpandAdapter(context, contactList.get(parentPosition).getChild(), new ContractionAndExpansion() {
            @Override
            public void isContraction(int position) {
                // expandGroup returns false when the group is already expanded, so that case
                // collapses it; when it returns true, that call has just expanded the group.
                if (!holder.expandable.expandGroup(position)) {
                    holder.expandable.collapseGroup(position);
                    Log.d("zr", "111111111111111111111111111111111");
                    Log.d("zr", "" + holder.expandable.collapseGroup(position));
                } else {
                    holder.expandable.expandGroup(position);
                    Log.d("zr", "22222222222222222222222");
                    Log.d("zr", "" + holder.expandable.expandGroup(position));
                }
            }
        });
        childViewHolder.expandable.setAdapter(childExpandAdapter);

        // Returning true consumes the tap, so tapping a nested group opens the department screen
        // instead of toggling it; toggling goes through the callback above.
        childViewHolder.expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Intent intent = new Intent(context, ActivityContactDepartment.class);
                intent.putExtra("type", 4);
                intent.putExtra("Id", contactList.get(parentPosition).getChild().get(groupPosition).getId());
                intent.putExtra("name", contactList.get(parentPosition).getChild().get(groupPosition).getCaption());
                context.startActivity(intent);
                return true;
            }

        });


        // Child taps index one level deeper: the parentPosition entry, then its groupPosition
        // sub-entry, then that sub-entry's getArea() item at childPosition.
        childViewHolder.expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(context, ActivityContactDepartment.class);
                intent.putExtra("type", 4);
                intent.putExtra("Id", contactList.get(parentPosition).getChild().get(groupPosition).getArea().get(childPosition).getId());
                intent.putExtra("name", contactList.get(parentPosition).getChild().get(groupPosition).getArea().get(childPosition).getCaption());
                context.startActivity(intent);
                return true;
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupViewHolder {
        private ImageView img_set, img_arrow;
        private TextView tv_date;
    }


    class ChildViewHolder {
        MyExpandableListView expandable;
    }
}
