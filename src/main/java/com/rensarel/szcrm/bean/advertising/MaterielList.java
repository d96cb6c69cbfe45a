/*
 * Holds a total and a list of materials, with plain accessors and no logic.
 */
package com.rensarel.szcrm.bean.advertising;

public class MaterielList {

    /**
     * As in the state list, TotNum is independent of the Materiels list and is never computed from
     * it.
     */
    private int TotNum;
    private java.util.List<Material> Materiels;

    public java.util.List<Material> getMateriels() {
        return Materiels;
    }

    public void setMateriels(java.util.List<Material> materiels) {
        Materiels = materiels;
    }

    public int getTotNum() {
        return TotNum;
    }

    public void setTotNum(int TotNum) {
        this.TotNum = TotNum;
    }

}
