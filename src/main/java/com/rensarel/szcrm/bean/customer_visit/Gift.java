/*
 * Holds one gift line, made of five strings plus a double GiftPrice and an int GiftSum, as a
 * Serializable value. Being Serializable is what lets RetailVisitInfo put its Gifts list into a
 * Parcel with writeList.
 */
package com.rensarel.szcrm.bean.customer_visit;

import java.io.Serializable;

public class Gift implements Serializable{
    /**
     *   "GiftId": "string",
     * "GiftCode": "string",
     * "GiftName": "string",
     * "GiftNickName": "string",
     * "GiftUnit": "string",
     * "GiftPrice": 0.0,
     * "GiftSum": 0
     */
    private String GiftId;
    private String GiftCode;
    private String GiftName;
    private String GiftNickName;
    private String GiftUnit;
    /**
     * As primitives, GiftPrice starts at 0.0 and GiftSum at 0 rather than null, so an unset value
     * cannot be told apart from a real zero.
     */
    private double GiftPrice;
    private int GiftSum;

    public String getGiftId() {
        return GiftId;
    }

    public void setGiftId(String giftId) {
        GiftId = giftId;
    }

    public String getGiftCode() {
        return GiftCode;
    }

    public void setGiftCode(String giftCode) {
        GiftCode = giftCode;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public String getGiftNickName() {
        return GiftNickName;
    }

    public void setGiftNickName(String giftNickName) {
        GiftNickName = giftNickName;
    }

    public String getGiftUnit() {
        return GiftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        GiftUnit = giftUnit;
    }

    public double getGiftPrice() {
        return GiftPrice;
    }

    /**
     * There is no range check, so a negative or fractional price is stored as given.
     */
    public void setGiftPrice(double giftPrice) {
        GiftPrice = giftPrice;
    }

    public int getGiftSum() {
        return GiftSum;
    }

    public void setGiftSum(int giftSum) {
        GiftSum = giftSum;
    }
}
