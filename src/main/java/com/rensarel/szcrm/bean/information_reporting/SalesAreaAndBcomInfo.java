/*
 * Node of an expandable list built with the chad adapter library for a sales area, with BcomInfo
 * sub-items and optional child areas in child. Unlike the other expandable entries here, its level
 * is a settable field, and it keeps a parent link and an isDefaultExpande flag. The class fills in
 * none of these three itself. They stay 0, null and false until a caller sets them.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensarel.szcrm.bean.common.BcomInfo;

import java.util.ArrayList;

public class SalesAreaAndBcomInfo extends AbstractExpandableItem<BcomInfo> implements MultiItemEntity {
    String ID;
    String Caption;
    String PID;
    ArrayList<BcomInfo>Bcom;
    ArrayList<SalesAreaAndBcomInfo>child;
    /**
     * level and isDefaultExpande are public, so they can be written directly as well as through
     * setLevel and setDefaultExpande.
     */
    public int level;
    private SalesAreaAndBcomInfo parent;


    public ArrayList<SalesAreaAndBcomInfo> getChild() {
        return child;
    }

    public void setChild(ArrayList<SalesAreaAndBcomInfo> child) {
        this.child = child;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public ArrayList<BcomInfo> getBcom() {
        return Bcom;
    }

    public void setBcom(ArrayList<BcomInfo> Bcom) {
        this.Bcom = Bcom;
    }

    /**
     * Every instance reports item type 0, the same value BrandSpecificationsInfo and
     * MarketingStrategyInfo use.
     */
    @Override
    public int getItemType() {
        return 0;
    }
    public  boolean isDefaultExpande;

    @Override
    public int getLevel() {
        return level;
    }

    public boolean isDefaultExpande() {
        return isDefaultExpande;
    }

    public void setDefaultExpande(boolean defaultExpande) {
        isDefaultExpande = defaultExpande;
    }

    public void setLevel(int level) {
        this.level = level;

    }

    public SalesAreaAndBcomInfo getParent() {
        return parent;
    }

    public void setParent(SalesAreaAndBcomInfo parent) {
        this.parent = parent;
    }
}
