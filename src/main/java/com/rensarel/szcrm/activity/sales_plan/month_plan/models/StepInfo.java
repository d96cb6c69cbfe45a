/*
 * A flow step code paired with its display name, usable as an item in both the recycler and the
 * list popups. Those popups read getData, which returns the name, not the code.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;

/**
 * 流程步骤：value 为步骤编码，text 为显示名称。
 */
public class StepInfo implements RecyclerPopupAdapter.RecyclerPopupExtra, ListPopupAdapter.ListPopupExtra {
    private String Value;
    private String Text;

    /**
     * Leaves both fields null until something fills them.
     */
    public StepInfo() {
    }

    public StepInfo(String value, String text) {
        Value = value;
        Text = text;
    }

    @Override
    public String getData() {
        return Text;
    }

    public String getValue() {
        return Value;
    }

    public String getText() {
        return Text;
    }
}
