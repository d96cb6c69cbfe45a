/*
 * Adapts a list of ContactListInfo.ChildBean entries for an ExpandableListView: each entry is a
 * group, its getArea list supplies the children, and both show their captions. Group and child
 * rows reuse inflated views through holder objects stored as view tags. The group arrow does not
 * expand or collapse anything itself. A tap reports the group position to the
 * ContractionAndExpansion callback, and the isExpanded flag passed to the next getGroupView picks
 * the arrow icon.
 */
package com.rensarel.szcrm.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.message_list.MessageDelete;
import com.rensarel.szcrm.bean.user.ContactListInfo;

import java.util.List;

public class ChildExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private MessageDelete messageDelete;
    private List<ContactListInfo.ChildBean> ListChild;
    private ContractionAndExpansion contractionAndExpansion;

    public ChildExpandAdapter(Context context, List<ContactListInfo.ChildBean> contactListChild_Infos, ContractionAndExpansion contractionAndExpansion) {
        this.context = context;
        this.ListChild = contactListChild_Infos;
        this.contractionAndExpansion = contractionAndExpansion;
    }

    /**
     * A null list yields zero groups instead of failing.
     */
    @Override
    public int getGroupCount() {
        return ListChild != null ? ListChild.size() : 0;
    }

    //返回某个组中有多少子元素
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getArea is null counts as having no children, which also hides its arrow
        // in getGroupView.
        return ListChild.get(groupPosition).getArea() != null ? ListChild.get(groupPosition).getArea().size() : 0;
    }

    //返回组对应的object
    @Override
    public Object getGroup(int groupPosition) {
        return ListChild.get(groupPosition);
    }

    /**
     * Returns the area entry itself; getChildView reads the caption from that same entry.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ListChild.get(groupPosition).getArea().get(childPosition);
    }

    /**
     * Ids are positions and hasStableIds reports false, so the list does not rely on them to keep
     * identity across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //返回子元素的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //返回group对应的视图
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // On first use the row is inflated against the parent without attaching, and its arrow and
        // caption views are cached in a holder tag; reused rows take the holder back from the tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_group_child, parent, false);

            groupViewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            groupViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow points down when collapsed and up when expanded, and is hidden for groups with
        // no children since there is nothing to open.
        if (isExpanded == false) {
            groupViewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);
        } else {
            groupViewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        }
        if (getChildrenCount(groupPosition) <= 0) {
            groupViewHolder.img_arrow.setVisibility(View.GONE);
        } else {
            groupViewHolder.img_arrow.setVisibility(View.VISIBLE);
        }
        groupViewHolder.tv_date.setText(ListChild.get(groupPosition).getCaption());
        // A new listener is set on every bind, so a reused view reports the group it now shows,
        // not the one it was created for.
        groupViewHolder.img_arrow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contractionAndExpansion.isContraction(groupPosition);
                    }
                }
        );
        return convertView;
    }

    //返回子元素对应的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // Child rows use their own layout but the same view ids as group rows; the arrow is hidden
        // on every bind and only the area caption is shown.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_group_child_one, parent, false);
            childViewHolder.img = (ImageView) convertView.findViewById(R.id.img_arrow);
            childViewHolder.txt = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.img.setVisibility(View.GONE);
        childViewHolder.txt.setText(ListChild.get(groupPosition).getArea().get(childPosition).getCaption());
        return convertView;
    }

    /**
     * Returning true lets child rows receive click events.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //所有ViewHolder
    class ChildViewHolder {
        private ImageView img;
        private TextView txt;
    }

    /**
     * Holds the group row's caption and arrow so getGroupView skips findViewById on reused views.
     */
    class GroupViewHolder {
        private TextView tv_date;
        private ImageView img_arrow;
    }
}
