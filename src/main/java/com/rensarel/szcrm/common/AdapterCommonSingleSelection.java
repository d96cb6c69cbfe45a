/*
 * ArrayAdapter over plain strings that inflates item_list_center for each row and writes the
 * string into its ItemName TextView.
 */
package com.rensarel.szcrm.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rensarel.szcrm.R;

import java.util.ArrayList;

/**
 * 通用单选列表的适配器：每行一个名称
 */
public class AdapterCommonSingleSelection extends ArrayAdapter<String> {

    public AdapterCommonSingleSelection(Context context, ArrayList<String> list) {
        super(context, R.layout.item_list_center, R.id.ItemName, list);
    }
}
