/*
 * Callbacks the sales-plan adapter invokes with a row position for delete or withdraw.
 */
package com.rensarel.szcrm.adapter.sales_plan;

public interface ItemOperate {
    /** 点击删除，参数为要删除item的position*/
    void deleteItem(int position);

    /** 点击撤回，参数为要撤回item的position*/
    void backItem(int position);
}
