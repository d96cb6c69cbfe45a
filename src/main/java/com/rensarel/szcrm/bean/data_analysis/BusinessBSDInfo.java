/*
 * Groups six Allocation measures for one mode and modecode: sales, volume, structure, buying,
 * stock and stock-to-sales, each with current, previous, increment and share values. It only
 * stores what callers set and computes no measure from another, so StockSalesRatio is not derived
 * here from StockAmount and Sales. Every measure is null until its setter runs.
 */
package com.rensarel.szcrm.bean.data_analysis;

public class BusinessBSDInfo {
    private String mode  ;
    private String modecode ;
    private Allocation Sales ;//销售额
    private Allocation SalesVolume ;//销量
    private Allocation Structure ;// 业务占公司结构：

    /**
     * These three measures have no field comment; like the others they are plain Allocation
     * holders with no logic of their own.
     */
    private Allocation BuyAmount;
    private Allocation StockAmount;
    private Allocation StockSalesRatio;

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

    public Allocation getStockSalesRatio() {
        return StockSalesRatio;
    }

    public void setStockSalesRatio(Allocation stockSalesRatio) {
        StockSalesRatio = stockSalesRatio;
    }
}
