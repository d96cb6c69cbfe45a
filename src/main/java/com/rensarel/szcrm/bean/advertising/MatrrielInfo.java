/*
 * Serializable material entry whose equality and hash use only the name. Name, code, count and
 * amount have setters, while unit and price can only be read. Sets and list lookups therefore
 * treat two entries with the same name as one even when their counts or amounts differ.
 */
package com.rensarel.szcrm.bean.advertising;

import java.io.Serializable;

/**
 * 物料：名称、编码、单位、单价、数量和金额。
 * 两条物料名称相同即视为同一物料，选中列表靠它去重和回显。
 */
public class MatrrielInfo implements Serializable {
    private String Matname;
    private String Matcode;
    private String C_unit;
    private int Count;
    private double Amount;
    private double Price;

    @Override
    public boolean equals(Object o) {
        // An entry whose name is null equals no entry, including another entry with a null name.
        return o instanceof MatrrielInfo && Matname != null && Matname.equals(((MatrrielInfo) o).Matname);
    }

    @Override
    public int hashCode() {
        // Equal entries share a name, so they get the same hash. A null name hashes to 0.
        return Matname == null ? 0 : Matname.hashCode();
    }

    public String getMatname() {
        return Matname;
    }

    public void setMatname(String matname) {
        Matname = matname;
    }

    public String getMatcode() {
        return Matcode;
    }

    public void setMatcode(String matcode) {
        Matcode = matcode;
    }

    public String getC_unit() {
        return C_unit;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getPrice() {
        return Price;
    }
}
