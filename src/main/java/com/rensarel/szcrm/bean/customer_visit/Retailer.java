/*
 * Serializable retailer summary with id, name, code, address, contact name and contact phone. Only
 * id, name and code have setters, so a Retailer built in code keeps the address and both contact
 * fields null.
 */
package com.rensarel.szcrm.bean.customer_visit;

import java.io.Serializable;

/**
 * 零售户
 */
public class Retailer implements Serializable {
    private String Id;
    private String Name;
    private String Code;
    private String Address;
    private String LinkName;
    private String LinkPhone;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getAddress() {
        return Address;
    }

    public String getLinkName() {
        return LinkName;
    }

    public String getLinkPhone() {
        return LinkPhone;
    }
}
