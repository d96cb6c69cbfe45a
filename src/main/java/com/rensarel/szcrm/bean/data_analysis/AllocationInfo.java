/*
 * Groups four Allocation measures under one mode and modecode, each a period-over-period figure
 * set reached through its own getter and setter. Every field starts null, so callers must check a
 * measure before reading its numbers.
 */
package com.rensarel.szcrm.bean.data_analysis;

public class AllocationInfo {
    private String mode ;
    private String modecode;
    private Allocation Adjustment;//调整系数
    private Allocation SalesVolume;//销量
    private Allocation DXStructure;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Allocation getAdjustment() {
        return Adjustment;
    }

    public void setAdjustment(Allocation adjustment) {
        Adjustment = adjustment;
    }

    public Allocation getSalesVolume() {
        return SalesVolume;
    }

    public void setSalesVolume(Allocation salesVolume) {
        SalesVolume = salesVolume;
    }

    public Allocation getDXStructure() {
        return DXStructure;
    }

    public void setDXStructure(Allocation DXStructure) {
        this.DXStructure = DXStructure;
    }

    public String getModecode() {
        return modecode;
    }

    public void setModecode(String modecode) {
        this.modecode = modecode;
    }

    public Allocation getBizStructure() {
        return BizStructure;
    }

    public void setBizStructure(Allocation bizStructure) {
        BizStructure = bizStructure;
    }

    /**
     * Declared after its accessors, but like the other Allocation fields it stays null until
     * setBizStructure is called.
     */
    private Allocation BizStructure;
}
