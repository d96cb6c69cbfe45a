/*
 * Has the same shape as BusinessBSDInfo without the stock-to-sales ratio: five Allocation measures
 * under a mode and modecode, each holding current, previous, increment and share values. Nothing
 * is computed here, and every measure stays null until it is set, so a reader must null-check
 * before reaching into an Allocation.
 */
package com.rensarel.szcrm.bean.data_analysis;

public class JPBusinessBSDInfo {
    private String mode ;
    private String modecode ;
    private Allocation Sales ;//销售额
    private Allocation SalesVolume ;//销量
    private Allocation Structure ;//业务占平台结构：

    /**
     * Like their BusinessBSDInfo counterparts, these are set and read only through their
     * accessors.
     */
    private Allocation BuyAmount;
    private Allocation StockAmount;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getModecode() {
        return modecode;
    }

    public void setModecode(String modecode) {
        this.modecode = modecode;
    }

    public Allocation getSales() {
        return Sales;
    }

    public void setSales(Allocation sales) {
        Sales = sales;
    }

    public Allocation getSalesVolume() {
        return SalesVolume;
    }

    public void setSalesVolume(Allocation salesVolume) {
        SalesVolume = salesVolume;
    }

    public Allocation getStructure() {
        return Structure;
    }

    public void setStructure(Allocation structure) {
        Structure = structure;
    }

    public Allocation getBuyAmount() {
        return BuyAmount;
    }

    public void setBuyAmount(Allocation buyAmount) {
        BuyAmount = buyAmount;
    }

    public Allocation getStockAmount() {
        return StockAmount;
    }

    public void setStockAmount(Allocation stockAmount) {
        StockAmount = stockAmount;
    }
}
