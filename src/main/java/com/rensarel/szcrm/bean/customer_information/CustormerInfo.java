/*
 * One customer marker entry: id, name, address, a list of phone numbers, coordinates and two int
 * codes, Type for the marker kind and CustomerType for the customer kind.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

/**
 * 客户：Type 为地图标注类型（0/1/2），CustomerType 为 1 零售户、2 消费者、3 商业公司。
 */
public class CustormerInfo {
    private String Id;
    private String Name;
    private String Address;
    /**
     * Tel holds any number of phone strings, so null or empty has to be handled before the first
     * one is used.
     */
    private List<String> Tel;
    private double Lat;
    private double Lng;
    private int Type;
    private int CustomerType;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public List<String> getTel() {
        return Tel;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public int getType() {
        return Type;
    }

    public int getCustomerType() {
        return CustomerType;
    }
}
