/*
 * Serializable node of a tree: each node has an ID, a caption and a parent id, a list of BcomInfo
 * entries attached to it, and a list of child nodes of the same type. Setters store the given
 * lists by reference and getters return them as they are, null when unset.
 */
package com.rensarel.szcrm.bean.common;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesAreaAndBcomInfo extends SaleAreaAndBcomInfoOfParentClass implements Serializable {
    String ID; // CODE
    String Caption;
    String PID; // 父编码
    ArrayList<BcomInfo> Bcom; // 经营业态的信息
    ArrayList<SalesAreaAndBcomInfo> child;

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

    public void setBcom(ArrayList<BcomInfo> bcom) {
        Bcom = bcom;
    }
}
