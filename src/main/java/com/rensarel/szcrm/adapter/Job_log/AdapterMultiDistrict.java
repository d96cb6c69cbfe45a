/*
 * Checklist adapter over business-district names. Each row shows a name and a checked or unchecked
 * image. A tap toggles that name in checkList and redraws the list. The caller's list of checked
 * names is kept as is, not copied, so toggles change the caller's list too.
 */
package com.rensarel.szcrm.adapter.Job_log;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 商圈多选：每行一个商圈名，点一下选中、再点取消。
 */
public class AdapterMultiDistrict extends BaseAdapter<String> {

    private ArrayList<String> checkList;

    public AdapterMultiDistrict(Context context, ArrayList<String> names, ArrayList<String> checkedNames) {
        super(context, R.layout.item_check_name);
        list = getBeans(names);
        // A null selection starts empty.
        checkList = checkedNames == null ? new ArrayList<String>() : checkedNames;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        final String name = getItem(position);
        ((TextView) holder.getView(R.id.tv_name)).setText(name);
        holder.getView(R.id.tv_check).setBackgroundResource(checkList.contains(name)
                ? R.mipmap.img_item_checked_green : R.mipmap.img_item_unchecked);
        holder.getConvertView().setOnClickListener(v -> {
            // remove returns false when the name was not checked, so one call both unchecks and
            // detects the add case; duplicate names toggle together.
            if (!checkList.remove(name)) {
                checkList.add(name);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * The checked names, in the order they were checked.
     */
    public ArrayList<String> getCheckList() {
        // Returns the live list, not a copy.
        return checkList;
    }
}
