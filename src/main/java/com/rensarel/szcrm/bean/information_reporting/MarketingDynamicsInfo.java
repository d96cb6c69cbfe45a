/*
 * Describes one post as a Serializable BaseData item: author, date, S_BCOM, S_AREA, a theme type,
 * a title, an abstract and a list of FilePathList attachments. getitemType always returns
 * ITEMTYPE.YINGXIAODONGTAI, which separates it from FileManagementInfo's FILEMANAGE among BaseData
 * items. Fields are declared between the accessors rather than at the top, but each is a
 * package-private field with a matching getter and setter. Because attachments are serialized
 * along with the post, their element type must stay Serializable.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.BaseData;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ITEMTYPE;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketingDynamicsInfo implements BaseData,Serializable  {
    String C_AUTHOR;
    String Date;
    String S_BCOM;
    String POST_THEMETYPE1;

    public String getS_AREA() {
        return S_AREA;
    }

    public void setS_AREA(String s_AREA) {
        S_AREA = s_AREA;
    }

    String S_AREA;

    public ArrayList<FilePathList> getFilePathList() {
        return FilePathList;
    }

    public void setFilePathList(ArrayList<FilePathList> filePathList) {
        FilePathList = filePathList;
    }

    public String getS_BCOM() {
        return S_BCOM;
    }

    public void setS_BCOM(String s_BCOM) {
        S_BCOM = s_BCOM;
    }

    /**
     * The attachment list stays null until setFilePathList is called. The getter returns this same
     * list object, so changes made through it change this post.
     */
    ArrayList<FilePathList> FilePathList;;
    String POST_TITLE;

    public String getPOST_THEMETYPE1() {
        return POST_THEMETYPE1;
    }

    public void setPOST_THEMETYPE1(String POST_THEMETYPE1) {
        this.POST_THEMETYPE1 = POST_THEMETYPE1;
    }

    public String getPOST_ABSTRACT() {
        return POST_ABSTRACT;
    }

    public void setPOST_ABSTRACT(String POST_ABSTRACT) {
        this.POST_ABSTRACT = POST_ABSTRACT;
    }

    String POST_ABSTRACT;

    public String getPOST_TITLE() {
        return POST_TITLE;
    }

    public void setPOST_TITLE(String POST_TITLE) {
        this.POST_TITLE = POST_TITLE;
    }

    public String getC_AUTHOR() {
        return C_AUTHOR;
    }

    public void setC_AUTHOR(String c_AUTHOR) {
        this.C_AUTHOR = c_AUTHOR;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @Override
    public ITEMTYPE getitemType() {
        return ITEMTYPE.YINGXIAODONGTAI;
    }
}
