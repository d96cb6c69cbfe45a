/*
 * Lists users with name and phone and, in mode 2, adds a checkbox showing membership in a
 * selection list. The selection list is the one passed to the constructor, or a new empty list for
 * null. So checkItem and checkAll change the caller's list directly, and getCheckedList hands back
 * that same list.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.common.GetUser;

import java.util.List;

/**
 * 人员选择适配器
 */
public class AdapterChooseUser extends BaseAdapter<GetUser> {

    /**
     * Display mode; only 2 shows the checkbox, and other values bind just name and phone.
     */
    private int type;
    private List<GetUser> listChecked;

    public AdapterChooseUser(Context context, int item_id, int type, List<GetUser> userList) {
        super(context, item_id);
        this.type = type;
        this.listChecked = getBeans(userList);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        CheckedTextView tv_phone = (CheckedTextView) holder.getView(R.id.tv_phone);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);

        GetUser u = getItem(position);
        tv_name.setText(u.getFullName());
        tv_phone.setText(u.getMobilePhone());

        switch (type) {
            case 2://选择模式
                if (checkBox.getVisibility() != View.VISIBLE) {
                    checkBox.setVisibility(View.VISIBLE);
                }
                // The tick is recomputed on every bind, so a reused view never keeps another
                // user's state.
                checkBox.setChecked(!isEmpty(listChecked) && listChecked.contains(u));
                break;

        }
    }

    public List<GetUser> getCheckedList()//获取选择的列表
    {
        return listChecked;
    }

    public void checkItem(int i) {
        GetUser u = getItem(i);
        if (listChecked.contains(u)) {
            listChecked.remove(u);
        } else {
            listChecked.add(u);
        }
        notifyDataSetChanged();
    }

    public boolean isAllChecked()//判断是否全选
    {
        // Starts true, so an empty item list counts as all checked, and checkAll on it takes the
        // unselect branch and returns false.
        boolean isAll = true;

        for (GetUser u : list) {
            if (!listChecked.contains(u)) {
                isAll = false;
                break;
            }
        }

        return isAll;
    }

    /**
     * 如果选中所有选项则取消全选
     * 如果未全选则全选
     *
     * @return 返回是否全选
     */
    public boolean checkAll() {
        boolean isAll;
        if (isAllChecked()) {
            // Removes only the users shown here; selections for users outside this list stay in
            // listChecked.
            for (GetUser u : list) {
                if (listChecked.contains(u)) {
                    listChecked.remove(u);
                }
            }
            notifyDataSetChanged();
            isAll = false;
        } else {
            for (GetUser u : list) {
                if (!listChecked.contains(u)) {
                    listChecked.add(u);
                }
            }
            notifyDataSetChanged();
            isAll = true;
        }

        return isAll;
    }
}
