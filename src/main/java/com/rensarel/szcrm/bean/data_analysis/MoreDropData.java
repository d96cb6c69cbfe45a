/*
 * Bundles three option lists of DropData (PriceType, PriceSection and FineIdentity) so they can be
 * carried together. Each list is stored and returned as the same reference and stays null until it
 * is set.
 */
package com.rensarel.szcrm.bean.data_analysis;

import java.util.ArrayList;

public class MoreDropData {
    private ArrayList<DropData> PriceType;
    private ArrayList<DropData> PriceSection;
    private ArrayList<DropData> FineIdentity;

    public ArrayList<DropData> getPriceType() {
        return PriceType;
    }

    public void setPriceType(ArrayList<DropData> priceType) {
        PriceType = priceType;
    }

    public ArrayList<DropData> getPriceSection() {
        return PriceSection;
    }

    public void setPriceSection(ArrayList<DropData> priceSection) {
        PriceSection = priceSection;
    }

    public ArrayList<DropData> getFineIdentity() {
        return FineIdentity;
    }

    public void setFineIdentity(ArrayList<DropData> fineIdentity) {
        FineIdentity = fineIdentity;
    }
}
