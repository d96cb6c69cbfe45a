/*
 * Plain data holder for one record with a code, a caption, two more strings and an int index, used
 * both as an entry in multi-type lists and as an item in list popups. The caption doubles as the
 * popup text through getData, and getItemType fixes the list view type at 1.
 */
package com.rensarel.szcrm.bean.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;

import java.io.Serializable;

public class BcomInfo extends SaleAreaAndBcomInfoOfParentClass implements Serializable, MultiItemEntity, ListPopupAdapter.ListPopupExtra {
    private String C_CODE;
    private String C_CAPTION;
    private String R_REG;
    private String S_REG;
    private int Z_REG_INDEX;

    public String getC_CODE() {
        return C_CODE;
    }

    public void setC_CODE(String c_CODE) {
        C_CODE = c_CODE;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String c_CAPTION) {
        C_CAPTION = c_CAPTION;
    }

    public String getR_REG() {
        return R_REG;
    }

    public void setR_REG(String r_REG) {
        R_REG = r_REG;
    }

    public String getS_REG() {
        return S_REG;
    }

    public void setS_REG(String s_REG) {
        S_REG = s_REG;
    }

    public int getZ_REG_INDEX() {
        return Z_REG_INDEX;
    }

    public void setZ_REG_INDEX(int z_REG_INDEX) {
        Z_REG_INDEX = z_REG_INDEX;
    }

    @Override
    public int getItemType() {
        // The value is the same for every instance, so all of these entries share one view type in
        // a multi-type adapter.
        return 1;
    }

    @Override
    public String getData() {
        // The popup text is C_CAPTION as stored, so a caption that was never set reaches the popup
        // as null.
        return C_CAPTION;
    }
}
