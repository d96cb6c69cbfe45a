/*
 * Read-only agreement-change message with id, year, half-year, city name and creator, all kept as
 * strings and none with a setter.
 */
package com.rensarel.szcrm.bean.user;

/**
 * 协议变更消息
 */
public class SpecMessage {
    private String Id;
    private String Year;
    private String HalfYear;
    private String CityName;
    private String CreatedBy;

    public String getId() {
        return Id;
    }

    public String getYear() {
        return Year;
    }

    public String getHalfYear() {
        return HalfYear;
    }

    public String getCityName() {
        return CityName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }
}
