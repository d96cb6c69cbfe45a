/*
 * Holds a total and a list of material state entries, with accessors that only read and write
 * them.
 */
package com.rensarel.szcrm.bean.advertising;

import java.util.List;

public class MaterialStateList {

    /**
     * TotNum is set on its own and is not derived from MaterialStates, so it may not match the
     * list size.
     */
    private int TotNum;
    private List<MaterialState> MaterialStates;

    public List<MaterialState> getMaterialStates() {
        return MaterialStates;
    }

    public void setMaterialStates(List<MaterialState> materialStates) {
        MaterialStates = materialStates;
    }

    public int getTotNum() {
        return TotNum;
    }

    public void setTotNum(int TotNum) {
        this.TotNum = TotNum;
    }

}
