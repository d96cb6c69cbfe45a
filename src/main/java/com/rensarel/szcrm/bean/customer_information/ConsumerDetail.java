/*
 * Read-only view of one consumer record: personal details, a smoking profile with a brand list,
 * and a province, city and address block in which places are kept as ids plus names.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

/**
 * 消费者详情
 */
public class ConsumerDetail {
    private String Name;
    private String Sex;
    /**
     * Age, SmokeAge and Postcode are Strings, so no numeric range is enforced here; an empty or
     * non-numeric value passes through unchanged.
     */
    private String Age;
    private String Tel;
    private String Occupation;
    private String SmokeAge;
    /**
     * This field has the same name as the Brand type; Java keeps type and variable names apart, so
     * List<Brand> still resolves to the class.
     */
    private List<Brand> Brand;
    private String Number;
    /**
     * Each place is stored twice, as an id and a display name, and nothing here keeps the two in
     * step.
     */
    private String ProvinceId;
    private String ProvinceName;
    private String CityId;
    private String CityName;
    private String Address;
    private String Postcode;
    private String Opinion;
    private String Other;

    public String getName() {
        return Name;
    }

    public String getSex() {
        return Sex;
    }

    public String getAge() {
        return Age;
    }

    public String getTel() {
        return Tel;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getSmokeAge() {
        return SmokeAge;
    }

    public List<Brand> getBrand() {
        return Brand;
    }

    public String getNumber() {
        return Number;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public String getAddress() {
        return Address;
    }

    public String getPostcode() {
        return Postcode;
    }

    public String getOpinion() {
        return Opinion;
    }

    public String getOther() {
        return Other;
    }
}
