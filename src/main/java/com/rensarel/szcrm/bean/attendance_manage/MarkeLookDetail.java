/*
 * A per-day record for the store-visit calendar that extends CalendarDate, taking the date string
 * and int day from it and adding a state code, sign-in and sign-out times, a city, two
 * address/longitude/latitude sets and six flags. Three constructors build it: a minimal one that
 * sets only the state, a copying one that reuses another record's details under a new date, day
 * and state, and a full one that the copying one calls. Equality looks only at the date, so two
 * records for the same date compare equal whatever their other fields hold.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 巡店日历签到详情
 */
public class MarkeLookDetail extends CalendarDate implements Serializable {
    private String MarketPlanDetailId;
    private String MarketExplainId;
    private String Month;
    /**
     * Day is a String kept apart from the int day passed to CalendarDate; getStrDay and setDay
     * read and write this one.
     */
    private String Day;
    private int State;
    private String CityName;
    private String SignTime;
    private String SignOutTime;
    private String Address;
    /**
     * Coordinates are kept as Strings, so nothing here parses them or checks their range;
     * Address1, Lng1 and Lat1 form a second, separate set.
     */
    private String Lng;
    private String Lat;
    private String Address1;
    private String Lng1;
    private String Lat1;
    private boolean IsSing;
    private boolean IsSingOut;
    private boolean IsLeave;
    private boolean IsPosition;

    private boolean IsRange;
    private boolean IsRange1;

    /**
     * Only date, day and state are set, so every other String stays null and every flag false
     * until a setter is called.
     */
    public MarkeLookDetail(String date, int day, int state) {
        super(date, day);
        this.State = state;
    }

    /**
     * Keeps the given date, day and state and copies every other field from markeLookDetail, which
     * moves a record to another date with a new state; the source's own date, day and state are
     * ignored, and a null source throws NullPointerException at the first getter call.
     */
    public MarkeLookDetail(String date, int day, int state, MarkeLookDetail markeLookDetail) {
        // Arguments must follow the full constructor's parameter order exactly; a field added to
        // the class needs a getter call here too, or the copy leaves it at its default.
        this(date, day, state,
                markeLookDetail.getMarketPlanDetailId(),
                markeLookDetail.getMarketExplainId(),
                markeLookDetail.getMonth(),
                markeLookDetail.getStrDay(),
                markeLookDetail.getCityName(),
                markeLookDetail.getSignTime(),
                markeLookDetail.getSignOutTime(),
                markeLookDetail.getAddress(),
                markeLookDetail.getLng(),
                markeLookDetail.getLat(),
                markeLookDetail.getAddress1(),
                markeLookDetail.getLng1(),
                markeLookDetail.getLat1(),
                markeLookDetail.isSing(),
                markeLookDetail.isSingOut(),
                markeLookDetail.isLeave(),
                markeLookDetail.isPosition(),
                markeLookDetail.isRange(),
                markeLookDetail.isRange1());
    }

    /**
     * The int day goes to CalendarDate while day1 fills the String Day field; every other
     * parameter is stored as given.
     */
    public MarkeLookDetail(String date, int day, int state,
                           String marketPlanDetailId,
                           String marketExplainId,
                           String month,
                           String day1,
                           String cityName,
                           String signTime,
                           String signOutTime,
                           String address,
                           String lng,
                           String lat,
                           String address1,
                           String lng1,
                           String lat1,
                           boolean isSing,
                           boolean isSingOut,
                           boolean isLeave,
                           boolean isPosition,
                           boolean isRange,
                           boolean isRange1) {
        super(date, day);
        MarketPlanDetailId = marketPlanDetailId;
        MarketExplainId = marketExplainId;
        Month = month;
        Day = day1;
        State = state;
        CityName = cityName;
        SignTime = signTime;
        SignOutTime = signOutTime;
        Address = address;
        Lng = lng;
        Lat = lat;
        Address1 = address1;
        Lng1 = lng1;
        Lat1 = lat1;
        IsSing = isSing;
        IsSingOut = isSingOut;
        IsLeave = isLeave;
        IsPosition = isPosition;
        IsRange = isRange;
        IsRange1 = isRange1;
    }

    public String getMarketExplainId() {
        return MarketExplainId;
    }

    public void setMarketExplainId(String marketExplainId) {
        MarketExplainId = marketExplainId;
    }

    public String getMarketPlanDetailId() {
        return MarketPlanDetailId;
    }

    public void setMarketPlanDetailId(String marketPlanDetailId) {
        MarketPlanDetailId = marketPlanDetailId;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getStrDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public boolean isSing() {
        return IsSing;
    }

    public void setSing(boolean sing) {
        IsSing = sing;
    }

    public boolean isSingOut() {
        return IsSingOut;
    }

    public void setSingOut(boolean singOut) {
        IsSingOut = singOut;
    }

    public boolean isLeave() {
        return IsLeave;
    }

    public void setLeave(boolean leave) {
        IsLeave = leave;
    }

    public boolean isPosition() {
        return IsPosition;
    }

    public void setPosition(boolean position) {
        IsPosition = position;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getSignTime() {
        return SignTime;
    }

    public void setSignTime(String signTime) {
        SignTime = signTime;
    }

    public String getSignOutTime() {
        return SignOutTime;
    }

    public void setSignOutTime(String signOutTime) {
        SignOutTime = signOutTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getLng1() {
        return Lng1;
    }

    public void setLng1(String lng1) {
        Lng1 = lng1;
    }

    public String getLat1() {
        return Lat1;
    }

    public void setLat1(String lat1) {
        Lat1 = lat1;
    }

    public boolean isRange() {
        return IsRange;
    }

    public void setRange(boolean range) {
        IsRange = range;
    }

    public boolean isRange1() {
        return IsRange1;
    }

    public void setRange1(boolean range1) {
        IsRange1 = range1;
    }

    /**
     * Matches either a String equal to this record's date or another MarkeLookDetail with the same
     * non-empty date; for example, a record dated "d1" equals the String "d1" and any
     * MarkeLookDetail dated "d1", while null or any other type gives false.
     */
    @Override
    public boolean equals(Object s) {
        boolean result = false;
        if (s instanceof String) {
            String dateSting = (String) s;
            result = date.equals(dateSting);
        } else if (s instanceof MarkeLookDetail) {
            MarkeLookDetail markeLookDetail = (MarkeLookDetail) s;
            String str = markeLookDetail.getDate();
            // TextUtils.isEmpty rejects a null or empty date on the other record, so such a record
            // never counts as equal.
            if (!TextUtils.isEmpty(str) && date.equals(str)) {
                result = true;
            }
        }
        return result;
    }
}
