/*
 * Node of a LevelItem tree whose children come from either child or Bcom, plus a separate
 * childlist of SFCompanyInfo entries. getTitle and getChildren choose between two naming and child
 * schemes. A node with neither list set gets no children and is titled by C_CAPTION, and any other
 * node is titled by Caption. getChildren prefers child and falls back to Bcom, so when both are
 * set Bcom is hidden. getValue always returns null, whatever fields are set.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MergeBean extends LevelItem<MergeBean> implements Serializable {

    /**
     * Several fields look alike but are distinct, such as PID and PId, or code and C_CODE. Of the
     * strings, only Caption and C_CAPTION are read by getTitle.
     */
    private String ID;
    private String Caption;
    private String PID;
    private String C_CAPTION;
    private String C_CODE;
    private String name;
    private String code;
    private String PId;
    private String Lev;
    private ArrayList<MergeBean> child;
    private ArrayList<MergeBean> Bcom;
    private ArrayList<SFCompanyInfo> childlist;




    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String Caption) {
        this.Caption = Caption;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public ArrayList<MergeBean> getBcom() {
        return Bcom;
    }

    public void setBcom(ArrayList<MergeBean> Bcom) {
        this.Bcom = Bcom;
    }

    public ArrayList<MergeBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<MergeBean> child) {
        this.child = child;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String C_CAPTION) {
        this.C_CAPTION = C_CAPTION;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    public void setC_CODE(String C_CODE) {
        this.C_CODE = C_CODE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getLev() {
        return Lev;
    }

    public void setLev(String Lev) {
        this.Lev = Lev;
    }

    /**
     * Only null counts as missing here: a node with child null and Bcom set to an empty list
     * returns Caption, not C_CAPTION.
     */
    @Override
    public String getTitle() {
        if (child == null && Bcom == null) {
        return C_CAPTION;
        } else {
        return Caption;
        }
    }

    /**
     * When child is null this returns Bcom, which may also be null, so callers must allow a null
     * result when both lists are unset.
     */
    @Override
    public List<MergeBean> getChildren() {
        if (child == null) {
            return Bcom;
        } else {
            return child;
        }
    }

    @Override
    public String getValue() {
        return null;
    }

    public ArrayList<SFCompanyInfo> getChildlist() {
        return childlist;
    }

    public void setChildlist(ArrayList<SFCompanyInfo> childlist) {
        this.childlist = childlist;
    }
}
