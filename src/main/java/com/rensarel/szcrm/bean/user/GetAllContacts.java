/*
 * Holds one address-book person: full name, job title, mobile phone, nickname, a numeric contact
 * type and a URL, with getters, setters and a readable toString.
 */
package com.rensarel.szcrm.bean.user;

import java.io.Serializable;

/**
 * @ClassName: GetAllContacts
 * @PackageName:com.rensarel.szcrm.bean.user
 * 获取企业通讯录人员
 */
public class GetAllContacts implements Serializable {
    /**
     * All six fields are String or int, so Java serialization of this Serializable class needs no
     * other types.
     */
    private String FullName;
    private String JobTitle;
    private String MobilePhone;
    private String NickName;
    /**
     * As an int it reads 0 until set, and no meaning for its values is defined here.
     */
    private int ContactsType;
    private String Url;

    @Override
    public String toString() {
        // String fields are quoted and ContactsType is not. A fresh object prints, for example,
        // "..., ContactsType=0, Url='null'}".
        return "GetAllContacts{" +
                "FullName='" + FullName + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", NickName='" + NickName + '\'' +
                ", ContactsType=" + ContactsType +
                ", Url='" + Url + '\'' +
                '}';
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getContactsType() {
        return ContactsType;
    }

    public void setContactsType(int contactsType) {
        ContactsType = contactsType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }
}
