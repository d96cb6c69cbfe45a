/*
 * Wraps a list of MarketPricerfInfo entries and a list of strings under NoPriceDate. Getters
 * return the stored lists without copying, so changing a returned list changes this object.
 */
package com.rensarel.szcrm.bean.data_analysis;

import java.util.ArrayList;

public class MarketPricerfData {
    private ArrayList<MarketPricerfInfo> MarketPricerfInfo;
    private ArrayList<String> NoPriceDate;

    public ArrayList<MarketPricerfInfo> getMarketPricerfInfo() {
        return MarketPricerfInfo;
    }

    public void setMarketPricerfInfo(ArrayList<MarketPricerfInfo> marketPricerfInfo) {
        MarketPricerfInfo = marketPricerfInfo;
    }

    public ArrayList<String> getNoPriceDate() {
        return NoPriceDate;
    }

    public void setNoPriceDate(ArrayList<String> noPriceDate) {
        NoPriceDate = noPriceDate;
    }
}
